/*
 * Screen for appointing students to the class position passed in the "person" extra, whose year,
 * term, job type, job and class it displays. The selection in mList is replaced whenever an
 * INTENT_SELECT local broadcast with a "student" list arrives, and shrinks when the grid adapter
 * sends hander a what=1 message with an index. Submitting runs getData on a worker thread, which
 * posts its outcome to handler for a toast. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.abc.mouble.classmanagement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加职位
 */
public class AddPositionAct extends Activity implements View.OnClickListener{
	/**
	 * Action the local receiver listens for; each broadcast with it replaces the whole selection.
	 */
	private static final String INTENT_SELECT = "com.abc.mouble.classmanagement.action.SELECT";
	MobileOAApp appState;
	TextView title;
	Button back;
	TextView school_year;
	TextView departure_type;
	TextView departure_name;
	TextView class_name;
	TextView select_student;
	MyGridView student_grid;
	TextView sure;
	Position person;
	EditText edit;
	/**
	 * Selected students, shared by the grid adapter, both handlers, the receiver, the picker
	 * intent and getData, which reads it on the worker thread.
	 */
	List<Student> mList = new ArrayList<Student>();
	SelectGridAdapter mAdapter;
	/**
	 * Passed to SelectGridAdapter; msg.obj carries the index to drop, so an obj of 2 removes the
	 * third student and refreshes the grid.
	 */
	Handler hander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int pp = (Integer) msg.obj;
				// pp is a primitive int, so this calls remove(int index), not remove(Object).
				mList.remove(pp);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_position);
		appState = (MobileOAApp) getApplicationContext();
		// Must be read before findView, which dereferences person for every label.
		person = (Position) getIntent().getSerializableExtra("person");
		findView();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);  
        IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction(INTENT_SELECT);  
        // Registered after findView, so mAdapter already exists when a broadcast arrives.
        broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
	}
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bordcastReceiver);
		super.onDestroy();
	}
	BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {  
        @Override
        public void onReceive(Context context, Intent intent) {
        	// The received list replaces the selection instead of merging with it; a missing extra
        	// makes addAll throw.
        	List<Student> mm = (List<Student>) intent.getSerializableExtra("student");
        	mList.clear();
        	mList.addAll(mm);
        	mAdapter.notifyDataSetChanged();
		}  
    };
	private void findView(){
		title = (TextView) findViewById(R.id.title);
		title.setText("添加职位");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		school_year = (TextView) findViewById(R.id.school_year);
		// A school term of "1" shows 上学期; any other value shows 下学期.
		school_year.setText(person.getSchool_year()+(person.getSchool_term().equals("1")?"上学期":"下学期"));
		departure_type = (TextView) findViewById(R.id.departure_type);
		departure_type.setText(person.getJob_type_name());
		departure_name = (TextView) findViewById(R.id.departure_name);
		departure_name.setText(person.getJob_name());
		class_name = (TextView) findViewById(R.id.class_name);
		class_name.setText(person.getClass_name());
		select_student = (TextView) findViewById(R.id.select_student);
		select_student.setOnClickListener(this);
		student_grid = (MyGridView) findViewById(R.id.student_grid);
		mAdapter = new SelectGridAdapter(this,mList,hander);
		student_grid.setAdapter(mAdapter);
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		edit = (EditText) findViewById(R.id.edit);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.select_student:
			Intent intent = new Intent(AddPositionAct.this,SelectStudentAct.class);
			intent.putExtra("person", person);
			// The cast is needed because the declared List type is not Serializable. The picker
			// receives the current selection.
			intent.putExtra("mList", (Serializable)mList);
			startActivity(intent);
			break;
		case R.id.sure:
			// An empty selection shows a toast and sends nothing.
			if(mList.size()>0){
				new Thread(new MyThread()).start();
			}else{
				Toast.makeText(AddPositionAct.this, "请选择提交名单!!!", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	public class MyThread extends Thread{
		@Override
		public void run() {
			getData();
		}
	}
	/**
	 * Runs on the main thread for getData's results. what=1 toasts the server message and closes
	 * the screen; what=2 toasts and leaves it open for a retry.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String m = (String) msg.obj;
				Toast.makeText(AddPositionAct.this, m, Toast.LENGTH_LONG).show();
				finish();
				break;
			case 2:
				String mm = (String) msg.obj;
				Toast.makeText(AddPositionAct.this, mm, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Runs on a worker thread and posts its outcome to handler. Any exception is printed and
	 * posted as a failure, so a toast appears.
	 */
	public void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// Year, term and school come from app state, not from person; grade and job come from
			// person.
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			hashmap.put("school_id", appState.getSchool_id());
			hashmap.put("grade_id", person.getGrade_id());
			hashmap.put("job_id",person.getJob_id());
			hashmap.put("added_user_id",appState.getUserId_2());
			hashmap.put("remark",edit.getText().toString());
			JSONArray json_array =  new JSONArray();
			for(int i=0;i<mList.size();i++){
				JSONObject json_data = new JSONObject();
				json_data.put("student_id", mList.get(i).getStudent_id());
				// Every chosen student is submitted with status "1".
				json_data.put("status", "1");
				json_array.put(json_data);
			}
			hashmap.put("students",json_array);
			String result = jsonUtil.head("add_class_cadres").cond(hashmap).requestApi();
			JSONObject json;
			json = new JSONObject(result);
			// Only code "0" counts as success. Any other code shows the server's own msg.
			if(JSONUtils.getString(json,"code").equals("0")){
				Message msg = new Message();
				msg.obj = JSONUtils.getString(json,"msg");
				msg.what = 1;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 2;
				msg.obj = JSONUtils.getString(json,"msg");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "提交失败,请重试!!!";
			handler.sendMessage(msg);
		}
	}
}
