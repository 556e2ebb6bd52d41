/*
 * Provides a form to add or edit one week-calendar entry, with six text fields. When the intent
 * carries the weekdataArray extra, the fields are prefilled from it and submitting sends an edit
 * with the stored ids. Without the extra the form starts empty and submitting sends an add. The
 * submit button checks that every field is filled, then runs MyThread on a new thread, which posts
 * messages 15 and 16 to handler around the request.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import org.json.JSONObject;

public class EditWeekCalender extends Activity {
	MobileOAApp appState;
	EditText et_week, et_time, et_content,et_didian,et_canjiarenyuan,et_zhuchi;
	Button btn_tijiao;
	String week_calendar_id,//周表id，编辑时需要
			school_term_id,//学期，编辑时需要
			weekorder,//第几周
			begintime,//开始时间
			endtime,//结束时间
			week_day;//哪一天
	/**
	 * Non-null means edit mode, and it decides both the prefill and which request MyThread sends.
	 * Indices 0 to 5 map to weekday, content, time, place, participants and host.
	 */
	String[] weekData;
	Intent intent;
	/**
	 * Every code falls to the default branch, so messages 15 and 16 from MyThread have no visible
	 * effect.
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.editweekcalender);
		et_week = (EditText) this.findViewById(R.id.et_week);
		et_time = (EditText) this.findViewById(R.id.et_time);
		et_content = (EditText) this.findViewById(R.id.et_content);
		et_didian = (EditText) this.findViewById(R.id.et_didian);
		et_canjiarenyuan = (EditText) this.findViewById(R.id.et_canjiarenyuan);
		et_zhuchi = (EditText) this.findViewById(R.id.et_zhuchi);
		btn_tijiao = (Button) this.findViewById(R.id.btn_tijiao);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		intent = getIntent();
		// weekData, when given, must hold at least 12 entries, or the indexing below throws. The
		// add button gives none, and the form starts empty.
		weekData = intent.getStringArrayExtra("weekdataArray");
		if (weekData != null) {
			// An empty entry leaves the field as the layout loaded it.
			if (!weekData[0].equals("")) {
				et_week.setText(weekData[0]);
			}
			if (!weekData[1].equals("")) {
				et_content.setText(weekData[1]);
			}
			if (!weekData[2].equals("")) {
				et_time.setText(weekData[2]);
			}		
			if (!weekData[3].equals("")) {
				et_didian.setText(weekData[3]);
			}
			if (!weekData[4].equals("")) {
				et_canjiarenyuan.setText(weekData[4]);
			}
			if (!weekData[5].equals("")) {
				et_zhuchi.setText(weekData[5]);
			}
			// Indices 6–11 are not shown in the form. modifyWeek_calender sends 6–10 back
			// unchanged, and the form's weekday in place of 11.
			week_calendar_id =weekData[6];	
			school_term_id =weekData[7];	
			weekorder =weekData[8];	
			begintime =weekData[9];	
			endtime =weekData[10];	
			week_day =weekData[11];	
			// Prints the twelve entries to standard output with no separator.
			for(int i=0;i<12;i++){
				System.out.print(weekData[i]);
			}
		}
		btn_tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and only the first empty field is reported. The request
				// starts only when all six fields hold text.
				if (et_week.getText().toString().equals(""))
					Toast.makeText(EditWeekCalender.this, "请填写星期",
							Toast.LENGTH_SHORT).show();
				else if (et_time.getText().toString().equals(""))
					Toast.makeText(EditWeekCalender.this, "请填写时间",
							Toast.LENGTH_SHORT).show();
				else if (et_content.getText().toString().equals(""))
					Toast.makeText(EditWeekCalender.this, "请填写工作内容",
							Toast.LENGTH_SHORT).show();
				else if (et_didian.getText().toString().equals(""))
					Toast.makeText(EditWeekCalender.this, "请填写地点",
							Toast.LENGTH_SHORT).show();
				else if (et_canjiarenyuan.getText().toString().equals(""))
					Toast.makeText(EditWeekCalender.this, "请填写参加人员",
							Toast.LENGTH_SHORT).show();
				else if (et_zhuchi.getText().toString().equals(""))
					Toast.makeText(EditWeekCalender.this, "请填写主持",
							Toast.LENGTH_SHORT).show();

				else
					new Thread(new MyThread(handler)).start();
			}
		});
	}

	/**
	 * Although this is a Thread, it is passed as a Runnable to a new Thread, whose start executes
	 * this run, so the request runs off the main thread.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Message 15 is sent before the request and 16 after it finishes, whether it succeeded
			// or failed, because both request methods catch their own exceptions.
			Message message = new Message();
			message.what = 15;
			handler.sendMessage(message);
			// Given row data means edit with the stored ids, otherwise a new entry is added.
			if (weekData != null) {
				modifyWeek_calender();
			}
			else{
				postWeek_calender();
			}
			Message message1 = new Message();
			message1.what = 16;
			handler.sendMessage(message1);
		}
	}

	/**
	 * Sends op "edit" with the original ids and dates plus the form text. A "code" key in the
	 * response is treated as an error and its "msg" is shown. Any exception shows a failure
	 * message.
	 */
	public void modifyWeek_calender() {
		JsonUtil jsonUtil =appState.getJsonUtil();
		try {
			JSONObject hashmap = new JSONObject();
			hashmap.put("op","edit");
			hashmap.put("week_calendar_id", week_calendar_id);
			hashmap.put("school_term_id", school_term_id);
			hashmap.put("week_order", weekorder);
			hashmap.put("begin_date", begintime);
			hashmap.put("end_date", endtime);
			hashmap.put("week_day", et_week.getText().toString());
			hashmap.put("work_content", et_content.getText().toString());
			hashmap.put("work_time", et_time.getText().toString());
			hashmap.put("work_addr", et_didian.getText().toString());
			hashmap.put("join_person", et_canjiarenyuan.getText().toString());
			hashmap.put("main_person", et_zhuchi.getText().toString());
			String json = jsonUtil.head("add_school_calendar")
					.cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			if(jsonUtil.getJsonKey("code")!=null){
				Utils.showLongToast(appState, jsonUtil.getJsonKey("msg").toString());
			}
			else{
				Utils.showLongToast(appState, "修改成功");
			}
		} catch (Exception e) {
			Utils.showLongToast(appState, "修改失败");
		}
	}
	/**
	 * Uses the same endpoint as an edit, with op "add". Term, week order and dates go as empty
	 * strings, and no week_calendar_id is sent. The response is checked the same way as an edit: a
	 * code key shows msg, otherwise the success toast is shown.
	 */
	public void postWeek_calender() {
		JsonUtil jsonUtil =appState.getJsonUtil();
		try {
			JSONObject hashmap = new JSONObject();
			hashmap.put("op", "add");
			hashmap.put("school_term_id", "");
			hashmap.put("week_order", "");
			hashmap.put("begin_date", "");
			hashmap.put("end_date", "");
			hashmap.put("week_day", et_week.getText().toString());
			hashmap.put("work_content", et_content.getText().toString());
			hashmap.put("work_time", et_time.getText().toString());
			hashmap.put("work_addr", et_didian.getText().toString());
			hashmap.put("join_person", et_canjiarenyuan.getText().toString());
			hashmap.put("main_person", et_zhuchi.getText().toString());
			String json = jsonUtil.head("add_school_calendar")
					.cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			if(jsonUtil.getJsonKey("code")!=null){
				Utils.showLongToast(appState, jsonUtil.getJsonKey("msg").toString());
			}
			else{
				Utils.showLongToast(appState, "修改成功");
			}
		} catch (Exception e) {
			Utils.showLongToast(appState, "添加失败");
		}
	}

}
