/*
 * Looks up who is calling when the phone rings and, if the number belongs to a student's guardian
 * in the user's grades, shows an overlay naming the class and student. onReceive stores the
 * incoming number in a static field and starts a thread that fetches the user's grade ids, then
 * posts one delayed what-2 message per grade to the main-looper handler. Each such message starts
 * a thread that, under the listTel lock and while flag is still true, fetches that grade's
 * guardian numbers into listTel and scans them for the caller. The first match clears flag and
 * posts what 1, which adds the overlay; its OK button removes it.
 */
package com.abc.activity.hudong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PhoneStatReceiver extends BroadcastReceiver {
	/**
	 * Static, so every later scan compares against the number from the last ringing broadcast.
	 */
	static String number;
	MobileOAApp appState;
	TelephonyManager telMgr;
	WindowManager mWinMgr;
	WindowManager.LayoutParams params;
	Context context;
	private List<String> list;
	String TAG ="tag";
	/**
	 * Filled by initTelData and never cleared, so each scan runs over the entries of all grades
	 * this receiver instance has loaded so far.
	 */
	private List<HashMap> listTel = new ArrayList<HashMap>();
	ArrayList<String> numList=new ArrayList<String>();
	View view ;
	/**
	 * Cleared on the first match. Both the handler and each worker thread check it, so grades
	 * still queued or waiting on the listTel lock skip their query.
	 */
	boolean flag=true;
	/**
	 * Runs on the main looper. what 1 shows the overlay for a matched map, and what 2 queries one
	 * grade id on a thread of its own.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    		case 1:
    			HashMap<String, String> bjdb = (HashMap<String, String>) msg.obj;
    			
    			// An overlay window lets the view be added through the application WindowManager
    			// without an activity (it needs SYSTEM_ALERT_WINDOW).
    			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    			params.format = PixelFormat.RGBA_8888;

    			view = LayoutInflater.from(context).inflate(
    							R.layout.managerwindowtelphoneshow, null);	
    			TextView tvshowtext =(TextView) view.findViewById(R.id.tv_showTel);
    			Button negativeBtn = (Button) view.findViewById(R.id.btn_ok);
    			negativeBtn.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
    					mWinMgr.removeView(PhoneStatReceiver.this.view);
    				}
    			});
    			tvshowtext.setTextSize(16);
    			// Missing class or student names were stored as empty strings, so the text then
    			// shows only the name that is present.
    			tvshowtext.setText(bjdb.get("classname")+bjdb.get("studentname")+"的家长来电话");
    			// The view is kept in a field so the OK button removes exactly the window added
    			// here.
    			mWinMgr.addView(view, params);
    			break;
    		case 2:

    			if(flag){
    				final String listItem=(String) msg.obj;
    				// The query is a network request, so it runs off the main thread; one grade at a
    				// time, as the grades share listTel and flag.
    				new Thread() {
    					@Override
    					public void run() {
    						synchronized (listTel) {
    							if (flag) {
    								initTelData(listItem,handler,appState);
    							}
    						}
    					}
    				}.start();
    			}
    			
    			break;
    		}	
    	}
    };
	@Override
	public void onReceive(Context context, Intent intent) {
		// Keeps the context and system services for the handler and worker threads, which use them
		// after onReceive returns.
		this.context=context;
		telMgr = (TelephonyManager) context
		.getSystemService(context.TELEPHONY_SERVICE);
		appState=(MobileOAApp) context.getApplicationContext();
		list = new ArrayList<String>();
		
		mWinMgr = (WindowManager) context.getApplicationContext()
				.getSystemService(context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		
		// Only the ringing state is handled; other call states leave the broadcast with no effect.
		switch (telMgr.getCallState()) {
		case TelephonyManager.CALL_STATE_RINGING:
			// 来电响铃时记录来电号码并查询
			number = intent.getStringExtra("incoming_number");
			getPhoneNum(context);
			break;
		}
	
	}
	private void getPhoneNum(Context context) {

		// MyThread is itself a Thread, but it is started as the Runnable of a new Thread; its run
		// just calls initData.
		new Thread(new MyThread(handler)).start();

	}
	
	public class MyThread extends Thread {

		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		public void run() {
			initData();
		}
	}
	private void initData() {
		// 每次请求清空表
		list.clear();
		JsonUtil jsonUtil;
		Message me;
		try {
			jsonUtil = appState.getJsonUtil();

		JSONObject hashmap = new JSONObject();
		hashmap.put("school_year",appState.getSchoolYear());
		hashmap.put("school_term",appState.getSchoolTerm());
		hashmap.put("user_id",appState.getUserId_2());
		// get_user_class, with the school year, term and user id, returns rows whose grade_id
		// column is collected in order.
		String json = jsonUtil.head("get_user_class").cond(hashmap)
				.page().requestApi();
		jsonUtil.resolveJson(json);
		while (jsonUtil.moveToNext()) {			
			String grade_id = jsonUtil.getStringColumn("grade_id");//年级id
			list.add(grade_id);
		}
		if (list.size() != 0) {

			for (String listItem : list) {
				
				me = new Message();
				me.what = 2;
				me.obj =listItem;
				// All grade messages carry the same 500 ms delay. The per-grade threads then run
				// one at a time, because each takes the listTel lock.
				handler.sendMessageDelayed(me, 500);
			}
		}
		
		} catch (Exception e) {
			
		}
	}
	/**
	 * 按年级查询学生及家长电话，
	 * 与来电号码匹配后发送显示消息
	 * */
	public void initTelData(String grade_id,Handler handler,MobileOAApp appState) {
		JsonUtil jsonUtil;
		String class_name;
		String student_name;
		String mobile_number;
		
		try {
			appState.sendMsg(handler, 0);
			jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm()+"");
			hashmap.put("grade_no", "0");
			hashmap.put("grade_id", grade_id);
			hashmap.put("school_no", "");
			String json = jsonUtil.head("get_student_guardian_tel").cond(hashmap)
					.page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				class_name="";
				if(!jsonUtil.getStringColumn("class_name").equals("")){
					class_name = jsonUtil.getStringColumn("class_name");
				}
				student_name="";
				if(!jsonUtil.getStringColumn("student_name").equals("")){
					student_name = jsonUtil.getStringColumn("student_name");
				}
				
				// An empty number column is stored as the placeholder "缺" rather than as empty.
				mobile_number="缺";
				if(!jsonUtil.getStringColumn("mobile_number").equals("")){
					mobile_number = jsonUtil.getStringColumn("mobile_number");//获取家长电话
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("classname", class_name);
				map.put("studentname", student_name);
				map.put("tel", mobile_number);
				listTel.add(map);
			}
			// Uses exact string equality with the static number, so both sides must have the same
			// format; the scan stops at the first hit.
			for(HashMap listItem:listTel){
				if (!((String) listItem.get("tel")).equals("")) {
					if (((String) listItem.get("tel")).equals(number)) {
						Message message = new Message();
						message.obj = listItem;
						message.what=1;
						handler.sendMessage(message);
						// flag goes false after the message is posted. The handler reads flag only
						// for what 2, so the overlay is still shown.
						flag=false;
						break;
					}
				}				
			}		
			
		} catch (Exception e) {	
		}	
	}
}
