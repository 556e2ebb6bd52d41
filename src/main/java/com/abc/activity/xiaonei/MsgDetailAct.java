/*
 * Lists per-recipient details of a sent SMS message, with pull-to-refresh. A background runnable
 * fetches the records, hands the new list to the main thread, waits briefly and then posts message
 * 1. On that message the handler builds a fresh adapter over mList and closes the loading dialog.
 * The first load, pull-down and the refresh label all restart that same runnable, and tapping a
 * row opens another screen with that record's content.
 */
package com.abc.activity.xiaonei;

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

import com.abc.activity.score.MsgAct;
import com.abc.base.BaseActivity;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgDetailAct extends BaseActivity {
	private SMSAdapter mtadapter;
	private MobileOAApp myApplication;
	String msg_title;
	String msgs;
	String begin_date;
	String end_date;
	TextView refresh;
	String send_time;
	String message_id;
	private LoadingDialog progressDialog;
	private PullToRefreshListView lvchengjiresult;
	private MyThread myThread;

	/**
	 * Runs on the main thread. Case 1 follows each fetch. Cases 2 and 3 show a text passed in
	 * msg.obj, and case 3 also starts the pull-to-refresh spinner after half a second.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mtadapter = new SMSAdapter(MsgDetailAct.this, message_id,
						msg_title, msgs, mList, handler);
				lvchengjiresult.setAdapter(mtadapter);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				String es = (String) msg.obj;
				Toast.makeText(MsgDetailAct.this, es + "", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				String esmsg = (String) msg.obj;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lvchengjiresult.setRefreshing(true);
					}
				}, 500);
				Toast.makeText(MsgDetailAct.this, esmsg + "", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};
	TextView tvexamname;
	List<Sms> mList = new ArrayList<Sms>();

	/**
	 * 获取短信发送详情列表
	 */
	private void getclasslistresult() {

		// Runs on the worker thread, so every UI effect is posted with runOnUiThread. Any
		// exception is swallowed: mList keeps its old rows and no toast appears. MyThread still
		// posts message 1, so the dialog closes and the list is rebound unchanged.
		try {
			// 网络请求
			JsonUtil jsonUtil = myApplication.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("message_id", message_id);
			hashmap.put("account_id", myApplication.getAccount_id());
			hashmap.put("flag", getIntent().getStringExtra("flag"));
			String json = jsonUtil.head("interactive_sms_detail")
					.cond(hashmap).requestApi();
			JSONObject jsonObject = new JSONObject(json);
			// Only code "0" counts as success. Rows are collected into a new list so repeated
			// fetches do not duplicate rows.
			if (jsonObject.getString("code").equals("0")) {
				final List<Sms> list = new ArrayList<Sms>();
				JSONArray data = JSONUtils.getJsonArray(jsonObject, "data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject json_data = (JSONObject) data.get(i);
					Sms c = new Sms();
					c.setUser_id_fk(json_data.getString("user_id_fk"));
					c.setStatus(json_data.getString("status"));
					c.setReal_name(json_data.getString("real_name"));
					c.setContent(json_data.getString("content"));
					c.setCreatedate(json_data.getString("createdate"));
					c.setContent_title(json_data.getString("content_title"));
					c.setMobile_number(json_data.getString("mobile_number"));
					c.setAccount_id(json_data.getString("account_id"));
					c.setContent_id(json_data.getString("content_id"));
					list.add(c);
				}
				// The swap is posted before MyThread sends message 1, and both run in post order
				// on the main looper. The main thread therefore replaces mList before the handler
				// builds its adapter.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mList = list;
					}
				});
				if (list.size() == 0) {
					// 在工作线程中调用，提示需回到主线程
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MsgDetailAct.this, "暂无短信发送数据!", Toast.LENGTH_LONG).show();
						}
					});
				}
			} else {
				// On a non-zero code, the server's msg text is shown and mList is left as it was.
				final String errorMsg = jsonObject.getString("msg");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MsgDetailAct.this, errorMsg,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengjirelsut);
		myApplication = (MobileOAApp) getApplicationContext();
		myApplication.addActivity(this);
		message_id = getIntent().getStringExtra("message_id");
		msgs = getIntent().getStringExtra("msg");
		msg_title = getIntent().getStringExtra("msg_title");
		progressDialog = new LoadingDialog(this, "数据加载中..");
		progressDialog.show();
		initview();
		// The worker starts before initadapter runs. Its results reach the UI only through posted
		// work, which runs after onCreate returns, so lvchengjiresult and the fresh mList are in
		// place by then.
		myThread = new MyThread();
		new Thread(myThread).start();
		initadapter();
	}

	private void initadapter() {
		mList = new ArrayList<Sms>();
		lvchengjiresult = (PullToRefreshListView) findViewById(R.id.lvchengjiresult);
		lvchengjiresult.setMode(Mode.PULL_DOWN_TO_REFRESH);
		lvchengjiresult
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 进入下拉刷新
						mList.clear();
						if (mtadapter != null) {
							lvchengjiresult.setAdapter(mtadapter);
						}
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
		lvchengjiresult.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MsgDetailAct.this, MsgAct.class);
				// The position is offset by one because the pull-to-refresh list counts its header
				// as the first item.
				intent.putExtra("sms", mList.get(position - 1).getContent());
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});

	}

	private void initview() {
		refresh = (TextView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap creates a new dialog and assigns it to the shared field, which message
				// 1 later dismisses.
				progressDialog = new LoadingDialog(MsgDetailAct.this, "加载数据中");
				progressDialog.show();
				// 重新刷新
				new Thread(myThread).start();
			}
		});
		begin_date = getIntent().getStringExtra("begin_date");
		end_date = getIntent().getStringExtra("end_date");
		tvexamname = (TextView) findViewById(R.id.tvexamname);
		tvexamname.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("短信发送详情");

		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 多线程
	 * 
	 */
	private class MyThread implements Runnable {
		@Override
		public void run() {
			// Fetches first, then pauses 900 ms before signalling, so message 1 is queued after
			// the list swap posted during the fetch.
			getclasslistresult();
			try {
				Thread.sleep(900);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
}
