/*
 * Lists the invigilation seating entries for one exam session, chosen by the exam_invigilate_id
 * and exam_time_id extras of the launching intent. onCreate builds the title views and binds an
 * empty list to the ListView through Kaowu_ChaA. It then starts a worker thread whose initData
 * fills that list from the get_exam_invigilator_layout request. When initData returns, the worker
 * posts MESSAGE_START to a main-looper handler, which refreshes the adapter and clears the loading
 * state, and an empty result also raises code 101.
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

import com.abc.adapter.Kaowu_ChaA;
import com.abc.model.Exam_InvigilateUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KaoWu_Cha extends Activity {
	MobileOAApp appState ;
	LayoutAnimal title ;
	String exam_invigilate_id ;
	String exam_time_id ;
	private ListView listview;
	private List<Exam_InvigilateUtil> list;
	private Kaowu_ChaA adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaowu_wo_item);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		initTitle();
		// initList has to run before the thread starts, because initData reads the two ids and
		// appends to list, and both are set up there.
		initList();
		new Thread(new MyThread(handler)).start();
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initTwo(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load))
				.setNoFiTxt(getResources().getText(R.string.chaXunXiangMu).toString())
				.setTitle("监考安排");
		title.startLogNoF();
	}

	private void initList() {
		exam_invigilate_id = getIntent().getStringExtra("exam_invigilate_id");
		exam_time_id = getIntent().getStringExtra("exam_time_id");
		listview = (ListView) findViewById(R.id.listView1);
		list = new ArrayList<Exam_InvigilateUtil>();
		adapter = new Kaowu_ChaA(KaoWu_Cha.this, list);
		listview.setAdapter(adapter);
	}

	public void initData() {
		// Any exception from the request or the parsing ends the loop early. Rows already added
		// stay in the list, and the empty check below still runs.
		try {
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("exam_invigilate_id", exam_invigilate_id);
			hashmap.put("exam_time_id", exam_time_id);
			hashmap.put("user_name", "");
			hashmap.put("user_id", "");
			// A missing extra makes getStringExtra return null, and JSONObject.put with a null
			// value drops that key from the condition instead of sending it.
			String json =jsonUtil.head("getData", "get_exam_invigilator_layout", null).cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String seat_layout_kaoshi_id= jsonUtil.getString(jsonUtil.getColumnIndex("seat_layout_kaoshi_id"));
				String teacher_name = jsonUtil.getString(jsonUtil.getColumnIndex("teacher_name"));
				String course_name = jsonUtil.getString(jsonUtil.getColumnIndex("course_name"));
				String exam_date = jsonUtil.getString(jsonUtil.getColumnIndex("exam_date"));
				String exam_begin_time = jsonUtil.getString(jsonUtil.getColumnIndex("exam_begin_time"));
				String exam_end_time = jsonUtil.getString(jsonUtil.getColumnIndex("exam_end_time"));
				String exam_place = jsonUtil.getString(jsonUtil.getColumnIndex("exam_place"));
				String kaoshi_name = jsonUtil.getString(jsonUtil.getColumnIndex("kaoshi_name"));
				Exam_InvigilateUtil s = new Exam_InvigilateUtil(seat_layout_kaoshi_id, teacher_name, course_name, exam_date, exam_begin_time, exam_end_time, exam_place, kaoshi_name);
				list.add(s);
			}
		} catch (Exception e) {
		}
		// An empty list, whether no rows came back or parsing failed first, asks appState to
		// deliver code 101 so the handler calls setNoVB with VISIBLE; this request is made before
		// run posts MESSAGE_START.
		if(list.size()==0){
			appState.sendMsg(handler, 101);
		}
	}

	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// initData runs here, off the main thread, so the request does not block the UI. The
			// UI learns of the filled list only through the MESSAGE_START posted next, which is
			// sent whether or not any rows were found.
			initData();
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}

	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread where the adapter and title
	 * views may be touched. As a field initializer it already exists when onCreate starts the
	 * worker.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				adapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case MESSAGE_ERROR:
				// This case expects msg.obj to hold an Exception, otherwise the cast fails.
				Exception e = (Exception) msg.obj;
				adapter.notifyDataSetChanged();
				Toast.makeText(KaoWu_Cha.this, "发生错误!" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			}
		}
	};

}
