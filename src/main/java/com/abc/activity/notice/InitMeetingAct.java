/*
 * Creates a new meeting or edits an existing one: it collects title, content, place, meeting start
 * and end, sign-in start and end, recorders and participants, then posts them to the server
 * through the app's JsonUtil. onCreate registers a local broadcast receiver, reads the "type"
 * extra, starts a background check of whether the school has SMS enabled, and calls findView,
 * which binds the widgets and, for any type other than "0", fills the form from a serialized
 * meeting map. The person buttons open AddressBookAct after setting canyu_or_jilu, and the
 * receiver uses that flag to route the returned selection into either the recorder list or the
 * participant lists. onClick validates the form and calls addMeeting or editMeeting, which flatten
 * those lists into comma-separated id strings; onDestroy unregisters the receiver.
 */
package com.abc.activity.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.addressbook.AddressBookAct;
import com.abc.activity.addressbook.Department;
import com.abc.activity.addressbook.DepartmentsAndIndividuals;
import com.abc.activity.addressbook.Personnel;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.CustomDatePicker;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建/编辑会议
 */
@SuppressLint("SimpleDateFormat")
public class InitMeetingAct extends Activity implements View.OnClickListener{
	
	/**
	 * Action the receiver is registered for in onCreate; selections handled in bordcastReceiver
	 * arrive as local broadcasts with this action.
	 */
	private static final String INTENT_SUBMIT = "android.intent.action.SUBMIT";
	
	TextView title;
	Button faqibutton,quxiao,gengai;
	EditText metting_title,metting_content,metting_address;
	TextView meeting_start_time,meeting_end_time,meeting_sign_start_time,meeting_sign_end_time,update;
	LinearLayout meeting_ll_type;
	Button metting_btn_jilu,metting_btn_canyu;
	MyGridView meeting_gv_jilu,meeting_gv_canyu;
	MeetingPerAdapter mJiluAdapter;
	MeetingCanyuAdapter mCanyuAdapter;
	CheckBox sms_msg;
	CheckBox faqi_canhui;
	CheckBox jilu_canhui;
	
	/**
	 * Recorders shown in meeting_gv_jilu; mJiluAdapter is built on this same list object, so it is
	 * always cleared and refilled in place, never reassigned, followed by notifyDataSetChanged.
	 */
	List<Personnel> personalcontentList = new ArrayList<Personnel>();
	/**
	 * Combined participant list behind mCanyuAdapter: entries with flag "1" are departments,
	 * entries with flag "0" are individuals, and the submit methods split them by that flag into
	 * dept_id and meeting_user_id.
	 */
	List<DepartmentsAndIndividuals> bumenalllist = new ArrayList<DepartmentsAndIndividuals>();
	
	/**
	 * Reused across submits; both builders are emptied with setLength(0) before each request so a
	 * retried submit does not append ids twice.
	 */
	StringBuilder dept_id = new StringBuilder();
	StringBuilder meeting_user_id= new StringBuilder();
	
	/**
	 * Set in findView from the "meeting" extra only when type is not "0"; its meeting_list_id is
	 * what editing and cancelling send.
	 */
	HashMap<String,String> meeting;
	/**
	 * "0" opens an empty create form, "1" opens the edit form; pepho is read only when type is
	 * "1", and "1" for both restricts editing to the sign-in end time.
	 */
	String type;
	String pepho;
	MobileOAApp appState; 
	
	LocalBroadcastManager broadcastManager;
	/**
	 * Current time as "yyyy-MM-dd HH:mm", used as the picker's starting position and as the lower
	 * bound for the end time when no start time is set yet.
	 */
	String now;
	private CustomDatePicker customDatePicker2;
	/**
	 * Starts true so the checkbox works before the check returns; getDuanXinFlag overwrites it,
	 * and any failure there sets it false.
	 */
	boolean duanxinFlag = true;
	
