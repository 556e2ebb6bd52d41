/*
 * Shows seven buttons that lead to messaging screens. The first button opens SelectTch_Multi for a
 * result, passing the stored school year and term. The second opens TongHuaLeiBiao with Type "1",
 * and every other button opens it with Type "2". A successful result from the first flow forwards
 * the selected IDs and names to FaSongXinXi_Tch. The menu key opens MainActivity.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.abc.activity.appstart.MainActivity;

/**
 * 校内互动
 */
public class XiaoNeiHuDong extends Activity implements View.OnClickListener {
	Button btn1,btn2,btn3,btn4,btn5,btn6,btn7;
	
	MobileOAApp appState;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaxiaohudong);
		appState = (MobileOAApp) getApplicationContext();
		btn1 = (Button) findViewById(R.id.jiaxiao_keyefudan);
		btn1.setOnClickListener(this);
		btn2 = (Button) findViewById(R.id.jiaxiao_xuesheng);
		btn2.setOnClickListener(this);
		btn3 = (Button) findViewById(R.id.jiaxiao_jiazhang);
		btn3.setOnClickListener(this);
		btn4 = (Button) findViewById(R.id.jiaxiao_qingjia);
		btn4.setOnClickListener(this);
		btn5 = (Button) findViewById(R.id.jiaxiao_tongzhi);
		btn5.setOnClickListener(this);
		btn6 = (Button) findViewById(R.id.jiaxiao_zuoye);
		btn6.setOnClickListener(this);
		btn7 = (Button) findViewById(R.id.jiaxiao_banzhuren);
		btn7.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v == btn1) {
			Intent intent=new Intent();
			
			intent.putExtra("SchoolYear", appState.getSchoolYear());
			intent.putExtra("SchoolTerm", appState.getSchoolTerm());
			intent.setClass(this, SelectTch_Multi.class);
			appState.setNewData(false);
			// Request code 20 ties this launch to the branch in onActivityResult that opens the
			// sending screen.
			this.startActivityForResult(intent,20);
			
		} else if (v == btn2) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			bundle.putString("Type", "1");
			intent.putExtras(bundle);
			intent.setClass(XiaoNeiHuDong.this, TongHuaLeiBiao.class);
			startActivity(intent);
		} else{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("Type", "2");
			intent.putExtras(bundle);
			intent.setClass(XiaoNeiHuDong.this, TongHuaLeiBiao.class);
			startActivity(intent);
		}
	}
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) { 
		Bundle b = new Bundle();
		Log.i("TAG", "result in " + requestCode );
		// Only a successful result for request code 20 continues. The "SelectStuID" and
		// "SelectStuName" extras are copied unchanged into the intent for FaSongXinXi_Tch.
		if ((requestCode == 20) &&(resultCode == RESULT_OK)){
		   Intent intent=new Intent();
		   b = data.getExtras();
		   intent.putExtra("SelectStuID", b.getString("SelectStuID"));
		   intent.putExtra("SelectStuName", b.getString("SelectStuName"));
		   Log.i("TAG", "SelectStu2：" + b.getString("SelectStuID"));
		   intent.setClass(this, FaSongXinXi_Tch.class);
		   startActivity(intent);
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		// Returning true here consumes MENU. All other keys, including back, get the default
		// behaviour.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent=new Intent();
			intent.setClass(XiaoNeiHuDong.this,MainActivity.class);
			startActivity(intent);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void showMsg(String msg) {
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

}
