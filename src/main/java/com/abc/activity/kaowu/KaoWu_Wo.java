/*
 * Lists the invigilation arrangements for one exam plan chosen on the previous screen. onCreate
 * reads the exam_invigilate_id extra, binds an empty list to Kaowu_WoA and starts MyThread.
 * MyThread runs initData off the main thread and then posts message 0. initData requests
 * get_exam_invigilator_layout for that id and the current user, adding one Exam_InvigilateUtil per
 * reply row to the list the adapter holds. handler, on the main looper, refreshes the adapter,
 * clears the loading view, and shows the not-found view when nothing came back.
 */
package com.abc.activity.kaowu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.adapter.Kaowu_WoA;
import com.abc.model.Exam_InvigilateUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KaoWu_Wo extends Activity {
	MobileOAApp appState;
	private ListView listview;
	/**
	 * Shared with invigilateAdapter. It is filled by initData on the worker thread and shown only
	 * after message 0 calls notifyDataSetChanged.
	 */
	private List<Exam_InvigilateUtil> list;
	private Kaowu_WoA invigilateAdapter;
	String exam_invigilate_id;
	String exam_invigilate_name;
	LayoutAnimal title;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaowu_wo_item);
		appState = ((MobileOAApp)this.getApplicationContext());
		appState.addActivity(this);
		initTitle();
		initList();
		new Thread(new MyThread(handler)).start();
	}
	
	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(this.findViewById(R.id.nofind)).initTwo(this.findViewById(R.id.top)).initLoading(this.findViewById(R.id.load)).setNoFiTxt(getResources().getText(R.string.chaXunXiangMu).toString()).setTitle("监考安排");
		title.startLogNoF();
	}
	private void initList() {
		exam_invigilate_id = getIntent().getStringExtra("exam_invigilate_id");
		exam_invigilate_name = getIntent().getStringExtra("exam_invigilate_name");
		listview = (ListView) findViewById(R.id.listView1);
		list=new ArrayList<Exam_InvigilateUtil>();
		invigilateAdapter = new Kaowu_WoA(this, list);
		listview.setAdapter(invigilateAdapter);
	}
	public void initData() {
		try {
            JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("exam_invigilate_id", exam_invigilate_id);
			// exam_time_id is always sent as the text 0, alongside the user's name and id.
			hashmap.put("exam_time_id", "0");
			hashmap.put("user_name", appState.getUserName());
			hashmap.put("user_id", appState.getUserId_2());
             		 
             String json = jsonUtil.head("getData",
            		 "get_exam_invigilator_layout",null).cond(hashmap).page().requestApi();
          		jsonUtil.resolveJson(json);
    			
          		while (jsonUtil.moveToNext()) { 

	          		String seat_layout_kaoshi_id=jsonUtil.getString(jsonUtil.getColumnIndex("seat_layout_kaoshi_id"));
	          		String teacher_name =jsonUtil.getString(jsonUtil.getColumnIndex("teacher_name"));
	          		String course_name =jsonUtil.getString(jsonUtil.getColumnIndex("course_name"));
	          		String exam_date=jsonUtil.getString(jsonUtil.getColumnIndex("exam_date"));
	          		String exam_begin_time=jsonUtil.getString(jsonUtil.getColumnIndex("exam_begin_time"));
	          		String exam_end_time=jsonUtil.getString(jsonUtil.getColumnIndex("exam_end_time"));
	          		String exam_place=jsonUtil.getString(jsonUtil.getColumnIndex("exam_place"));
	          		String kaoshi_name=jsonUtil.getString(jsonUtil.getColumnIndex("kaoshi_name"));
	          		Exam_InvigilateUtil s = new Exam_InvigilateUtil(seat_layout_kaoshi_id, teacher_name, course_name, exam_date, exam_begin_time, exam_end_time, exam_place, kaoshi_name);
	          		list.add(s);
          		}

		} catch (Exception e2) {
			
		}
		// This is also reached after an exception, because the catch is empty. An error with no
		// rows read therefore shows the same not-found view as an empty reply.
		if (list.size() == 0) {
			// Code 101 is requested here, before MyThread posts its message 0.
			appState.sendMsg(handler, 101);
		}
	}
	public class MyThread extends Thread {
		private Handler handler;
		public MyThread(Handler handler) {
			this.handler = handler;
		}
		public void run() {
			initData();

			// Message 0 is sent whether or not initData found rows, so the loading view is cleared
			// in every case.
			Message p = new Message();
			p.what = 0;
			handler.sendMessage(p);
		}
	}

	public final int MESSAGE_START = 0, MESSAGE_ERROR = 1;
	/**
	 * Bound to the main looper, so list refreshes and view changes run on the UI thread even
	 * though MyThread sends the messages. Code 1 expects an Exception in obj.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				invigilateAdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 1:
				Exception e = (Exception) message.obj;
				invigilateAdapter.notifyDataSetChanged();
				Toast.makeText(KaoWu_Wo.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			}
		}
	};
}
