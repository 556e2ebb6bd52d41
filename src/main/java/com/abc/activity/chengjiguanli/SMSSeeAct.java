/*
 * Lists the SMS send status of each student for one exam and class, as read from the server.
 * MyThread runs getclasslistresult off the UI thread and hands the rows to the handler as what 1,
 * which copies them into mList and rebuilds the SMSAdapter. Loads start from onCreate, from the
 * refresh button and from a pull-down. A successful resend in SMSAdapter sends what 3 to the same
 * handler, which puts the list into its refreshing state. The exam, class and course arrive as
 * Serializable extras and must be present, since every load and the adapter read them.
 */
package com.abc.activity.chengjiguanli;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.score.ChengjiBean;
import com.abc.activity.score.MsgAct;
import com.abc.base.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SMSSeeAct extends BaseActivity {
	
	TextView tvexamname,refresh;
	private PullToRefreshListView lvchengjiresult;
	private MobileOAApp myApplication;
	private SMSAdapter mtadapter;
	private MyThread myThread;
	AddClass addClass;
	BanJi banji;
	Course course;
	private LoadingDialog progressDialog;
	/**
	 * begin_date and end_date come from the intent extras of the same names.
	 */
	String begin_date,end_date,send_time;
	/**
	 * what 1: data loaded, so put the rows read (msg.obj; null when none came, and the old rows
	 * stay) in mList, rebuild the adapter over it and hide the loading dialog. what 2:
	 * show msg.obj as a toast. what 3: a resend succeeded, so show a toast and trigger a refresh.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				tvexamname.setText("考试名称:"+addClass.getStu_exam_name());
				if (msg.obj != null) {
					mList.clear();
					mList.addAll((List<ChengjiBean>) msg.obj);
				}

				// The adapter gets this handler, so its resend results come back to this activity.
				mtadapter = new SMSAdapter(SMSSeeAct.this, mList,banji.getClass_id(),addClass.getStu_exam_id(),course.getCourse_id(),handler);
				lvchengjiresult.setAdapter(mtadapter);
				
				// Dismisses whichever LoadingDialog is current, since the refresh button replaces
				// the field with a new one.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				break;
			case 2:
				String es = (String) msg.obj;
				Toast.makeText(SMSSeeAct.this, es + "", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				final String esmsg = (String) msg.obj;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						lvchengjiresult.setRefreshing(true);
						
						
					}
				}, 500);

				Toast.makeText(SMSSeeAct.this, esmsg + "", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Backs the adapter and is changed only on the UI thread (by handler what 1 and by the
	 * pull-down); worker threads pass new rows through messages.
	 */
	List<ChengjiBean> mList = new ArrayList<ChengjiBean>();
	
	
	
	/**
	 * Runs on a worker thread and blocks on the request. Returns the rows read on code "0" (those
	 * read before an exception too), not touching mList; on any other code, or on an exception
	 * before, null, so the old rows stay. Its messages go to the handler (what 2), which shows them
	 * on the main thread.
	 */
	private List<ChengjiBean> getclasslistresult() {
		List<ChengjiBean> rows = null;
		try {
			JsonUtil jsonUtil = myApplication.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("class_id", banji.getClass_id());
			cond.put("stu_exam_id", addClass.getStu_exam_id());
			String json = jsonUtil.head("get_send_stu_score_sms_status").cond(cond)
					.requestApi();
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("code").equals("0")) {
				rows = new ArrayList<ChengjiBean>();
				// data_count is a numeric string; with "0", rows stays empty but non-null, so what
				// 1 clears mList and the list shows nothing alongside the toast.
				if (Integer.parseInt(jsonObject.getString("data_count")) > 0) {
					JSONArray data = jsonObject.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject json_data = (JSONObject) data.get(i);
						final ChengjiBean c = new ChengjiBean();

						c.setId(json_data.getString("id"));
						c.setStatus(json_data.getString("status"));
						c.setStudent_id(json_data.getString("student_id"));
						c.setStudent_name(json_data.getString("student_name"));
						c.setSms_content(json_data.getString("sms_content"));
						c.setGrade_student_id(json_data.getString("grade_student_id"));


						rows.add(c);
					}

				}else {
					handler.sendMessage(handler.obtainMessage(2, "暂无短信发送数据!"));
				}

			} else {
				handler.sendMessage(handler.obtainMessage(2, jsonObject.getString("msg")));
			}
		} catch (Exception e) {
		}
		return rows;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengjirelsut);
		myApplication = (MobileOAApp)getApplicationContext();
		myApplication.addActivity(this);
		addClass = (AddClass)getIntent().getSerializableExtra("addClass");
		banji = (BanJi)getIntent().getSerializableExtra("banji");
		course = (Course)getIntent().getSerializableExtra("course");
		progressDialog = new LoadingDialog(this, "数据加载中..");
		progressDialog.show();
		initview();
		// The first load starts before initadapter, but its what 1 message is handled on the main
		// thread only after onCreate returns, so lvchengjiresult and mList are already set up.
		myThread = new MyThread();
		new Thread(myThread).start();
		initadapter();
	}
	private void initadapter() {
		mList = new ArrayList<ChengjiBean>();
		lvchengjiresult = (PullToRefreshListView) findViewById(R.id.lvchengjiresult);
		lvchengjiresult.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lvchengjiresult
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Empties the list at once, so the old rows vanish while the reload runs.
						mList.clear();
						// The list was cleared here, on the UI thread, so its adapter is told.
						if (mtadapter != null) {
							mtadapter.notifyDataSetChanged();
						}

						// Reuses the one MyThread runnable; each pull starts a new Thread around
						// it, and the JsonUtil lock keeps their queries one at a time.
						new Thread(myThread).start();

						// Ends the pull animation after one second, whether or not the load has
						// finished.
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

		lvchengjiresult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

				Intent intent = new Intent(SMSSeeAct.this, MsgAct.class);
				// The pull-to-refresh list counts its header as position 0, so the first row is
				// position 1 and maps to mList index 0.
				intent.putExtra("list", mList.get(position-1));
				startActivity(intent);
			}
		});
		
	}
	private void initview() {
		refresh = (TextView)findViewById(R.id.refresh); 
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows a loading dialog and reloads without clearing mList, so the old rows stay
				// until the new ones arrive.
				progressDialog = new LoadingDialog(SMSSeeAct.this, "加载数据中");
				progressDialog.show();
				new Thread(myThread).start();
				
			}
		});
		begin_date = getIntent().getStringExtra("begin_date");
		end_date = getIntent().getStringExtra("end_date");
		tvexamname = (TextView)findViewById(R.id.tvexamname);
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("短信发送结果查询");
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}
	private class MyThread implements Runnable {
		@Override
		public void run() {
			List<ChengjiBean> rows;
			// Reloads share the one JsonUtil: one query at a time.
			synchronized (myApplication.getJsonUtil()) {
				rows = getclasslistresult();
			}
			try {
				// The result is held for 900 ms outside the lock, so another reload can run its
				// query in the meantime.
				Thread.sleep(900);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			Message message = new Message();
			message.what = 1;
			message.obj = rows;
			handler.sendMessage(message);
			
		}
	}
}
