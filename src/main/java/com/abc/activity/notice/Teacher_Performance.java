/*
 * Shows the current teacher's salary records as a paged pull-to-refresh list. Each load runs
 * teacher_salary on a background thread, which asks for page `page` of 12 rows, builds Wage
 * objects and posts them to a main-looper handler, tagged with the generation captured when the
 * request began. The handler drops results whose tag no longer matches, appends good pages to
 * mList, and on failure steps page back and shows the message. A pull-down bumps generation,
 * clears the list and restarts at page 1; a pull-up moves to the next page unless it is past
 * total. mList, page, total, generation and times are shared between the listeners, the handler
 * and the worker thread.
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

public class Teacher_Performance extends Activity implements android.view.View.OnClickListener {

	/**
	 * Backing list for the adapter: appended to by the handler, emptied by pull-down and reordered
	 * in place by the time header.
	 */
	private List<Wage> mList = new ArrayList<Wage>();
	private PullToRefreshListView list;
	private Button back;
	WageAdapter mAdapter;
	TextView title;
	MobileOAApp appState;
	TextView time;
	String type;
	LinearLayout tishi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_performance);
		
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		
		type=getIntent().getStringExtra("Type");
		title=(TextView) findViewById(R.id.title);
		title.setText("工资条");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);
		time.setOnClickListener(this);
		tishi=(LinearLayout) findViewById(R.id.tishi);
		// 获取到listview实例
		list = (PullToRefreshListView) findViewById(R.id.lv);

		// 给该listview设置一个适配器
		mAdapter = new WageAdapter(this, mList);
		list.setAdapter(mAdapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Bumped before clearing, so a request still in flight keeps the old tag and the
				// handler discards its rows instead of mixing them into the new list.
				generation++;
				mList.clear();
				mAdapter.notifyDataSetChanged();
				page=1;
				new Thread(new MyThread()).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				page++;
				// total is compared with page numbers, so it is treated as a page count: with
				// total 2, a pull-up from page 2 makes page 3 and only closes the refresh. The
				// size check lets an empty list still send a request.
				if(page>total&&mList.size()>0){
					list.postDelayed(new Runnable() {
						@Override
						public void run() {
							list.onRefreshComplete();
						}
					}, 1000);
					Toast.makeText(Teacher_Performance.this, "当前已是最后一页！", Toast.LENGTH_LONG).show();
				}else{
					new Thread(new MyThread()).start();
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Teacher_Performance.this, SalaryDetailsAct.class);
				// The pull-to-refresh header counts as position 0 in the list view, so position p
				// maps to mList index p - 1.
				intent.putExtra("wage", (Serializable)mList.get(position - 1));
				intent.putExtra("type", "0");
				startActivity(intent);
			}});
		// First load: page 1 under generation 0.
		new Thread(new MyThread()).start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			
			finish();
			break;
		case R.id.time:
			Collections.sort(mList, new Comparator<Wage>(){
				@Override
				public int compare(Wage o1, Wage o2) {
					 // Every id must parse as an int or parseInt throws. With times 1 the order is
					 // descending, so ids 3 and 10 give 10 first; with times 0 it is ascending.
					 return times == 1 ? Integer.parseInt(o2.getId()) - Integer.parseInt(o1.getId()) : Integer.parseInt(o1.getId()) - Integer.parseInt(o2.getId());
				}});
			
			// times flips after the sort, so each tap reverses the order and the arrow icon shows
			// the direction just applied.
			if (times == 1) {
				Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
				time.setCompoundDrawables(null, null, drawable1, null);
				times = 0;
			} else {
				Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
				time.setCompoundDrawables(null, null, drawable1, null);
				times = 1;
			}
			time.setTextColor(this.getResources().getColor(R.color.orangea));
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	/**
	 * Taken from the response's total after each successful page and read by pull-up.
	 */
	int total=0;
	/**
	 * 1-based page the next request asks for.
	 */
	int page=1;
	/**
	 * Bumped by each pull-down. Results from requests started before it are dropped.
	 */
	volatile int generation = 0;
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			
			// A tag older than generation means a pull-down has cleared the list since this
			// request began.
			if (msg.arg1 != generation) {
				return;
			}
			switch (msg.what) {
			case 0:
				// Appends, since each message carries one page; the empty hint shows only when no
				// rows exist at all.
				mList.addAll((List<Wage>) msg.obj);
				if (mList.size()> 0) {
					tishi.setVisibility(LinearLayout.GONE);
					list.setVisibility(LinearLayout.VISIBLE);
				} else {
					tishi.setVisibility(LinearLayout.VISIBLE);
					list.setVisibility(LinearLayout.GONE);
				}	
				// On both success and failure the refresh indicator closes after one second.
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
				// Undoes the pull-up's increment so the next pull-up asks for the same page again:
				// a failed page 3 leaves page at 2. It never goes below 1.
				if (page > 1) {
					page--;
				}
				if (mList.size() <= 0) {
					tishi.setVisibility(LinearLayout.VISIBLE);
					list.setVisibility(LinearLayout.GONE);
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
				String mm=(String)msg.obj;
				Toast.makeText(Teacher_Performance.this, mm, Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	/**
	 * 1 means the next tap on the time header sorts descending by id.
	 */
	int times = 1;
	public void teacher_salary() {
		// Read before the network call, so a pull-down during the call makes this result stale.
		final int gen = generation;
		try {
			JSONObject hashmap = new JSONObject();
			hashmap.put("teacher_id", appState.getTeacher_id());
			JsonUtil jsonUtil = JsonUtil.getInstance(Teacher_Performance.this);
			// Asks for 12 rows of the current page for this teacher.
			String url = jsonUtil.head("get_teacher_salary_record").cond(hashmap).page(page,12).requestApi();
			JSONObject json=new JSONObject(url);
			// Only code "0" counts as success; any other code sends the response's msg as a
			// failure.
			if(JSONUtils.getString(json, "code").equals("0")){
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				List<Wage> rows = new ArrayList<Wage>();
				for(int i=0;i<results.length();i++) {
	    			JSONObject json_results = results.getJSONObject(i);
	    			Wage wage = new Wage();
	    			wage.setData_json(JSONUtils.getString(json_results, "data_json"));
	    			wage.setId(JSONUtils.getString(json_results, "id"));
	    			wage.setRecord_name(JSONUtils.getString(json_results, "record_name"));
	    			rows.add(wage);
	    		}
				// total is updated only after the rows are collected, and before the handler is told
				// to refresh.
				total=JSONUtils.getInt(json, "total");
				Message ok = new Message();
				ok.what = 0;
				ok.arg1 = gen;
				ok.obj = rows;
				handler.sendMessage(ok);
			}else{
				Message msg = new Message();
				msg.what =1;
				msg.arg1 = gen;
				msg.obj = JSONUtils.getString(json, "msg");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = gen;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Only used as the Runnable of a new Thread, so teacher_salary runs off the main thread and
	 * reports back through handler.
	 */
	public class MyThread extends Thread {
		@Override
		public void run() {
			teacher_salary();	
		}
	}
	
}
