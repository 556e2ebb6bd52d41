/*
 * Screen that registers itself with the application on creation and then sends two room requests
 * through the shared JsonUtil: one for room use within a date range and one for all rooms. Each
 * request catches its own failure, logs it and shows a short toast. Because of that, the second
 * request still runs after the first fails, and the screen stays open.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GongYongJiaoShi extends Activity{

	MobileOAApp appState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gongyongjiaoshi);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		get_Public_Room_Use();
		get_Public_Room_All();
	}
	
	
	public void get_Public_Room_Use(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			// Both ends of the range are set to today's date formatted as yyyy-MM-dd, so the query
			// covers a single day.
			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd");
	   	 	JSONObject hashmap = new JSONObject();
	   	 	hashmap.put("begin_time", sdf.format(new Date()));//时间待确定
	   	 	hashmap.put("end_time", sdf.format(new Date()));//时间待确定
	   	 	
	   	 	String json = jsonUtil.head("get_public_room_use")
	   	 			.cond(hashmap)
	   	 			.requestApi();
		} catch (Exception e) {
			Log.e("GongYongJiaoShi", "get_public_room_use failed", e);
			Toast.makeText(this, "获取公用教室使用情况失败", Toast.LENGTH_SHORT).show();
		}
   	 	
	}
	
	/**
	 * Follows the same steps as get_Public_Room_Use under the all-rooms request name; a failure
	 * shows its own toast text.
	 */
	public void get_Public_Room_All(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd");
	   	 	JSONObject hashmap = new JSONObject();
	   	 	hashmap.put("begin_time", sdf.format(new Date()));//时间待确定
	   	 	hashmap.put("end_time", sdf.format(new Date()));//时间待确定
	   	 	
	   	 	String json = jsonUtil.head("get_public_room_all")
	   	 			.requestApi();
		} catch (Exception e) {
			Log.e("GongYongJiaoShi", "get_public_room_all failed", e);
			Toast.makeText(this, "获取公用教室列表失败", Toast.LENGTH_SHORT).show();
		}
   	 	
	}
}
