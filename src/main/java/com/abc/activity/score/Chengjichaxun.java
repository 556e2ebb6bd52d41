/*
 * Lists the students of one exam whose score SMS was sent and those whose SMS was not, fetched
 * with the check_sms_status request and shown in a pull-to-refresh list. onCreate shows a spinner,
 * wires the views and the list, then runs MyThread on a new thread; the refresh button and a
 * pull-down run the same MyThread instance again. MyThread parses on the worker thread, hands the
 * beans to the main thread with handler.post, then sends message 1, which builds a new MyAdapter
 * over listChengjiBean and dismisses the spinner. Tapping a row opens MsgAct with that row's bean.
 */
package com.abc.activity.score;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.base.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chengjichaxun extends BaseActivity {

	private List<ChengjiBean> listChengjiBean;
	private MyAdapter mtadapter;
	TextView tvexamname;
	TextView refresh;
	private ProgressDialog progressDialog;
	private PullToRefreshListView lvchengjiresult;
	
	String begin_date ;
	String  end_date;
	String send_time;
	private MyThread myThread;
	private MobileOAApp myApplication;
	
	
	/**
	 * Created without a Looper argument while the activity is constructed on the main thread, so
	 * its messages and posted Runnables run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				tvexamname.setText("考试名称:"
						+ getIntent().getStringExtra("stu_exam_name") + "\n");
				mtadapter = new MyAdapter(Chengjichaxun.this, listChengjiBean,
						getIntent().getStringExtra("class_id"),
						getIntent().getStringExtra("stu_exam_id"), handler);

				lvchengjiresult.setAdapter(mtadapter);
				progressDialog.dismiss();
				break;
			case 2:
				String es = (String) msg.obj;
				Toast.makeText(Chengjichaxun.this, es + "", Toast.LENGTH_SHORT).show();
				break;

			case 3:
				final String esmsg = (String) msg.obj;
				// The toast shows at once, while the refresh indicator is started 500 ms later.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						lvchengjiresult.setRefreshing(true);
					}
				}, 500);
				Toast.makeText(Chengjichaxun.this, esmsg + "", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	private class MyThread implements Runnable {
		@Override
		public void run() {
			getclasslistresult();
			try {
				// Delays message 1, and so the spinner's dismissal, by 900 ms after loading ends.
				Thread.sleep(900);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Message 1 is sent even when the request or parsing failed, so the list shows
			// whatever was added, possibly nothing, or the rows it had when the request failed.
			Message message = new Message();
			// The Runnable posted by getclasslistresult is queued on the same looper before this
			// message, so listChengjiBean is already replaced when case 1 builds the adapter.
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * Collects the beans into a new list and replaces the contents of listChengjiBean with it
	 * on the main thread.
	 */
	private void getclasslistresult() {
		// Filled on the worker thread and copied into listChengjiBean only on the main thread, so
		// the adapter's list changes only on the UI thread.
		final List<ChengjiBean> loaded = new ArrayList<ChengjiBean>();
		try{
			JsonUtil jsonUtil = myApplication.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", myApplication.getSchoolYear());
			// Appending "" sends the term as a string.
			cond.put("school_term", myApplication.getSchoolTerm() + "");
			cond.put("class_id", getIntent().getStringExtra("class_id"));
			cond.put("stu_exam_id", getIntent().getStringExtra("stu_exam_id"));
			cond.put("stu_exam_name", getIntent().getStringExtra("stu_exam_name"));
			String json = jsonUtil.head("check_sms_status")
					.cond(cond)
					.requestApi();
			try {
				// Expected shape: data.have_send and data.no_have_send, each holding a count
				// string and a students array.
				JSONObject jsonObjecta = new JSONObject(json).getJSONObject("data");
				JSONObject jsonObjectb = jsonObjecta.getJSONObject("have_send");
				JSONObject jsonObjectba = jsonObjecta.getJSONObject("no_have_send");
				String jsonObjectd = jsonObjectb.getString("have_send_count");
				String jsonObjecte = jsonObjectba.getString("no_have_send_count");
				 
				// Counts are compared as strings; any count other than "0" makes the students
				// array required, and a missing one throws into the inner catch.
				if(!"0".equals(jsonObjectd)){
					JSONArray jSONArraya = jsonObjectb.getJSONArray("students");
					for (int j = 0; j < jSONArraya.length(); j++) {
						JSONObject job = jSONArraya.getJSONObject(j);
						String grade_student_id  = job.getString("grade_student_id");
						String student_id  = job.getString("student_id");
						String sms_content  = job.getString("sms_content");
						String student_name  = job.getString("student_name");
						String id  = job.getString("id");
						// Status 1 marks a sent message and the second loop uses 2 for unsent, so
						// all sent rows come before the unsent ones.
						ChengjiBean chengjibean = new ChengjiBean(student_id, grade_student_id, sms_content, student_name, id, 1);
						loaded.add(chengjibean);	
					}
				}
				if (!"0".equals(jsonObjecte)) {
					JSONArray jSONArrayb = jsonObjectba.getJSONArray("students");
					for (int j = 0; j < jSONArrayb.length(); j++) {
						JSONObject job = jSONArrayb.getJSONObject(j);
						String grade_student_id  = job.getString("grade_student_id");
						String student_id  = job.getString("student_id");
						String sms_content  = job.getString("sms_content");
						String student_name  = job.getString("student_name");
						String id  = job.getString("id");
						ChengjiBean chengjibean = new ChengjiBean(student_id, grade_student_id, sms_content, student_name, id, 2);
						loaded.add(chengjibean);	
					}
				}
			} catch (JSONException e) {
				// A parse error keeps the beans built so far and still publishes them below.
				e.printStackTrace();
			}
			// The adapter is notified only when an earlier load has already created one.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listChengjiBean.clear();
					listChengjiBean.addAll(loaded);
					if (mtadapter != null) {
						mtadapter.notifyDataSetChanged();
					}
				}
			});
			
			
			
		}catch(Exception e){
			e.printStackTrace();
			// A request failure skips the post, so the list keeps its previous rows, and case 2
			// shows the text as a toast.
			handler.obtainMessage(2, "加载数据失败").sendToTarget();
		}
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengjirelsut);
		myApplication = (MobileOAApp) getApplicationContext();
		myApplication.addActivity(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载数据中");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Dismissed by message 1 when the first load finishes.
		progressDialog.show();
		initview();
		// initadapter creates listChengjiBean, which must exist before MyThread's posted Runnable
		// clears it.
		initadapter();
		// One MyThread instance is reused; each refresh starts a new Thread around it, so loads
		// can overlap.
		myThread = new MyThread();
		new Thread(myThread).start();
	}

	private void initadapter() {
		listChengjiBean = new ArrayList<ChengjiBean>();
		lvchengjiresult = (PullToRefreshListView) findViewById(R.id.lvchengjiresult);
		lvchengjiresult.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lvchengjiresult
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The refresh indicator closes after a fixed 1000 ms, not when the load
						// ends.
						new Thread(myThread).start();
						lvchengjiresult.postDelayed(new Runnable() {
							@Override
							public void run() {
								lvchengjiresult.onRefreshComplete();
							}
						}, 1000);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		
		lvchengjiresult .setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(Chengjichaxun.this,MsgAct.class);
				// The pull-to-refresh list puts a header row at position 0, so row n maps to bean
				// n - 1; MsgAct reads the bean back from the "list" extra.
				intent.putExtra("list", (Serializable) listChengjiBean.get(position - 1));
				startActivity(intent);
			}
		});
		
	}

	private void initview() {
		refresh = (TextView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the spinner again; message 1 dismisses it after the reload.
				progressDialog.show();
				new Thread(myThread).start();
			}
		});
		begin_date = getIntent().getStringExtra("begin_date");
		end_date = getIntent().getStringExtra("end_date");
		tvexamname = (TextView) findViewById(R.id.tvexamname);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("短信发送结果查询");
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
