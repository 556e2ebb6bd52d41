/*
 * Shows one print request's details and lets a manager move it through its workflow. onCreate
 * takes the Print passed in the intent. getData then refreshes it from the get_print_detail
 * request before findView binds it to the screen, so the screen shows server values when the
 * request succeeds and the intent's values otherwise. findView picks which action buttons are
 * active from the manager flag and the current status. onClick sends change_print_status with a
 * status number for each action; on success it refills status_log_list in place, which the log
 * adapter shares, and moves the buttons to the next step.
 */
package com.abc.module.printing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.jiaxiao.MyListView;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.SelectSmsDialog;
import com.abc.view.TakeDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeePrintAct extends Activity implements View.OnClickListener{

	TextView title;
	Button back;
	TextView apply_name;
	TextView file_type;
	TextView priority_level;
	TextView time;
	TextView suitable_object;
	TextView page_num;
	TextView print_num ;
	TextView print_requirements ;
	TextView submission;
	MyListView file_name ;
	MyListView status_log;
	LinearLayout button;
	TextView termination;
	TextView complete;
	TextView accept;
	TextView take;
	/**
	 * Shared by reference with print and with logAdapter. It is cleared and refilled in place and
	 * never replaced, so the adapter always sees the current log.
	 */
	List<PrintStatusLog> status_log_list = new ArrayList<PrintStatusLog>();
	Print print;
	FileAdapter fileAdapter;
	StatusLogAdapter logAdapter;
	/**
	 * Only the value "1" enables the action buttons in findView; any other value hides them.
	 */
	String is_manager;
	MobileOAApp appState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The application object supplies the request helper and the operator's name, account id
		// and phone, which are sent with each status change.
		appState = (MobileOAApp) getApplicationContext();
		
		// The caller must pass a Print under "print" and the flag under "is_manager"; both are
		// read before any view is built.
		print = (Print) getIntent().getSerializableExtra("print");
		is_manager = getIntent().getStringExtra("is_manager");
		// The layout must be set before findView looks up its views. getData runs first so that
		// findView binds the refreshed values.
		setContentView(R.layout.act_see_print);
		getData();
		findView();
	}

	/**
	 * Runs the detail request on the calling thread and copies each field of the response into
	 * print. When code is "0", every entry of results is applied in turn, so with several entries
	 * the last one wins, and with none print keeps the intent's values. Any exception, such as an
	 * unparsable reply, is printed, and the screen is then built from whatever print holds.
	 */
	private void getData(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("print_manage_id", print.getPrint_manage_id());
			String result = jsonUtil.head("get_print_detail").cond(hashmap).requestApi();
			
			JSONObject json = new JSONObject(result);
			String code = JSONUtils.getString(json, "code");
			if(code.equals("0")){
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				for(int i=0;i<results.length();i++){
					JSONObject json_results = results.getJSONObject(i);
					print.setPrint_manage_id(JSONUtils.getString(json_results, "print_manage_id"));
					print.setFile_type(JSONUtils.getString(json_results, "file_type"));
					print.setStatus(JSONUtils.getString(json_results, "status"));
					print.setSubmit_person(JSONUtils.getString(json_results, "submit_person"));
					print.setResponse_quality(JSONUtils.getString(json_results, "response_quality"));
					print.setExpect_take_time(JSONUtils.getString(json_results, "expect_take_time"));
					print.setExpect_take_hours(JSONUtils.getString(json_results, "expect_take_hours"));
					print.setTake_people(JSONUtils.getString(json_results, "take_people"));
					print.setSubmit_teacher_id(JSONUtils.getString(json_results, "submit_teacher_id"));
					print.setTake_teacher_id(JSONUtils.getString(json_results, "take_teacher_id"));
					print.setPriority(JSONUtils.getString(json_results, "priority"));
					print.setApplicable_object(JSONUtils.getString(json_results, "applicable_object"));
					print.setPage_number(JSONUtils.getString(json_results, "page_number")); 
					print.setPrint_count(JSONUtils.getString(json_results, "print_count"));
					print.setRemark(JSONUtils.getString(json_results, "remark"));
					print.setFile_submission(JSONUtils.getString(json_results, "file_submission"));
					print.setStatus_text(JSONUtils.getString(json_results, "status_text"));
					print.setMobile_number(JSONUtils.getString(json_results, "mobile_number"));
					print.setATTACHMENT_count(JSONUtils.getString(json_results, "ATTACHMENT_count"));
					print.setLog_count(JSONUtils.getString(json_results, "log_count"));
					print.setOperator_name(JSONUtils.getString(json_results, "operator_name"));
					
					// Attachment names are collected into a new list, which findView passes to
					// FileAdapter.
					JSONArray ATTACHMENT_File = JSONUtils.getJsonArray(json_results,"ATTACHMENT_File");
					List<String> ATTACHMENT = new ArrayList<String>();
					for(int j=0;j<ATTACHMENT_File.length();j++){
						ATTACHMENT.add(ATTACHMENT_File.getString(j));
					}
					print.setATTACHMENT_File(ATTACHMENT);
					
					JSONArray status_log = JSONUtils.getJsonArray(json_results, "status_log");
					// Cleared first so that each results entry replaces the log rather than
					// appending to it.
					status_log_list.clear();
					for(int j=0;j<status_log.length();j++){
						JSONObject json_status = status_log.getJSONObject(j);
						PrintStatusLog psl = new PrintStatusLog();
						psl.setStatus(JSONUtils.getString(json_status, "status"));
						psl.setOperator(JSONUtils.getString(json_status, "operator"));
						psl.setTime(JSONUtils.getString(json_status, "time"));
						status_log_list.add(psl);
					}
					print.setStatus_log(status_log_list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void findView(){
		title = (TextView) findViewById(R.id.title);
		title.setText("印刷详情");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		apply_name = (TextView) findViewById(R.id.apply_name);
		// Each value is wrapped in a grey font tag and rendered through Html.fromHtml, so text
		// from the server is interpreted as HTML.
		apply_name.setText(Html.fromHtml("<font color='#808080'>"+print.getSubmit_person()+"</font>"));//设置提交人
		file_type = (TextView) findViewById(R.id.file_type);
		file_type.setText(Html.fromHtml("<font color='#808080'>"+print.getFile_type()+"</font>"));//设置文件类型
		priority_level = (TextView) findViewById(R.id.priority_level);
		priority_level.setText(Html.fromHtml("<font color='#808080'>"+print.getPriority()+"</font>"));//设置优先级
		time = (TextView) findViewById(R.id.time);
		// Drops the last three characters, for example "10:30:00" becomes "10:30". A value shorter
		// than three characters is shown as it is.
		String expect_take_time = print.getExpect_take_time();
		time.setText(Html.fromHtml("<font color='#808080'>"+(expect_take_time != null && expect_take_time.length() >= 3 ? expect_take_time.substring(0,expect_take_time.length()-3) : expect_take_time)+"</font>"));//设置希望取件时间
		suitable_object = (TextView) findViewById(R.id.suitable_object);
		suitable_object.setText(Html.fromHtml("<font color='#808080'>"+print.getApplicable_object()+"</font>"));//设置适用对象
		page_num = (TextView) findViewById(R.id.page_num);
		page_num.setText(Html.fromHtml("<font color='#808080'>"+print.getPage_number()+"</font>"));//设置页数
		print_num = (TextView) findViewById(R.id.print_num);
		print_num.setText(Html.fromHtml("<font color='#808080'>"+print.getPrint_count()+"</font>"));//设置印量
		print_requirements = (TextView) findViewById(R.id.print_requirements);
		print_requirements.setText(Html.fromHtml("<font color='#808080'>"+print.getRemark()+"</font>"));//设置印刷要求
		submission = (TextView) findViewById(R.id.submission);
		submission.setText(Html.fromHtml("<font color='#808080'>"+print.getFile_submission()+"</font>"));//设置文件提交方式
		
		file_name = (MyListView) findViewById(R.id.file_name);
		fileAdapter = new FileAdapter(this, print.getATTACHMENT_File());
		file_name.setAdapter(fileAdapter);
		
		
		
		status_log = (MyListView) findViewById(R.id.status_log);
		// The adapter keeps this same list, which onClick refills before calling
		// notifyDataSetChanged.
		logAdapter = new StatusLogAdapter(this, status_log_list);
		status_log.setAdapter(logAdapter);
		
		button = (LinearLayout) findViewById(R.id.button);
		termination = (TextView) findViewById(R.id.termination);
		complete = (TextView) findViewById(R.id.complete);
		accept = (TextView) findViewById(R.id.accept);
		take = (TextView) findViewById(R.id.take);
		//是否为管理员
		if(is_manager.equals("1")){
			if(print.getStatus().equals("未受理")){
				accept.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
				termination.setBackgroundColor(getResources().getColor(R.color.button_gray));
				complete.setBackgroundColor(getResources().getColor(R.color.button_gray));
				take.setBackgroundColor(getResources().getColor(R.color.button_gray));
				accept.setOnClickListener(this);
			}else if(print.getStatus().equals("已受理")){
				accept.setBackgroundColor(getResources().getColor(R.color.button_gray));
				termination.setBackgroundColor(getResources().getColor(R.color.button_pale_yellow));
				complete.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
				take.setBackgroundColor(getResources().getColor(R.color.button_gray));
				
				termination.setOnClickListener(this);
				complete.setOnClickListener(this);
			}else if(print.getStatus().equals("已完成")){
				accept.setBackgroundColor(getResources().getColor(R.color.button_gray));
				termination.setBackgroundColor(getResources().getColor(R.color.button_gray));
				complete.setBackgroundColor(getResources().getColor(R.color.button_gray));
				take.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
				take.setOnClickListener(this);
			}else{
				button.setVisibility(View.GONE);
			}
		}else{
			button.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Every action below posts change_print_status synchronously with print_manage_id, a
		// status number and the operator's name, account id and phone. It then shows the reply's
		// msg whether or not code is "0".
		int id = v.getId();
		if(id == R.id.back){//返回
			finish();
		}else if(id == R.id.termination){//终止
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("print_manage_id", print.getPrint_manage_id());
				// Termination sends 20; accept sends 10, complete 30 and take 40.
				hashmap.put("status", "20");
				hashmap.put("operator_name", appState.getRealName());
				hashmap.put("operator_account_id", appState.getAccount_id());
				hashmap.put("operator_number", appState.getUserPhone());
				String result = jsonUtil.head("change_print_status").cond(hashmap).requestApi();
				
				JSONObject json = new JSONObject(result);
				String code = JSONUtils.getString(json, "code");
				if(code.equals("0")){
					// On success the reply carries the full updated log, which replaces the
					// contents of the shared list in place.
					JSONArray status_log = JSONUtils.getJsonArray(json, "status_log");
					status_log_list.clear();
					for(int j=0;j<status_log.length();j++){
						JSONObject json_status = status_log.getJSONObject(j);
						PrintStatusLog psl = new PrintStatusLog();
						psl.setStatus(JSONUtils.getString(json_status, "status"));
						psl.setOperator(JSONUtils.getString(json_status, "operator"));
						psl.setTime(JSONUtils.getString(json_status, "time"));
						status_log_list.add(psl);
					}
					print.setStatus_log(status_log_list);
					logAdapter.notifyDataSetChanged();
					// Termination ends the workflow here, so the whole button bar is hidden.
					button.setVisibility(View.GONE);
				}
				Toast.makeText(this, JSONUtils.getString(json, "msg"), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed request or an unparsable reply leaves the log and the buttons
				// unchanged.
				Toast.makeText(this, "网络请求异常,"+e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
		}else if(id == R.id.complete){//完成
			// The dialog's callback, not this click, performs the request, and the callback's tag
			// is passed through unchanged as is_sms.
			final SelectSmsDialog ssd = new SelectSmsDialog(this, "提示", "你当前已完成印刷任务,是否短信通知申请人前来取件。", "不通知", "通知");
			ssd.show();
			ssd.setBirthdayListener(new SelectSmsDialog.OnBirthListener() {
				@Override
				public void onClick(String tag) {
					try {
						JsonUtil jsonUtil = appState.getJsonUtil();
						JSONObject hashmap = new JSONObject();
						hashmap.put("print_manage_id", print.getPrint_manage_id());
						hashmap.put("status", "30");
						hashmap.put("operator_name", appState.getRealName());
						hashmap.put("operator_account_id", appState.getAccount_id());
						hashmap.put("is_sms", tag);
						hashmap.put("operator_number", appState.getUserPhone());
						String result = jsonUtil.head("change_print_status").cond(hashmap).requestApi();
						
						JSONObject json = new JSONObject(result);
						String code = JSONUtils.getString(json, "code");
						if(code.equals("0")){
							JSONArray status_log = JSONUtils.getJsonArray(json, "status_log");
							status_log_list.clear();
							for(int j=0;j<status_log.length();j++){
								JSONObject json_status = status_log.getJSONObject(j);
								PrintStatusLog psl = new PrintStatusLog();
								psl.setStatus(JSONUtils.getString(json_status, "status"));
								psl.setOperator(JSONUtils.getString(json_status, "operator"));
								psl.setTime(JSONUtils.getString(json_status, "time"));
								status_log_list.add(psl);
							}
							print.setStatus_log(status_log_list);
							logAdapter.notifyDataSetChanged();
							
							// After completion only take stays active. Termination and complete
							// lose their listeners, so a second tap cannot resend status 30.
							accept.setBackgroundColor(getResources().getColor(R.color.button_gray));
							termination.setBackgroundColor(getResources().getColor(R.color.button_gray));
							complete.setBackgroundColor(getResources().getColor(R.color.button_gray));
							take.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
							// Inside the anonymous listener, this would refer to the listener
							// object, so the activity is named explicitly.
							take.setOnClickListener(SeePrintAct.this);
							termination.setOnClickListener(null);
							complete.setOnClickListener(null);
						}
						Toast.makeText(SeePrintAct.this, JSONUtils.getString(json, "msg"), Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(SeePrintAct.this, "网络请求异常,"+e.getMessage(), Toast.LENGTH_LONG).show();
					}
					// The dialog is dismissed after the request either way, including after a
					// failure.
					ssd.dismiss();
				}
			});
		}else if(id == R.id.accept){//受理
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("print_manage_id", print.getPrint_manage_id());
				hashmap.put("status", "10");
				hashmap.put("operator_name", appState.getRealName());
				hashmap.put("operator_account_id", appState.getAccount_id());
				hashmap.put("operator_number", appState.getUserPhone());
				String result = jsonUtil.head("change_print_status").cond(hashmap).requestApi();
				
				JSONObject json = new JSONObject(result);
				String code = JSONUtils.getString(json, "code");
				if(code.equals("0")){
					JSONArray status_log = JSONUtils.getJsonArray(json, "status_log");
					status_log_list.clear();
					for(int j=0;j<status_log.length();j++){
						JSONObject json_status = status_log.getJSONObject(j);
						PrintStatusLog psl = new PrintStatusLog();
						psl.setStatus(JSONUtils.getString(json_status, "status"));
						psl.setOperator(JSONUtils.getString(json_status, "operator"));
						psl.setTime(JSONUtils.getString(json_status, "time"));
						status_log_list.add(psl);
					}
					print.setStatus_log(status_log_list);
					logAdapter.notifyDataSetChanged();
					
					// Accept removes its own listener and activates termination and complete,
					// matching the accepted-state layout that findView sets up.
					accept.setBackgroundColor(getResources().getColor(R.color.button_gray));
					accept.setOnClickListener(null);
					termination.setBackgroundColor(getResources().getColor(R.color.button_pale_yellow));
					complete.setBackgroundColor(getResources().getColor(R.color.actionbarbg));
					take.setBackgroundColor(getResources().getColor(R.color.button_gray));
					
					termination.setOnClickListener(this);
					complete.setOnClickListener(this);
				}
				Toast.makeText(this, JSONUtils.getString(json, "msg"), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "网络请求异常,"+e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}else if(id == R.id.take){//出件
			// The dialog starts from the taker and teacher id on record. Its callback returns the
			// chosen name, teacher id and time, which are sent with status 40.
			final TakeDialog takeDialog = new TakeDialog(this,print.getTake_people(),print.getTake_teacher_id());
			takeDialog.show();
			takeDialog.setBirthdayListener(new TakeDialog.OnBirthListener() {
				@Override
				public void onClick(String take_name,String take_teacher_id, String take_time) {
					try {
						JsonUtil jsonUtil = appState.getJsonUtil();
						JSONObject hashmap = new JSONObject();
						hashmap.put("print_manage_id", print.getPrint_manage_id());
						hashmap.put("status", "40");
						hashmap.put("operator_name", appState.getRealName());
						hashmap.put("operator_account_id", appState.getAccount_id());
						hashmap.put("operator_number", appState.getUserPhone());
						hashmap.put("take_people", take_name);
						hashmap.put("take_teacher_id", take_teacher_id);
						hashmap.put("take_time", take_time);
						String result = jsonUtil.head("change_print_status").cond(hashmap).requestApi();
						
						JSONObject json = new JSONObject(result);
						String code = JSONUtils.getString(json, "code");
						if(code.equals("0")){
							JSONArray status_log = JSONUtils.getJsonArray(json, "status_log");
							status_log_list.clear();
							for(int j=0;j<status_log.length();j++){
								JSONObject json_status = status_log.getJSONObject(j);
								PrintStatusLog psl = new PrintStatusLog();
								psl.setStatus(JSONUtils.getString(json_status, "status"));
								psl.setOperator(JSONUtils.getString(json_status, "operator"));
								psl.setTime(JSONUtils.getString(json_status, "time"));
								status_log_list.add(psl);
							}
							print.setStatus_log(status_log_list);
							logAdapter.notifyDataSetChanged();
							// Take is the last step, so the button bar is hidden once it succeeds.
							button.setVisibility(View.GONE);
						}
						Toast.makeText(SeePrintAct.this, JSONUtils.getString(json, "msg"), Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(SeePrintAct.this, "网络请求异常,"+e.getMessage(), Toast.LENGTH_LONG).show();
					}
					takeDialog.dismiss();
				}
			});
		}
	}

	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}

	};
}
