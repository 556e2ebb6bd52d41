/*
 * Shows a list of rows parsed from the serialized wage extra, with a title chosen by the type
 * extra: "0" gives one title and any other value gives the other. onCreate parses the wage JSON
 * into TeacherPerformanceUtil items, hands them to TeacherPerformanceAdapter, and shows the tishi
 * panel when nothing was parsed. It then starts a thread that posts MESSAGE_START to a main-looper
 * handler, which takes no action for that message.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.fjoa.utils.JSONUtils;
import com.abc.model.TeacherPerformanceUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.adapter.TeacherPerformanceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalaryDetailsAct extends Activity implements View.OnClickListener {

	private Button back;
	MobileOAApp appState;

	private List<TeacherPerformanceUtil> spinner = new ArrayList<TeacherPerformanceUtil>();
	private ListView lv;
	private TeacherPerformanceAdapter adapter;
	LinearLayout tishi;
	TextView title;
	String type;
	Wage wage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_salary_details);
		wage = (Wage) getIntent().getSerializableExtra("wage");
		type = getIntent().getStringExtra("type");
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		title = (TextView) findViewById(R.id.title);
		if(type.equals("0")){
			title.setText("工资详情");
		}else{
			title.setText("绩效详情");
		}
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		tishi = (LinearLayout) findViewById(R.id.tishi);
		lv = (ListView) findViewById(R.id.lv);
		teacher_salary();
		new Thread(new MyThread(handler)).start();
	}

	/**
	 * Bound to the main looper, so messages from MyThread are handled on the UI thread; only
	 * MESSAGE_ERROR acts, by refreshing the adapter.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:

				break;
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Instance fields, but compile-time constants, so the switch above can use them as case labels
	 * even though they are declared later.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;

	/**
	 * Sends one MESSAGE_START and ends; onCreate runs it as the Runnable of a new Thread.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		}
	}

	public void teacher_salary() {
			
		try {
			// data_json must hold an object whose "data" array contains arrays. In each inner
			// array, column 0 is read as an int and columns 1 and 2 as strings, so [3, "a", 120]
			// becomes an item built from ("a", "120", 3).
			String result = wage.getData_json();
			JSONArray data = JSONUtils.getJsonArray(new JSONObject(result),
					"data"); // 数据
			for (int i = 0; i < data.length(); i++) {
				JSONArray json_data = data.getJSONArray(i);
				TeacherPerformanceUtil s = new TeacherPerformanceUtil(
						json_data.getString(1), json_data.getString(2) + "",
						json_data.getInt(0));
				spinner.add(s);
				adapter = new TeacherPerformanceAdapter(this, spinner);
			}
			lv.setAdapter(adapter);
			appState.sendMsg(handler, MESSAGE_START);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs even after a failure, so an empty or unreadable payload shows the tishi panel.
		if (spinner.size() == 0) {
			tishi.setVisibility(View.VISIBLE);
		} else {
			tishi.setVisibility(View.GONE);
		}
			
	}
}
