/*
 * Menu page with two entries. jiazhang opens RenKeBanJi with Type 班级评比; xuesheng opens
 * BanJiPingBi_Item with Type and xinxi both 班级考核, which that page uses to choose the category code
 * and the next screen. The page registers itself with the application state, and the menu key
 * jumps to MainActivity.
 */
package com.abc.activity.deyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.hudong.RenKeBanJi;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

/*
 * 班级评比
 * */
public class BanJiPingBi extends Activity implements View.OnClickListener {
	private Button back;
	MobileOAApp appState;
	private RelativeLayout xuesheng, jiazhang;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.banjipingbi);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		xuesheng = (RelativeLayout) findViewById(R.id.xuesheng);
		xuesheng.setOnClickListener(this);
		jiazhang = (RelativeLayout) findViewById(R.id.jiazhang);
		jiazhang.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.jiazhang) { // 跳转到班级评比
			Intent intent2 = new Intent(BanJiPingBi.this, RenKeBanJi.class);
			intent2.putExtra("Type", "班级评比");
			startActivity(intent2);
		} else if (id == R.id.xuesheng) { // 跳转到班级考核
			Intent intent3 = new Intent(BanJiPingBi.this,
					BanJiPingBi_Item.class);
			intent3.putExtra("Type", "班级考核");
			// xinxi 班级考核 makes BanJiPingBi_Item send item clicks to XiangMuPingBi instead of
			// DeYu_Result.
			intent3.putExtra("xinxi", "班级考核");
			startActivity(intent3);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key, so the default handling does not run; every other
		// key goes to super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(BanJiPingBi.this, MainActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
