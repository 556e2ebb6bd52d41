/*
 * Menu screen with five buttons, all routed through one onClick. The first button opens
 * XueJiChaXun, and the other four show a dialog saying the function is not yet open. The Menu key
 * is taken over to start MainActivity, while every other key gets the default handling. The
 * lifecycle overrides only log each callback under the tag TAG and then call super, so the
 * activity's state changes can be followed in the log.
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
import com.abc.activity.chengjiguanli.XueJiChaXun;

public class JiaoWuGuanLi extends Activity implements View.OnClickListener {
	/**
	 * Kept as fields so onClick can tell buttons apart by reference; all five ids must exist in
	 * the jiaowuguanli layout, because onCreate calls setOnClickListener on each result.
	 */
	Button btn1, btn2, btn3, btn4, btn5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaowuguanli);
		
		btn1 = (Button)findViewById(R.id.button1);
		btn1.setOnClickListener(this);
		btn2 = (Button)findViewById(R.id.button2);
		btn2.setOnClickListener(this);
		btn3 = (Button)findViewById(R.id.button3);
		btn3.setOnClickListener(this);
		btn4 = (Button)findViewById(R.id.button4);
		btn4.setOnClickListener(this);
		btn5 = (Button)findViewById(R.id.button5);
		btn5.setOnClickListener(this);
		Log.i("TAG", "JiaoWuGuanLi:onCreate...");
	}
	
	@Override
	public void onClick(View v) {
		// The comparison is by reference, so any view other than btn1, including btn2 to btn5,
		// gets the not-open dialog.
		if (v == btn1) {
			Intent intent = new Intent();
			intent.setClass(JiaoWuGuanLi.this, XueJiChaXun.class);
			startActivity(intent);
		} else {
			showMsg("功能权限暂未开放，中止操作");
		}
	}
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=false;

        // Returning true consumes the Menu key, so the default handling is skipped; this activity
        // stays open under MainActivity.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            Intent intent = new Intent();
            intent.setClass(JiaoWuGuanLi.this, MainActivity.class);
            startActivity(intent);
            flag=true;  
        } else {
        	// Back and all other keys keep the default Activity behaviour.
        	flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
	// ...............................................................
	// 公用程序
	private void showMsg(String msg) {
		// The positive button has no listener, so pressing Ok only dismisses the dialog.
		new AlertDialog.Builder(this) 
			.setMessage(msg)
			.setPositiveButton("Ok", null)
			.show();
	}

	// *****************************************************************
	// * 系统事件回调函数
	// *****************************************************************
	@Override
	protected void onStart() {
		// Each lifecycle override below logs first and then delegates to super; for onStart
		// through onRestart, Activity throws SuperNotCalledException if super is skipped.
		Log.i("TAG", "JiaoWuGuanLi:onStart...");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i("TAG", "JiaoWuGuanLi:onResume...");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i("TAG", "JiaoWuGuanLi:onPause...");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i("TAG", "JiaoWuGuanLi:onStop...");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.i("TAG", "JiaoWuGuanLi:onDestroy...");
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		Log.i("TAG", "JiaoWuGuanLi:onRestart...");
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super stores the view hierarchy state in outState, so it must stay.
		Log.i("TAG", "JiaoWuGuanLi:onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("TAG", "JiaoWuGuanLi:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}
}
