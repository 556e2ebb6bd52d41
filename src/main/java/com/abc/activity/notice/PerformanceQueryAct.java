/*
 * Shows a teacher's performance records as a paged pull-to-refresh list and opens SalaryDetailsAct
 * for a tapped record. Each load runs teacher_salary on a new background thread, requesting the
 * current page of 12 for the app's teacher_id. Results are posted to a main-looper handler, which
 * updates mList and the adapter. Handler message 0 means success and 1 means failure, with a toast
 * text. Pulling down reloads from page 1, and pulling up asks for the next page until total is
 * passed. The time header toggles sorting of the loaded records by numeric id.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 老师绩效的显示列表
 */
public class PerformanceQueryAct extends Activity implements View.OnClickListener {
	private Button back;
	TextView title, time;
	MobileOAApp appState;
	String type;
	private PullToRefreshListView list;
	private List<Wage> mList = new ArrayList<Wage>();
	WageAdapter mAdapter;
	LinearLayout tishi;
	/**
	 * page is 1-based, and total comes from the server's "total"; the pull-up check compares the
	 * two, so total is read as a page count.
	 */
	int total = 0, page = 1;
	/**
	 * Built on the main looper, so its messages and posted runnables touch views and mList on the
	 * UI thread even when sent from the loader thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mList.size() <= 0) {
					tishi.setVisibility(View.VISIBLE);
					list.setVisibility(View.GONE);
				} else {
					tishi.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
				}
				// The refresh indicator is closed a second later rather than at once.
				list.postDelayed(new Runnable() {
					@Override
					public void run() {
						list.onRefreshComplete();
					}
				}, 1000);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;	
			case 1:
				// A failure shows the hint only when nothing is loaded, and steps page back so the
				// failed page is requested again.
				if (page > 1) {
					page--;
				}
				if (mList.size() <= 0) {
					tishi.setVisibility(View.VISIBLE);
					list.setVisibility(View.GONE);
				}
				list.postDelayed(new Runnable() {
					@Override
					public void run() {
						list.onRefreshComplete();
					}
				}, 1000);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				String mm = (String) msg.obj;
				Toast.makeText(PerformanceQueryAct.this, mm,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_performance);
		appState=(MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// 获取启动该Activity的Intent
		Intent intent=this.getIntent();
		type=intent.getStringExtra("Type");
		title = (TextView) findViewById(R.id.title);
		title.setText("绩效查询");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		time=(TextView) findViewById(R.id.time);
		time.setOnClickListener(this);
		tishi=(LinearLayout) findViewById(R.id.tishi);
		list=(PullToRefreshListView) findViewById(R.id.lv);
		mAdapter=new WageAdapter(PerformanceQueryAct.this, mList);
		list.setAdapter(mAdapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clears the rows before the reload, so the empty hint can appear if the reload
				// returns nothing.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				page = 1;
				new Thread(new MyThread()).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page is raised before the check: with total 3 and page at 3, a pull-up makes
				// page 4, which exceeds 3, so the last-page toast shows and no request is made.
				// With an empty list, the request goes ahead anyway.
				page++;
				if (page > total && mList.size() > 0) {
					list.postDelayed(new Runnable() {
						@Override
						public void run() {
							list.onRefreshComplete();
						}
					}, 1000);
					Toast.makeText(PerformanceQueryAct.this, "当前已是最后一页！",
							Toast.LENGTH_LONG).show();
				} else {
					new Thread(new MyThread()).start();
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(PerformanceQueryAct.this,
						SalaryDetailsAct.class);
				// position counts the pull-to-refresh header
				intent.putExtra("wage", (Serializable) mList.get(position - 1));
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		new Thread(new MyThread()).start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.time:
			// Ids are parsed as ints; with times == 1 the order is descending by id, otherwise
			// ascending.
			Collections.sort(mList, new Comparator<Wage>() {
				@Override
				public int compare(Wage o1, Wage o2) {
					return times == 1 ? Integer.parseInt(o2.getId()) - Integer.parseInt(o1.getId()) : Integer.parseInt(o1.getId()) - Integer.parseInt(o2.getId());
				}
			});
			// times flips after each sort, so the next tap reverses the order and swaps the arrow
			// drawable to match.
			if (times == 1) {
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				time.setCompoundDrawables(null,null, drawable,null);
				times = 0;
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				time.setCompoundDrawables(null,null, drawable,null);
				times = 1;
			}
			time.setTextColor(getResources().getColor(R.color.orangea));
			mAdapter.notifyDataSetChanged();
			break;
		}
		
	}
	/**
	 * Starts at 1, so the first tap sorts by id, newest first, and shows pai_xu.
	 */
	int times=1;
	public void teacher_salary() {
		try {
			JSONObject hashmap = new JSONObject();
			hashmap.put("teacher_id", appState.getTeacher_id());
			// Captured so the response can be matched against the page value current when it
			// arrives.
			final int reqPage = page;
			
			JsonUtil jsonUtil = JsonUtil.getInstance(PerformanceQueryAct.this);
			jsonUtil.head("get_teacher_performance_record");
			// Requests page reqPage, 12 records per page.
			String result = jsonUtil.cond(hashmap).page(reqPage, 12).requestApi();
			
			JSONObject json = new JSONObject(result);
			// A "code" of "0" counts as success; any other code sends message 1 carrying the
			// server's "msg".
			if (JSONUtils.getString(json, "code").equals("0")) {
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				final List<Wage> loaded = new ArrayList<Wage>();
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_results = results.getJSONObject(i);
					Wage wage = new Wage();
					
					wage.setData_json(JSONUtils.getString(json_results, "data_json"));
					wage.setId(JSONUtils.getString(json_results, "id"));
					wage.setRecord_name(JSONUtils.getString(json_results, "record_name"));
					
					loaded.add(wage);
				}
				final int count = JSONUtils.getInt(json, "total");
				// The list is changed only inside this runnable on the main thread, never on the
				// loader thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops a stale response, for example a page 3 reply arriving after a
						// pull-down has reset page to 1.
						if (reqPage != page) {
							return;
						}
						// Page 1 replaces the rows; later pages are appended.
						if (reqPage == 1) {
							mList.clear();
						}
						mList.addAll(loaded);
						total = count;
						mAdapter.notifyDataSetChanged();
						// Message 0 then sets the hint and list visibility and ends the refresh
						// animation.
						handler.sendEmptyMessage(0);
					}
				});
			} else {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = JSONUtils.getString(json, "msg");
				handler.sendMessage(msg);
			}
		} catch (Exception e) { 
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		}
	}
	/**
	 * Wrapped in a new Thread rather than started itself; it only runs teacher_salary off the main
	 * thread.
	 */
	public class MyThread extends Thread {
		@Override
		public void run() {
			teacher_salary();
		}
	}
}
