/*
 * Lists the exam sessions for one invigilation, chosen by the exam_invigilate_id extra, and opens
 * the seating screen for a tapped session. onCreate sets up the title views and an empty list
 * behind KaoWu_ChangCiA. A worker thread then runs initData to fill that list from the
 * get_exam_time_list request and posts MESSAGE_START to a main-looper handler that refreshes the
 * list. A tap passes the same invigilation id, plus that row's exam_time_id, to KaoWu_Cha, which
 * reads both extras in its initList.
 */
package com.abc.activity.kaowu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.adapter.KaoWu_ChangCiA;
import com.abc.model.Exam_InvigilateUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KaoWu_ChangCi extends Activity {
	MobileOAApp appState ;
	LayoutAnimal title ;
	String exam_invigilate_id ;
	String exam_invigilate_name ;
	private ListView listview;
	private List<Exam_InvigilateUtil> list;
	private KaoWu_ChangCiA adapter;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaowu_wo_item);
		appState=(MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		initTitle();
		initList();
		// The thread is started last because initData needs the id and list that initList sets,
		// and the handler needs title from initTitle.
		new Thread(new MyThread(handler)).start();
	}
	public void initTitle(){
		title=new LayoutAnimal(this)
		.initNoFind(findViewById(R.id.nofind))
		.initTwo(findViewById(R.id.top))
		.initLoading(findViewById(R.id.load))
		.setNoFiTxt(getResources().getText(R.string.chaXunXiangMu).toString())
		.setTitle("监考场次");
		title.startLogNoF();
	}
	private void initList() {
			exam_invigilate_id = getIntent().getStringExtra("exam_invigilate_id");
			exam_invigilate_name = getIntent().getStringExtra("exam_invigilate_name");
			listview = (ListView) findViewById(R.id.listView1);
			list = new ArrayList<Exam_InvigilateUtil>();
			adapter = new KaoWu_ChangCiA(KaoWu_ChangCi.this, list);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(mOnItemClickListener);
	}
	public void initData() {
		try {
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("exam_invigilate_id", exam_invigilate_id);
			String json =jsonUtil.head("getData", "get_exam_time_list", null).cond(hashmap).page().requestApi();
			// Failures anywhere in the request or the parsing are caught below, so the list keeps
			// whatever rows were added before the failure.
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String exam_time_id= jsonUtil.getString(jsonUtil.getColumnIndex("exam_time_id"));
				String course_name = jsonUtil.getString(jsonUtil.getColumnIndex("course_name"));
				String exam_date = jsonUtil.getString(jsonUtil.getColumnIndex("exam_date"));
				String exam_begin_time = jsonUtil.getString(jsonUtil.getColumnIndex("exam_begin_time"));
				String exam_end_time = jsonUtil.getString(jsonUtil.getColumnIndex("exam_end_time"));
				// Arguments are positional, with exam_time_id last, and onItemClick relies on
				// getExam_time_id returning that value for the tapped row.
				Exam_InvigilateUtil s = new Exam_InvigilateUtil(course_name, exam_date, exam_begin_time, exam_end_time,exam_time_id);
				list.add(s);
			}
		} catch (Exception e) {
		}
		// No rows leads to code 101, which the handler answers by calling setNoVB with VISIBLE.
		if(list.size()==0){
			appState.sendMsg(handler, 101);
		}
	}
	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the tapped position, used directly as an index into list, the same list the
			// adapter was built on. For example, tapping the third row reads list.get(2).
			Exam_InvigilateUtil s=list.get(arg2);
			Intent intent=new Intent(KaoWu_ChangCi.this, KaoWu_Cha.class);
			intent.putExtra("exam_invigilate_id", exam_invigilate_id);
			intent.putExtra("exam_time_id", s.getExam_time_id());
			startActivity(intent);
		}
	};
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			initData();
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	/**
	 * Runs handleMessage on the UI thread, where notifyDataSetChanged has to be called once the
	 * worker has changed list.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				adapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case MESSAGE_ERROR:
				// msg.obj must hold an Exception here, or the cast fails.
				Exception e = (Exception) msg.obj;
				adapter.notifyDataSetChanged();
				Toast.makeText(KaoWu_ChangCi.this, "发生错误!" + e.getMessage(),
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