	/**
	 * 接收广播 ， 展示列表
	 */
	BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Recorder selection: people from each selected department are appended to the
			// directly selected people, so the recorder list holds only persons; for example 1
			// person plus a department of 3 gives 4 entries, with no removal of repeats.
			if(canyu_or_jilu == 0){//记录人员
			List<Personnel> jil_p = (List<Personnel>) intent.getSerializableExtra("select");
			List<Department> jil_d =(List<Department>) intent.getSerializableExtra("selectDepart");
			for(int i = 0 ; i < jil_d.size(); i++){
				for(int j = 0 ; j < jil_d.get(i).getmList().size(); j++){
					jil_p.add(jil_d.get(i).getmList().get(j));
				}
			}
			// Cleared and refilled in place because the adapter holds this exact list.
			personalcontentList.clear();
			personalcontentList.addAll(jil_p);
			mJiluAdapter.notifyDataSetChanged();
			// The button label switches between reset and add depending on whether any recorder
			// remains.
			if(personalcontentList.size()>0){
				meeting_gv_jilu.setVisibility(View.VISIBLE);
				metting_btn_jilu.setText("对象重置");
			}else{
				meeting_gv_jilu.setVisibility(View.GONE);
				metting_btn_jilu.setText("添加对象");
			}
			}else if(canyu_or_jilu == 1){//參會人員
				// Participant selection: the raw people and departments are kept in canyu_list and
				// depart_list so they can be passed back on the next opening, then bumenalllist is
				// rebuilt with departments first and people after.
				canyu_list.clear();
				canyu_list.addAll((List<Personnel>) intent.getSerializableExtra("select"));
				depart_list.clear();
				depart_list.addAll((List<Department>) intent.getSerializableExtra("selectDepart"));
				bumenalllist.clear();
				for(int i = 0 ; i < depart_list.size(); i++){
					DepartmentsAndIndividuals dai = new DepartmentsAndIndividuals();
					dai.setFlag("1");
					dai.setName(depart_list.get(i).getDept_name());
					dai.setId(depart_list.get(i).getDept_id());
					bumenalllist.add(dai);
				}
				for(int j = 0 ; j < canyu_list.size(); j++){
					DepartmentsAndIndividuals dai = new DepartmentsAndIndividuals();
					dai.setFlag("0");
					dai.setName(canyu_list.get(j).getTeacher_name());
					dai.setId(canyu_list.get(j).getUser_id());
					bumenalllist.add(dai);
				}
				mCanyuAdapter.notifyDataSetChanged();
				if(bumenalllist.size()>0){
					meeting_gv_canyu.setVisibility(View.VISIBLE);
					metting_btn_canyu.setText("对象重置");
				}else{
					meeting_gv_canyu.setVisibility(View.GONE);
					metting_btn_canyu.setText("添加对象");
				}
			}
		}
	};
	/**
	 * Which selection was last opened: -1 none, 0 recorders, 1 participants; onClick sets it
	 * before launching AddressBookAct, and while it is -1 the receiver ignores broadcasts.
	 */
	int canyu_or_jilu = -1;
	
	List<Department> depart_list = new ArrayList<Department>();
	List<Personnel> canyu_list = new ArrayList<Personnel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_init_meeting);
		
		// Registered before the form is built so a selection can be received as soon as a picker
		// is opened; the matching unregister is in onDestroy.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INTENT_SUBMIT);
		broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
		type = getIntent().getStringExtra("type");
		if(type.equals("1")){
			pepho = getIntent().getStringExtra("pepho");
		}
		appState =(MobileOAApp) getApplicationContext();
		// Formatted once at creation, so "now" stays the time the screen was opened, not the time
		// a picker is shown.
		SimpleDateFormat    sdf     =   new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		now=sdf.format(new Date());
		// MyThread is passed as a plain Runnable; only its run method executes, on the new thread,
		// so the SMS check does not block screen setup and may finish after findView.
		new Thread(new MyThread()).start();
		findView();
	}

	/**
	 * Runnable wrapper whose run calls getDuanXinFlag.
	 */
	public class MyThread extends Thread{
		@Override
		public void run() {
			getDuanXinFlag();
		}
	}
	
	 /**
     * 检查学校短信功能是否开通
     */
    private void getDuanXinFlag() {
    	// Sends check_school_sms_work with the school id and name; duanxinFlag ends true only when
    	// the response has code "0" and flag "1", and any other code, flag or exception leaves it
    	// false.
    	try {
    		JsonUtil jsonUtil =  appState.getJsonUtil();
    		JSONObject hashmap = new JSONObject();
    		hashmap.put("center_school_id", appState.getSchool_id()); 
    		hashmap.put("center_school_name", appState.getSchool_name()); 
    		 String json = jsonUtil.head("check_school_sms_work").cond(hashmap).requestApi();
             JSONObject jsons = new JSONObject(json);
              if(jsons.getString("code").equals("0")){
            	  if(jsons.getString("flag").equals("1")){
            		  duanxinFlag = true;
            	  }else{
            		  duanxinFlag = false;
            	  }
              }else{
            	  duanxinFlag = false;
              }
		} catch (Exception e) {
			duanxinFlag = false;
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建会议接口
	 */
	public void addMeeting(){
		// Builds the add_meeting request from the form; the two checkboxes become "1" or "0" for
		// whether the operator and recorders also attend.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("operator_to_meeting", faqi_canhui.isChecked()?"1":"0");    
			cond.put("recorder_to_meeting", jilu_canhui.isChecked()?"1":"0");  
			cond.put("name", metting_title.getText().toString());
			cond.put("operator", appState.getUserId_2());
			cond.put("content", metting_content.getText().toString());
			cond.put("beginTime", meeting_start_time.getText().toString());
			cond.put("endTime", meeting_end_time.getText().toString());
			cond.put("meeting_place", metting_address.getText().toString());
			cond.put("sign_beginTime", meeting_sign_start_time.getText().toString());
			cond.put("sign_endTime", meeting_sign_end_time.getText().toString());

			// Ids are joined with a trailing comma which is then cut off, e.g. ids 7 and 9 give
			// "7,9," then "7,9"; the cut needs at least one recorder, which onClick checks before
			// calling.
			StringBuilder recv_user_id = new StringBuilder();
			for(int i = 0 ;  i <personalcontentList.size(); i ++){
				recv_user_id.append(personalcontentList.get(i).getUser_id()).append(",");
			}
			cond.put("recorder_user_id",recv_user_id.toString().subSequence(0, recv_user_id.length()-1));
			
			dept_id.setLength(0);
			meeting_user_id.setLength(0);
			// Splits participants by flag, e.g. [dept 3 flag "1", user 5 flag "0", user 8 flag
			// "0"] gives dept_id "3" and meeting_user_id "5,8"; an empty side is sent as "".
			for(int i = 0 ; i < bumenalllist.size() ; i ++){
				if(bumenalllist.get(i).getFlag().equals("0")){
					meeting_user_id.append(bumenalllist.get(i).getId())
					.append(",");
				}else{
					dept_id.append(bumenalllist.get(i).getId())
					.append(",");
				}
			}
			if(TextUtils.isEmpty(dept_id.toString())){
				cond.put("dept_id","");
			}else{
				cond.put("dept_id",dept_id.toString().subSequence(0, dept_id.length()-1));
			}
			if(TextUtils.isEmpty(meeting_user_id.toString())){
				cond.put("meeting_user_id","");
			}else{
				cond.put("meeting_user_id", meeting_user_id.toString().subSequence(0, meeting_user_id.length()-1));
			}
			if(sms_msg.isChecked()){
				cond.put("is_sms","1");
				}else{
					cond.put("is_sms","0");
				}
			// On code "0" with SMS checked, the new meeting_list_id is wrapped in a SerMap and
			// JumpAct is started; without SMS the server message is shown; both close this screen,
			// while a non-zero code keeps the form open with the message.
			String json = jsonUtil.head("add_meeting").cond(cond).requestApi();
			JSONObject jsons = new JSONObject(json);
			if(jsons.getString("code").equals("0")){
				if(sms_msg.isChecked()){
					String meeting_list_id = jsons.getString("meeting_list_id");
					HashMap<String,String> meeting = new HashMap<String, String>();
					meeting.put("meeting_list_id", meeting_list_id);
					Intent intent = new Intent(InitMeetingAct.this, JumpAct.class);
					SerMap serMap = new SerMap();
					serMap.setMap(meeting);
					Bundle bundle = new Bundle();
					bundle.putSerializable("meeting", serMap);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(InitMeetingAct.this, jsons.getString("msg"), Toast.LENGTH_LONG).show();
					finish();
				}
			}else{
				Toast.makeText(InitMeetingAct.this, jsons.getString("msg"), Toast.LENGTH_LONG).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(InitMeetingAct.this, "网络异常,会议创建失败,请重试!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 编辑会议
	 */
	public void editMeeting(){
		// View-only edit: only the sign-in end time is sent, via edit_meeting_signTime, and the
		// server message is shown whatever the code, leaving the screen open; findView locks every
		// other field in this mode.
		if(type.equals("1") && pepho.equals("1")){
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject cond = new JSONObject();
				cond.put("meeting_list_id", meeting.get("meeting_list_id"));
				cond.put("operator", appState.getUserId_2());
				cond.put("sign_endTime", meeting_sign_end_time.getText().toString());
				
				String json = jsonUtil.head("edit_meeting_signTime").cond(cond).requestApi();
				JSONObject jsons = new JSONObject(json);
				Toast.makeText(InitMeetingAct.this, jsons.getString("msg"), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(InitMeetingAct.this, "网络异常,会议修改失败,请重试!", Toast.LENGTH_LONG).show();
			}
		}else{
		// Full edit mirrors addMeeting field for field, adding meeting_list_id from the passed-in
		// map and calling edit_meeting instead.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("operator_to_meeting", faqi_canhui.isChecked()?"1":"0");    
			cond.put("recorder_to_meeting", jilu_canhui.isChecked()?"1":"0");  
			cond.put("meeting_list_id", meeting.get("meeting_list_id"));
			cond.put("name", metting_title.getText().toString());
			cond.put("operator", appState.getUserId_2());
			cond.put("content", metting_content.getText().toString());
			cond.put("beginTime", meeting_start_time.getText().toString());
			cond.put("endTime", meeting_end_time.getText().toString());
			cond.put("meeting_place", metting_address.getText().toString());
			cond.put("sign_beginTime", meeting_sign_start_time.getText().toString());
			cond.put("sign_endTime", meeting_sign_end_time.getText().toString());

			StringBuilder recv_user_id = new StringBuilder();
			for(int i = 0 ;  i <personalcontentList.size(); i ++){
				recv_user_id.append(personalcontentList.get(i).getUser_id()).append(",");
			}
			cond.put("recorder_user_id",recv_user_id.toString().subSequence(0, recv_user_id.length()-1));
			
			dept_id.setLength(0);
			meeting_user_id.setLength(0);
			for(int i = 0 ; i < bumenalllist.size() ; i ++){
				if(bumenalllist.get(i).getFlag().equals("0")){
					meeting_user_id.append(bumenalllist.get(i).getId())
					.append(",");
				}else{
					dept_id.append(bumenalllist.get(i).getId())
					.append(",");
				}
			}
			if(TextUtils.isEmpty(dept_id.toString())){
				cond.put("dept_id","");
			}else{
				cond.put("dept_id",dept_id.toString().subSequence(0, dept_id.length()-1));
			}
			if(TextUtils.isEmpty(meeting_user_id.toString())){
				cond.put("meeting_user_id","");
			}else{
				cond.put("meeting_user_id", meeting_user_id.toString().subSequence(0, meeting_user_id.length()-1));
			}
			if(sms_msg.isChecked()){
				cond.put("is_sms","1");
				}else{
					cond.put("is_sms","0");
				}
			String json = jsonUtil.head("edit_meeting").cond(cond).requestApi();
			JSONObject jsons = new JSONObject(json);
			if(jsons.getString("code").equals("0")){
				if(sms_msg.isChecked()){
					// Taken from the response and held in a local map that shadows the field, so
					// the SMS screen gets the id the server returned.
					String meeting_list_id = jsons.getString("meeting_list_id");
					HashMap<String,String> meeting = new HashMap<String, String>();
					meeting.put("meeting_list_id", meeting_list_id);
					Intent intent = new Intent(InitMeetingAct.this, JumpAct.class);
					SerMap serMap = new SerMap();
					serMap.setMap(meeting);
					Bundle bundle = new Bundle();
					bundle.putSerializable("meeting", serMap);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else{

					Toast.makeText(InitMeetingAct.this, jsons.getString("msg"), Toast.LENGTH_LONG).show();
					finish();
				}
			}else{
				Toast.makeText(InitMeetingAct.this, jsons.getString("msg"), Toast.LENGTH_LONG).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(InitMeetingAct.this, "网络异常,会议修改失败,请重试!", Toast.LENGTH_LONG).show();
		}
		}
	}
	
	@Override
	public void onClick(View v) {
		// All clickable widgets share this handler and are told apart by view id.
		int id = v.getId();
		// Checks run in this order and the first empty field or empty list shows its message and
		// returns, so addMeeting is only reached with a recorder and a participant present.
		if (id == R.id.faqibutton) {//发起会议
			if(TextUtils.isEmpty(metting_title.getText())){
				Toast.makeText(InitMeetingAct.this, "请输入会议主题!", Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(metting_content.getText())){
				Toast.makeText(InitMeetingAct.this, "请输入会议内容!", Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(meeting_start_time.getText())||TextUtils.isEmpty(meeting_end_time.getText()) ){
				Toast.makeText(InitMeetingAct.this, "请输入会议起始时间!", Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(meeting_sign_start_time.getText())||TextUtils.isEmpty(meeting_sign_end_time.getText())){
				Toast.makeText(InitMeetingAct.this, "请输入会议签到起始时间!", Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(metting_address.getText())){
				Toast.makeText(InitMeetingAct.this, "请输入会议地点!", Toast.LENGTH_LONG).show();
				return;
			}
			if(personalcontentList.size() == 0){
				Toast.makeText(InitMeetingAct.this, "请添加记录人员!", Toast.LENGTH_LONG).show();
				return;
			}
			if(bumenalllist.size() == 0){
				Toast.makeText(InitMeetingAct.this, "请添加参与人员!", Toast.LENGTH_LONG).show();
				return;
			}
			addMeeting();
		} else if (id == R.id.quxiao) {//取消会议
			// Cancelling shows the server message but leaves the screen open; an exception is
			// logged and a toast asks the user to retry.
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject cond = new JSONObject();
				// meeting is only assigned in findView when type is not "0", so this request
				// depends on an existing meeting having been passed in.
				cond.put("meeting_list_id", meeting.get("meeting_list_id")) ;
				String result = jsonUtil.head("meeting_cancel").cond(cond).requestApi();
				JSONObject json = new JSONObject(result);

				if(json.getString("code").equals("0")){
					Toast.makeText(InitMeetingAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(InitMeetingAct.this,json.getString("msg")+",请重试!", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(InitMeetingAct.this, "网络异常,会议取消失败,请重试!", Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.gengai) {//确认修改
			if(TextUtils.isEmpty(metting_title.getText())){
				Toast.makeText(InitMeetingAct.this, "请输入会议主题!", Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(metting_content.getText())){
				Toast.makeText(InitMeetingAct.this, "请输入会议内容!", Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(meeting_start_time.getText())||TextUtils.isEmpty(meeting_end_time.getText()) ){
				Toast.makeText(InitMeetingAct.this, "请输入会议起始时间!", Toast.LENGTH_LONG).show();
				return;
			}
			if(TextUtils.isEmpty(meeting_sign_start_time.getText())||TextUtils.isEmpty(meeting_sign_end_time.getText())){
				Toast.makeText(InitMeetingAct.this, "请输入会议签到起始时间!", Toast.LENGTH_LONG).show();
				return;
			}
			
			if(TextUtils.isEmpty(metting_address.getText())){
				Toast.makeText(InitMeetingAct.this, "请输入会议地点!", Toast.LENGTH_LONG).show();
				return;
			}
			if(personalcontentList.size() == 0){
				Toast.makeText(InitMeetingAct.this, "请添加记录人员!", Toast.LENGTH_LONG).show();
				return;
			}
			if(bumenalllist.size() == 0){
				Toast.makeText(InitMeetingAct.this, "请添加参与人员!", Toast.LENGTH_LONG).show();
				return;
			}
			editMeeting();
		} else if (id == R.id.meeting_start_time) {
			// Start picker over 1900 to 3000; after a start time is chosen, empty sign-in fields
			// are filled with the time 15 minutes before and 5 minutes after it, so a start at
			// 09:30 gives 09:15 and 09:35, while sign-in times already set are kept.
			customDatePicker2 = new CustomDatePicker(InitMeetingAct.this, new CustomDatePicker.ResultHandler() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void handle(String time) { 
					meeting_start_time.setText(time);
					if(TextUtils.isEmpty(meeting_sign_start_time.getText().toString())){
						try {
							// 签到会议开始时间  会议开始时间 前15分钟
							long times = (DateUtils.stringToLong(time, "yyyy-MM-dd HH:mm")/1000-60*15);
							
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
							Date date = new Date(times*1000);
							
							meeting_sign_start_time.setText(sdf.format(date));
							
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					if(TextUtils.isEmpty(meeting_sign_end_time.getText().toString())){
						try {
							// 签到会议结束时间  会议开始时间 后5分钟
							long times = (DateUtils.stringToLong(time, "yyyy-MM-dd HH:mm")/1000+5*60);
							
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
							Date date = new Date(times*1000);
							
							meeting_sign_end_time.setText(sdf.format(date));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					
					
				}
			}, "1900-01-01 00:00","3000-01-01 00:00"); 
			customDatePicker2.showSpecificTime(true); 
			customDatePicker2.setIsLoop(true); 
			// Opens at the current start time if there is one, otherwise at the screen's opening
			// time.
			if(TextUtils.isEmpty(meeting_start_time.getText())){
				customDatePicker2.show(now);
			}else{
				customDatePicker2.show(meeting_start_time.getText().toString());
			}
		} else if (id == R.id.meeting_end_time) {
			// While no end time is set, the picker's lower bound and opening position are the
			// start time, or the opening time if there is no start; once an end time exists, the
			// range widens to 1900 to 3000 and opens at that end time.
			if(TextUtils.isEmpty(meeting_end_time.getText())){
				if(TextUtils.isEmpty(meeting_start_time.getText())){
					customDatePicker2 = new CustomDatePicker(InitMeetingAct.this, new CustomDatePicker.ResultHandler() {
						@Override
						public void handle(String time) { 
							meeting_end_time.setText(time);
						}
					}, now,"3000-01-01 00:00"); 
					customDatePicker2.showSpecificTime(true); 
					customDatePicker2.setIsLoop(true);
					customDatePicker2.show(now);
				}else{
					customDatePicker2 = new CustomDatePicker(InitMeetingAct.this, new CustomDatePicker.ResultHandler() {
						@Override
						public void handle(String time) { 
							meeting_end_time.setText(time);
						}
					},meeting_start_time.getText().toString() ,"3000-01-01 00:00"); 
					customDatePicker2.showSpecificTime(true); 
					customDatePicker2.setIsLoop(true);
					customDatePicker2.show(meeting_start_time.getText().toString());
				}
			}else{
				
				customDatePicker2 = new CustomDatePicker(InitMeetingAct.this, new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String time) { 
						meeting_end_time.setText(time);
					}
				}, "1900-01-01 00:00","3000-01-01 00:00"); 
				customDatePicker2.showSpecificTime(true); 
				customDatePicker2.setIsLoop(true);
				customDatePicker2.show(meeting_end_time.getText().toString());
			}
		} else if (id == R.id.meeting_sign_start_time) {
			customDatePicker2 = new CustomDatePicker(InitMeetingAct.this, new CustomDatePicker.ResultHandler() {
				@Override
				public void handle(String time) { 
					// The picker returns "yyyy-MM-dd HH:mm"; substring(11) drops the 10-character
					// date and the separating space, so only the time part is stored.
					meeting_sign_start_time.setText(time.substring(11));
				}
			}, "1900-01-01 00:00","3000-01-01 00:00"); 
			// Sign-in pickers show only the time; a fixed dummy date is prefixed because the
			// picker takes full "yyyy-MM-dd HH:mm" strings.
			customDatePicker2.showSpecificTimes(); 
			customDatePicker2.setIsLoop(true); 
			if(meeting_sign_start_time.getText().toString().equals("")){
				customDatePicker2.show("1900-01-01 00:00");
			}else{
				customDatePicker2.show("1900-01-01 "+meeting_sign_start_time.getText().toString());
			}
		} else if (id == R.id.meeting_sign_end_time) {
			customDatePicker2 = new CustomDatePicker(InitMeetingAct.this, new CustomDatePicker.ResultHandler() {
				@Override
				public void handle(String time) { 
					meeting_sign_end_time.setText(time.substring(11));
				}
			}, "1900-01-01 00:00","3000-01-01 00:00"); 
			customDatePicker2.showSpecificTimes(); 
			customDatePicker2.setIsLoop(true); 
			// An empty sign-in end opens at the sign-in start if one is set, otherwise at
			// midnight.
			if(meeting_sign_end_time.getText().toString().equals("")){
				if(meeting_sign_start_time.getText().toString().equals("")){
					customDatePicker2.show("1900-01-01 00:00");
				}else{
					customDatePicker2.show("1900-01-01 "+meeting_sign_start_time.getText().toString());
				}
			}else{
				customDatePicker2.show("1900-01-01 "+meeting_sign_end_time.getText().toString());
			}
		} else if (id == R.id.metting_btn_jilu) {//添加/重置记录人员
			// The flag must be set before launching so the receiver routes the returned selection
			// to recorders; the current list is passed along.
			canyu_or_jilu = 0;
			Intent intent  = new Intent(InitMeetingAct.this, AddressBookAct.class);
			intent.putExtra("type", "0");//type等于0是记录人员
			intent.putExtra("flag", "0");
			intent.putExtra("personalcontentList", (Serializable)personalcontentList);
			startActivity(intent);
		} else if (id == R.id.metting_btn_canyu) {//添加/重置参与人员
			// Participants pass both the chosen people and the chosen departments, the two lists
			// the receiver refills.
			canyu_or_jilu = 1;
			Intent intentCanyu  = new Intent(InitMeetingAct.this, AddressBookAct.class);
			intentCanyu.putExtra("type", "1");//type等于1是参与人员
			intentCanyu.putExtra("flag", "0");
			intentCanyu.putExtra("personalcontentList",  (Serializable)canyu_list );
			intentCanyu.putExtra("depart_list",  (Serializable)depart_list );
			startActivity(intentCanyu);
		}
		
	}
	
	/**
	 * 展示页面控制
	 */
	private void findView() {
		// Binds widgets and click handlers, then for any type other than "0" fills the form and
		// lists from the meeting map before adapters are attached.
		title=(TextView)findViewById(R.id.title);
		update=(TextView)findViewById(R.id.update);
		update.setVisibility(View.INVISIBLE);
		meeting_ll_type = (LinearLayout) findViewById(R.id.meeting_ll_type);
		
		faqibutton=(Button) findViewById(R.id.faqibutton);
		faqibutton.setOnClickListener(InitMeetingAct.this);
		quxiao=(Button) findViewById(R.id.quxiao);
		quxiao.setOnClickListener(InitMeetingAct.this);
		gengai=(Button) findViewById(R.id.gengai);
		gengai.setOnClickListener(InitMeetingAct.this);
		
		metting_title = (EditText) findViewById(R.id.metting_title);
		metting_content = (EditText) findViewById(R.id.metting_content);
		meeting_start_time = (TextView) findViewById(R.id.meeting_start_time);
		meeting_start_time.setOnClickListener(InitMeetingAct.this);
		meeting_end_time = (TextView) findViewById(R.id.meeting_end_time);
		meeting_end_time.setOnClickListener(InitMeetingAct.this);
		meeting_sign_start_time  = (TextView) findViewById(R.id.meeting_sign_start_time);
		meeting_sign_start_time.setOnClickListener(InitMeetingAct.this);
		meeting_sign_end_time = (TextView) findViewById(R.id.meeting_sign_end_time);
		meeting_sign_end_time.setOnClickListener(InitMeetingAct.this);
		metting_address = (EditText) findViewById(R.id.metting_address);
		
		metting_btn_jilu = (Button) findViewById(R.id.metting_btn_jilu);
		metting_btn_jilu.setOnClickListener(InitMeetingAct.this);
		meeting_gv_jilu = (MyGridView) findViewById(R.id.meeting_gv_jilu);
		metting_btn_canyu = (Button) findViewById(R.id.metting_btn_canyu);
		metting_btn_canyu.setOnClickListener(InitMeetingAct.this);
		meeting_gv_canyu = (MyGridView) findViewById(R.id.meeting_gv_canyu);
		sms_msg = (CheckBox) findViewById(R.id.sms_msg);
		faqi_canhui = (CheckBox) findViewById(R.id.faqi_canhui);
		jilu_canhui = (CheckBox) findViewById(R.id.jilu_canhui);
		
		
		/**
		 * 对象展示
		 * */
		if (type.equals("0")) {
			title.setText("发起申请");
			meeting_ll_type.setVisibility(View.GONE);
			faqibutton.setVisibility(View.VISIBLE);
		} else {
			Bundle bundle = getIntent().getExtras();
			meeting = ((SerMap) bundle.get("meeting")).getMap();
			
			metting_title.setText(meeting.get("name"));
			metting_content.setText(meeting.get("content"));
			// Each stored time has its last three characters dropped, e.g. a value ending in
			// "09:30:00" becomes "09:30", matching what the pickers write.
			meeting_start_time.setText(meeting.get("beginTime").substring(0, meeting.get("beginTime").length()-3));
			meeting_end_time.setText(meeting.get("endTime").substring(0, meeting.get("endTime").length()-3));
			meeting_sign_start_time.setText(meeting.get("sign_beginTime").substring(0, meeting.get("sign_beginTime").length()-3));
			meeting_sign_end_time.setText(meeting.get("sign_endTime").substring(0, meeting.get("sign_endTime").length()-3));
			metting_address.setText( meeting.get("meeting_place"));
			
			// Recorders come as a JSON array string of user_id and teacher_name; a parse error is
			// logged and leaves whatever entries were added before it.
			String jilu = meeting.get("recorders");
			try {
				JSONArray json_jilu = new JSONArray(jilu);
				for(int i = 0 ; i < json_jilu.length() ; i ++ ){
					JSONObject j = json_jilu.getJSONObject(i);
					Personnel p = new Personnel();
					p.setUser_id(j.getString("user_id"));
					p.setTeacher_name(j.getString("teacher_name"));
					personalcontentList.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Each department goes into depart_list and into bumenalllist with flag "1", ahead of
			// the people added below, matching the order the receiver builds.
			String canyu_dept = meeting.get("dept");
			try {
				JSONArray json_canyu = new JSONArray(canyu_dept);
				for(int i = 0 ; i < json_canyu.length() ; i ++ ){
					JSONObject j = json_canyu.getJSONObject(i);
					Department dd = new Department();
					dd.setDept_name(j.getString("dept_name"));
					dd.setDept_id(j.getString("dept_id"));
					depart_list.add(dd);
					
					DepartmentsAndIndividuals p = new DepartmentsAndIndividuals();
					p.setName(j.getString("dept_name"));
					p.setFlag("1");
					p.setId(j.getString("dept_id"));
					bumenalllist.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
			// Each person goes into canyu_list and into bumenalllist with flag "0".
			String canyu_points = meeting.get("points");
			try {
				JSONArray json_canyu = new JSONArray(canyu_points);
				for(int i = 0 ; i < json_canyu.length() ; i ++ ){
					JSONObject j = json_canyu.getJSONObject(i);
					Personnel pp = new Personnel();
					pp.setTeacher_name(j.getString("teacher_name"));
					pp.setUser_id(j.getString("user_id"));
					canyu_list.add(pp);
					
					DepartmentsAndIndividuals p = new DepartmentsAndIndividuals();
					p.setName(j.getString("teacher_name"));
					p.setId(j.getString("user_id"));
					p.setFlag("0");
					
					bumenalllist.add(p);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Only "0" leaves SMS unchecked; this runs before the change listener is attached, so
			// prefilling never triggers the SMS check message.
			if(meeting.get("is_sms").equals("0")){
				sms_msg.setChecked(false);
			}else{
				sms_msg.setChecked(true);
			}
			
			// Type "1" shows the edit heading and meeting_ll_type; any other non-"0" type shows
			// the create form prefilled from the map.
			if (type.equals("1")) {
				title.setText("会议编辑");
				meeting_ll_type.setVisibility(View.VISIBLE);
				faqibutton.setVisibility(View.GONE);
			} else {
				
				title.setText("发起申请");
				meeting_ll_type.setVisibility(View.GONE);
				faqibutton.setVisibility(View.VISIBLE);
			}
		}
		// When SMS is unavailable a check is undone and a message shown; the nested
		// setChecked(false) triggers this listener once more with false, and because the state no
		// longer changes there is no further callback.
		sms_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(duanxinFlag){
					sms_msg.setChecked(isChecked);
				}else{
					sms_msg.setChecked(false);
					Toast.makeText(InitMeetingAct.this, "学校暂未开通短信功能,如需使用请开通!", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		
		// Empty lists hide their grid and show the add label, the same states the receiver sets.
		if(personalcontentList.size() == 0){
			meeting_gv_jilu.setVisibility(View.GONE);
			metting_btn_jilu.setText("添加对象");
		}
		if(bumenalllist.size() == 0){
			meeting_gv_canyu.setVisibility(View.GONE);
			metting_btn_canyu.setText("添加对象");
		}
		// Adapters are given the same list objects the receiver and findView fill, so
		// notifyDataSetChanged is enough to refresh them.
		mJiluAdapter = new MeetingPerAdapter(InitMeetingAct.this,personalcontentList);
		meeting_gv_jilu.setAdapter(mJiluAdapter);
		mCanyuAdapter = new MeetingCanyuAdapter(InitMeetingAct.this, bumenalllist);
		meeting_gv_canyu.setAdapter(mCanyuAdapter);
		
		// View-only edit disables every input except the sign-in end time and hides cancel,
		// matching the single field editMeeting sends in this mode.
		if(type.equals("1") && pepho.equals("1")){
			metting_title.setEnabled(false);
			metting_content.setEnabled(false);
			metting_address.setEnabled(false);
			meeting_start_time.setClickable(false);
			meeting_end_time.setClickable(false);
			meeting_sign_start_time.setClickable(false);
			metting_btn_jilu.setClickable(false);
			metting_btn_canyu.setClickable(false);
			faqi_canhui.setClickable(false);
			jilu_canhui.setClickable(false);
			sms_msg.setClickable(false);
			quxiao.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Closes the screen without sending anything.
	 */
	public void back(View v){
		finish();
	}
	@Override
	protected void onDestroy() {
		// Balances the registration in onCreate so the receiver stops getting broadcasts once the
		// screen is gone.
		broadcastManager.unregisterReceiver(bordcastReceiver);
		super.onDestroy();
	}
}
