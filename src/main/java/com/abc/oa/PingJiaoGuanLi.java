/*
 * Menu screen with three buttons: the first two open their evaluation screens, and the third only
 * shows a dialog saying there is currently no evaluation data. The menu key returns to the main
 * activity, other keys get the default handling, and the remaining lifecycle overrides only log
 * before calling the superclass.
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

public class PingJiaoGuanLi extends Activity implements View.OnClickListener {
	
	Button btn1,btn2,btn3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjiaoguanli);
		
		btn1 = (Button) findViewById(R.id.button1);
		btn1.setOnClickListener(this);
		
		btn2 = (Button) findViewById(R.id.button2);
		btn2.setOnClickListener(this);

		btn3 = (Button) findViewById(R.id.button3);
		btn3.setOnClickListener(this);		

		Log.i("TAG","KaoWuGuanLi:onCreate...");

	}
	
	@Override
	public void onClick(View v) {
		// Buttons are told apart by identity; any click that is neither btn1 nor btn2, which here
		// means btn3, shows the message.
		if (v==btn1) {
   		  Intent intent = new Intent();
 		  intent.setClass(PingJiaoGuanLi.this, WoDePingJiao.class);
 		  startActivity(intent); 			
		}
		else if (v==btn2) {
		  Intent intent = new Intent();
 		  intent.setClass(PingJiaoGuanLi.this, GongKaiKePingJiao.class);
 		  startActivity(intent); 					
		} else {
			showMsg("目前没有评教数据");
		}
	}
	
	/**
	 * Returns true only for the menu key, after starting MainActivity, so that key is consumed;
	 * every other key returns whatever the superclass reports.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_MENU:  
		    Intent intent2 = new Intent();
		    intent2.setClass(PingJiaoGuanLi.this, MainActivity.class);
		    startActivity(intent2);
		    result = true;
		    break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Plain alert with a single OK button that only closes it.
	 */
	private void showMsg(String msg)
	{
		new AlertDialog.Builder(PingJiaoGuanLi.this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}
	
	@Override
	protected void onStart() {
	  Log.i("TAG","KaoWuGuanLi:onStart...");
	  super.onStart();
	}
	@Override
	protected void onResume() {
	  Log.i("TAG","KaoWuGuanLi:onResume...");
	  super.onResume();
	}
	@Override
	protected void onPause() {
	  Log.i("TAG","KaoWuGuanLi:onPause...");
	  super.onPause();
	}
	@Override
	protected void onStop() {
      Log.i("TAG","KaoWuGuanLi:onStop...");
	  super.onStop();
	}
	@Override
	protected void onDestroy() {
	  Log.i("TAG","KaoWuGuanLi:onDestroy...");
	  super.onDestroy();
	}
	@Override
	protected void onRestart() {
	  Log.i("TAG","KaoWuGuanLi:onRestart...");	  
	  super.onRestart();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	  Log.i("TAG","KaoWuGuanLi:onSaveInstanceState...");	  
	  super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	  Log.i("TAG","KaoWuGuanLi:onRestoreInstanceState...");	  
	  super.onRestoreInstanceState(savedInstanceState);
	}
}
