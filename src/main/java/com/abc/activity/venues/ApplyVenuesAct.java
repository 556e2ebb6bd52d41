/*
 * Form for creating or editing a venue booking: intent extra flag "1" edits the Venues passed in
 * the intent, flag "0" creates a new one. onCreate starts a background load of event kinds, which
 * the UI-thread handler turns into the spinner (message 1). The place and time arrive through a
 * local broadcast with action SURE_BROADCAST, which fills type, date, start_time, end_time, other
 * and selectFloorInfo. Submitting starts ApplyThread, which sends add_place_apply or
 * edit_place_apply from those fields plus the spinner position and hands the reply back as message
 * 2.
 */
package com.abc.activity.venues;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.repair.FloorInfo;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyVenuesAct extends Activity implements OnClickListener{
	TextView title,venues_address,venues_time,venues_apply;
	Spinner venues_type;
	EditText venues_edit;
	CheckBox venues_sms_msg;
	Button back;
	
	ArrayAdapter<String> adapter;
	/**
	 * Spinner index used to pick the event from typeLisst on submit; stays 0 until a selection is
	 * made.
	 */
	int positions =0;
	List<String> listString = new ArrayList<String>();
	List<EventType> typeLisst = new ArrayList<EventType>();
	LoadingDialog loadingDialog;
	
	/**
	 * Written only by bordcastReceiver. type "1" means a free-text place held in other; any other
	 * value means the place is in selectFloorInfo. type is null until a broadcast arrives.
	 */
	String type,start_time,end_time,other;
	Date date;
	/**
	 * Registered at the end of findView and unregistered in onDestroy.
	 */
	private static final String SURE_BROADCAST = "android.intent.action.SURE";
	
	MobileOAApp appState;
	
	Venues venues;
	FloorInfo selectFloorInfo;
	/**
	 * "1" selects edit mode; getDataRequest sends the add request only for "0".
	 */
	String flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apply_venues);
		appState=(MobileOAApp)getApplicationContext();
		
		flag=this.getIntent().getStringExtra("flag");
		// Starts empty; in edit mode only the place id is copied so the place picker opened from
		// venues_address gets the booking's current place.
		selectFloorInfo = new FloorInfo();
		if(flag.equals("1")){
			venues=(Venues)this.getIntent().getSerializableExtra("venues");
			selectFloorInfo.setTeaching_place_id(venues.getTeaching_place_id());
		}
		// The list loads off the UI thread; its result is handled on the UI thread after onCreate
		// returns, so findView has already set venues_type by then.
		new Thread(new MyThread()).start();
		findView();
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bordcastReceiver);
		super.onDestroy();
	}
	
	private class MyThread implements Runnable {
		public void run() {
			getData();
		}
	}
	
	/**
	 * listString and typeLisst are filled in the same order, so spinner position i matches
	 * typeLisst.get(i). Message 1 is sent for any code, including a non-"0" one. An exception
	 * also sends message 1.
	 */
	private void getData(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			String result = jsonUtil.head("get_event_list").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			if (json.getString("code").equals("0")) {
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject dd = data.getJSONObject(i);
					EventType ee = new EventType();
					ee.setId(JSONUtils.getString(dd, "id"));
					ee.setEvent_name(JSONUtils.getString(dd, "event_name"));
					ee.setRemark(JSONUtils.getString(dd, "remark"));
					listString.add(JSONUtils.getString(dd, "event_name"));
					typeLisst.add(ee);
				}
			}
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter = new ArrayAdapter<String>(ApplyVenuesAct.this,R.layout.item_spinner_venues, listString);
				adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
				venues_type.setAdapter(adapter);
				// In edit mode the booking's kind is picked once the kinds are loaded. If names
				// repeat, the last match wins.
				for(int i=0;flag.equals("1")&&i<listString.size();i++){
					if(venues.getEvent_name().equals(listString.get(i))){
						venues_type.setSelection(i);
					}
				}
				// An empty list, whether from an error, a non-"0" code or no kinds, starts another
				// load, and this repeats until at least one kind arrives.
				if(listString.size()==0){
					new Thread(new MyThread()).start();
				}
				break;
			case 2:
				// Reply from getDataRequest. Code "0" shows the server's msg and closes the form;
				// any other code shows msg and keeps the form open; an unparsable reply shows a
				// fixed failure message. The loading dialog is dismissed on each path.
				String result = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(result);
					String code = json.getString("code");
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					if (code.equals("0")) {
						Toast.makeText(ApplyVenuesAct.this,json.getString("msg"), Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(ApplyVenuesAct.this,json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					Toast.makeText(ApplyVenuesAct.this, "申请失败", Toast.LENGTH_LONG).show();
				}
				break;
			}
		};
	};

	
	private void findView(){
		title=(TextView)findViewById(R.id.title);
		title.setText("发起申请");
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		venues_address=(TextView)findViewById(R.id.venues_address);
		venues_address.setOnClickListener(this);
		venues_time=(TextView)findViewById(R.id.venues_time);
		venues_time.setOnClickListener(this);
		venues_type=(Spinner)findViewById(R.id.venues_type);
		venues_type.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
            	// positions indexes typeLisst on submit.
            	positions=position;
               
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
		venues_apply=(TextView)findViewById(R.id.venues_apply);
		venues_apply.setOnClickListener(this);
		venues_edit=(EditText)findViewById(R.id.venues_edit);
		venues_sms_msg=(CheckBox)findViewById(R.id.venues_sms_msg);
		// Runs before the checkbox listener is attached; duanxinFlag is true until this returns.
		getDuanXinFlag();
		venues_sms_msg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// When SMS is allowed the call repeats the current state and changes nothing;
				// otherwise the box is forced back to unchecked and a notice is shown.
				if(duanxinFlag){
					venues_sms_msg.setChecked(isChecked);
				}else{
					venues_sms_msg.setChecked(false);
					Toast.makeText(ApplyVenuesAct.this, "学校暂未开通短信功能,如需使用请开通!", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		if(flag.equals("1")){
			title.setText("编辑修改");
			venues_apply.setText("提交");
			venues_address.setText(venues.getBuilding()+venues.getFloor()+venues.getPlace_name());
			// substring(11) drops the first 11 characters of the end time; for an end time shaped
			// like yyyy-MM-dd HH:mm only HH:mm is left, so the label reads begin time, a dash,
			// then the end clock time. End times shorter than 11 characters would throw here.
			venues_time.setText(venues.getBegin_time()+"-"+venues.getEnd_time().substring(11));
			venues_edit.setText(venues.getRemark());
		}
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SURE_BROADCAST);
		broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
	}
	
	BroadcastReceiver bordcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Each broadcast overwrites any earlier choice of place and time.
        	type=intent.getStringExtra("type");
        	date=(Date)intent.getSerializableExtra("date");
        	start_time=intent.getStringExtra("start_time");
        	end_time=intent.getStringExtra("end_time");
        	if(type.equals("1")){
        		other=intent.getStringExtra("other");
        		venues_address.setText(other);
        		// A free-text place carries no place record, so selectFloorInfo is reset to empty.
        		selectFloorInfo = new FloorInfo();
        	}else{
        		selectFloorInfo=(FloorInfo) intent.getSerializableExtra("selectFloorInfo");
        		other="";
        		// The place name is added in parentheses only when it is non-empty.
        		if (!TextUtils.isEmpty(selectFloorInfo.getPlace_name())) {
        			venues_address.setText(selectFloorInfo.getBuilding()+selectFloorInfo.getFloor()+selectFloorInfo.getCode()+"("+selectFloorInfo.getPlace_name()+")");
        		}else{
        			venues_address.setText(selectFloorInfo.getBuilding()+selectFloorInfo.getFloor()+selectFloorInfo.getCode());
        		}
        	}
        	// The same date parts and times are reused to build use_begin_time and use_end_time on
        	// submit.
        	venues_time.setText(date.getYear()+"-"+date.getMonth()+"-"+date.getDay()+" "+start_time+"-"+end_time);
        }
    };

    boolean duanxinFlag = true;
    
    /**
     * SMS is enabled only when the call returns code "0" and flag "1"; any other code or flag, or
     * an exception, disables it.
     */
    private void getDuanXinFlag() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("center_school_id", appState.getSchool_id());
			hashmap.put("center_school_name", appState.getSchool_name());
			String json = jsonUtil.head("check_school_sms_work").cond(hashmap).requestApi();
			JSONObject jsons = new JSONObject(json);
			String code = jsons.getString("code");
			jsons.getString("msg");
			if (!code.equals("0")) {
				duanxinFlag = false;
			} else {
				if (jsons.getString("flag").equals("1")) {
					duanxinFlag = true;
				} else {
					duanxinFlag = false;
				}
			}
		} catch (Exception e) {
			duanxinFlag = false;
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.back){
			finish();
		}else if(id==R.id.venues_address){
			
			Intent intent =new Intent(this,SelectVenuesAdrAct.class);
			intent.putExtra("flags", flag);
			intent.putExtra("selectFloorInfo", selectFloorInfo);
			if(flag.equals("1")){
				intent.putExtra("venues", venues);
			}
			startActivity(intent);
		}else if(id==R.id.venues_apply){
			// In new mode both labels are filled only by the broadcast, so passing this check
			// means type, date and times are set; in edit mode they are prefilled in findView.
			if(TextUtils.isEmpty(venues_address.getText())||TextUtils.isEmpty(venues_time.getText())){
				Toast.makeText(this, "请选择场地和使用时间", Toast.LENGTH_SHORT).show();
			}else{
				loadingDialog = new LoadingDialog(ApplyVenuesAct.this,"申请中..");
				loadingDialog.show();
				new Thread(new ApplyThread(handler)).start();
			}
		}
	}
	
	public class ApplyThread extends Thread{
		private Handler handler;

		public ApplyThread(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Calls getDataRequest, which sends its reply through the activity's handler.
		 */
		public void run() {
			getDataRequest();
		}
	}
	
	/**
	 * Posts the toast to the UI thread because getDataRequest runs on a worker thread.
	 */
	private void postApplyFailed() {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(ApplyVenuesAct.this, "申请失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	private void getDataRequest() {
		if(this.flag.equals("0")){
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("operator_user_id", appState.getUserId_2());
				hashmap.put("operator_name", appState.getRealName());
				hashmap.put("operator_number", appState.getUserPhone());
				hashmap.put("operator_account_id", appState.getAccount_id());
				// Same place rule as the receiver: type "1" sends place id "0" with the free-text
				// name.
				if(type.equals("1")){
					hashmap.put("teaching_place_id", "0");
					hashmap.put("place_name", other);
					hashmap.put("person_liable", "0");
				}else{
					hashmap.put("teaching_place_id", selectFloorInfo.getTeaching_place_id());
					hashmap.put("place_name", selectFloorInfo.getPlace_name());
					hashmap.put("person_liable", selectFloorInfo.getPerson_liable());
				}
				// positions is the spinner index, which matches typeLisst because both lists were
				// filled in the same order.
				hashmap.put("event_id", typeLisst.get(positions).getId());
				hashmap.put("remark", venues_edit.getText());
				// Begin and end share the date and differ only in clock time.
				hashmap.put("use_begin_time", date.getYear()+"-"+date.getMonth()+"-"+date.getDay()+" "+start_time);
				hashmap.put("use_end_time", date.getYear()+"-"+date.getMonth()+"-"+date.getDay()+" "+end_time);
				if (venues_sms_msg.isChecked()) {
					hashmap.put("send_sms", "1");
				} else {
					hashmap.put("send_sms", "0");
				}
				String result = jsonUtil.head("add_place_apply").cond(hashmap).requestApi();
				Message msgs = new Message();
				msgs.what = 2;
				msgs.obj = result;
				handler.sendMessage(msgs);
			} catch (Exception e) {
				e.printStackTrace();
				postApplyFailed();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}else{
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("id", venues.getId());
				hashmap.put("operator_user_id", appState.getUserId_2());
				hashmap.put("operator_name", appState.getRealName());
				hashmap.put("operator_number", appState.getUserPhone());
				hashmap.put("operator_account_id", appState.getAccount_id());
				// Edit without a new broadcast: place id, place name and both times are left out,
				// and person_liable comes from the booking's user_ids; event, remark and the SMS
				// choice are still sent.
				if(TextUtils.isEmpty(type)){
					hashmap.put("person_liable", venues.getUser_ids());
				}else{
					if(type.equals("1")){
						hashmap.put("teaching_place_id", "0");
						hashmap.put("place_name", other);
						hashmap.put("person_liable", "0");
					}else{
						hashmap.put("teaching_place_id", selectFloorInfo.getTeaching_place_id());
						hashmap.put("place_name", selectFloorInfo.getPlace_name());
						hashmap.put("person_liable", selectFloorInfo.getPerson_liable());
					}
					hashmap.put("use_begin_time", date.getYear()+"-"+date.getMonth()+"-"+date.getDay()+" "+start_time);
					hashmap.put("use_end_time", date.getYear()+"-"+date.getMonth()+"-"+date.getDay()+" "+end_time);
				}
				hashmap.put("event_id", typeLisst.get(positions).getId());
				hashmap.put("remark", venues_edit.getText());
				if (venues_sms_msg.isChecked()) {
					hashmap.put("send_sms", "1");
				} else {
					hashmap.put("send_sms", "0");
				}
				String result = jsonUtil.head("edit_place_apply").cond(hashmap).requestApi();
				Message msgs = new Message();
				msgs.what = 2;
				msgs.obj = result;
				handler.sendMessage(msgs);
			} catch (Exception e) {
				e.printStackTrace();
				postApplyFailed();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
	}
}
