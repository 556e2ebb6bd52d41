/*
 * Builds the place-approval screen after asking the place_apply_auth API which roles the user has.
 * onCreate starts MyThread, whose getData sets is_repair and is_header; MyThread then sends
 * message 1, and the handler calls findView on the main thread. findView hosts AllAct always,
 * PerformAct when is_repair is "1" and TaskAct when is_header is "1" through LocalActivityManager,
 * puts their windows in a ViewPager, and picks which top tabs show by page count. Tab taps restyle
 * the tabs, move the pager and show the apply button only on the first page.
 */
package com.abc.activity.venues;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.abc.activity.repair.ParentViewPager;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 场地审批界面
 */
public class VenuesMsgAct extends FragmentActivity implements OnClickListener {
	TextView all_repair, my_task,task_management,apply,back;
	ParentViewPager view_pager;
	/**
	 * Decor views of the hosted pages in pager order; its size, 1 to 3, decides which tab layout
	 * and styling method apply.
	 */
	List<View> mList = new ArrayList<View>();
	VenuesAdapter mAdapter;
	/**
	 * Hosts the page activities; it gets dispatchCreate in onCreate and dispatchDestroy in
	 * onDestroy.
	 */
	private LocalActivityManager manager;
	/**
	 * Defaults of "0" mean that a failed or refused permission request leaves only the AllAct
	 * page.
	 */
	String is_repair = "0", is_header = "0";
	MobileOAApp appState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_venues_msg);
		appState = (MobileOAApp) getApplicationContext();
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		// Views are bound only after the permission request, so no tab listener exists until
		// findView runs.
		new Thread(new MyThread()).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The hosted pages go with this screen.
		manager.dispatchDestroy(isFinishing());
	}

	/**
	 * Created during the activity's construction on the main thread, so findView touches views
	 * there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				findView();
				break;
			}
		};
	};

	/*** 线程类 获取权限数据 */
	public class MyThread extends Thread {
		@Override
		public void run() {// run方法中写想要做的操作
			getData();
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The flags change only when the response code is "0"; any exception is printed and the
	 * defaults stay.
	 */
	private void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2());
			String result = jsonUtil.head("place_apply_auth").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			if (json.getString("code").equals("0")) {
				JSONObject results = json.getJSONObject("results");
				is_repair = results.getString("is_person_liable");
				is_header = results.getString("is_manager");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends pages to mList, so it must run once; message 1 is sent once, by the single MyThread
	 * started in onCreate.
	 */
	private void findView() {
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		apply = (TextView) findViewById(R.id.apply);
		apply.setOnClickListener(this);
		all_repair = (TextView) findViewById(R.id.all_repair);
		all_repair.setOnClickListener(this);
		my_task = (TextView) findViewById(R.id.my_task);
		my_task.setOnClickListener(this);
		my_task = (TextView) findViewById(R.id.my_task);
		my_task.setOnClickListener(this);
		task_management = (TextView) findViewById(R.id.task_management);
		task_management.setOnClickListener(this);
		view_pager = (ParentViewPager) findViewById(R.id.view_pager);

		// Page order is AllAct, then PerformAct, then TaskAct, so a tab's position among the
		// visible tabs equals its pager index.
		mList.add(getView("0", new Intent(this, AllAct.class)));
		if (is_repair.equals("1")) {
			mList.add(getView("1", new Intent(this, PerformAct.class)));
		}
		if (is_header.equals("1")) {
			mList.add(getView("2", new Intent(this, TaskAct.class)));
		}
		
	
		// For example, is_repair "0" and is_header "1" give two pages: my_task is hidden,
		// task_management shows, and changTopImage23 styles it as the second tab.
		if (mList.size() == 3) {
			my_task.setVisibility(View.VISIBLE);
			task_management.setVisibility(View.VISIBLE);
			changTopImage(0);
		} else if (mList.size() == 2) {
			if (is_repair.equals("1")) {
				task_management.setVisibility(View.GONE);
				my_task.setVisibility(View.VISIBLE);
				changTopImage22(0);
			} else {
				my_task.setVisibility(View.GONE);
				task_management.setVisibility(View.VISIBLE);
				changTopImage23(0);
			}
		} else if (mList.size() == 1) {
			my_task.setVisibility(View.GONE);
			task_management.setVisibility(View.GONE);
			// With one page only all_repair shows, drawn as selected without a left/right pairing.
			all_repair.setBackgroundResource(R.drawable.text_while);
			all_repair.setTextColor(getResources().getColor(R.color.orangea));
		}
		mAdapter = new VenuesAdapter(mList);
		view_pager.setAdapter(mAdapter);
		view_pager.setCurrentItem(0);
	}

	/**
	 * Puts topType and mList into the intent. topType doubles as the LocalActivityManager id, so
	 * each page gets its own activity, and the returned decor view is what the pager shows.
	 */
	public View getView(String topType, Intent intent) {
		intent.putExtra("topType", topType);
		intent.putExtra("mouble", (Serializable) mList);
		return manager.startActivity(topType, intent).getDecorView();
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Maps a tapped tab to a pager index by the current page count. In the two-page layouts,
		// whichever second tab is shown goes to index 1; with one page, taps only re-highlight
		// all_repair and the pager stays put.
		int id1 = v.getId();
		if (id1 == R.id.all_repair) {
			if (mList.size() == 3) {
				changTopImage(0);
			} else if (mList.size() == 2) {
				if (is_repair.equals("1")) {
					changTopImage22(0);
				} else {
					changTopImage23(0);
				}
			} else if (mList.size() == 1) {
				all_repair.setBackgroundResource(R.drawable.text_while);
				all_repair.setTextColor(getResources().getColor(R.color.orangea));
			}
		} else if (id1 == R.id.my_task) {
			if (mList.size() == 3) {
				changTopImage(1);
			} else if (mList.size() == 2) {
				if (is_repair.equals("1")) {
					changTopImage22(1);
				} else {
					changTopImage23(1);
				}
			} else if (mList.size() == 1) {
				all_repair.setBackgroundResource(R.drawable.text_while);
				all_repair.setTextColor(getResources().getColor(R.color.orangea));
			}
		} else if (id1 == R.id.task_management) {

			if (mList.size() == 3) {
				changTopImage(2);
			} else if (mList.size() == 2) {
				if (is_repair.equals("1")) {
					changTopImage22(1);
				} else {
					changTopImage23(1);
				}
			} else if (mList.size() == 1) {
				all_repair.setBackgroundResource(R.drawable.text_while);
				all_repair.setTextColor(getResources().getColor(R.color.orangea));
			}

		} else if (id1 == R.id.back) {
			// back closes this screen; apply opens ApplyVenuesAct with flag "0".
			finish();
		} else if (id1 == R.id.apply) {
			Intent intent = new Intent(this, ApplyVenuesAct.class);
			intent.putExtra("flag", "0");
			startActivity(intent);
		}
	}

	/**
	 * 两个标签（全部、我的任务）时切换选中标签
	 */
	public void changTopImage22(int id) {
		// Styles all_repair and my_task as a left/right pair, where the white tab with orange text
		// marks the selection. It then moves the pager and sets the apply button.
		switch (id) {
		case 0:
			all_repair.setBackgroundResource(R.drawable.g_whiteleft);
			my_task.setBackgroundResource(R.drawable.g_orangeright);

			all_repair.setTextColor(getResources().getColor(R.color.orangea));
			my_task.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			all_repair.setBackgroundResource(R.drawable.g_orangeleft);
			my_task.setBackgroundResource(R.drawable.g_whiteright);

			all_repair.setTextColor(getResources().getColor(R.color.white));
			my_task.setTextColor(getResources().getColor(R.color.orangea));
			break;

		default:
			break;
		}

		view_pager.setCurrentItem(id);
		faqiBtn(id);
	}

	/**
	 * 两个标签（全部、任务管理）时切换选中标签
	 */
	public void changTopImage23(int id) {
		// Same pairing as changTopImage22, but with task_management as the right tab.
		switch (id) {
		case 0:
			all_repair.setBackgroundResource(R.drawable.g_whiteleft);
			task_management.setBackgroundResource(R.drawable.g_orangeright);
			all_repair.setTextColor(getResources().getColor(R.color.orangea));
			task_management.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			all_repair.setBackgroundResource(R.drawable.g_orangeleft);
			task_management.setBackgroundResource(R.drawable.g_whiteright);
			all_repair.setTextColor(getResources().getColor(R.color.white));
			task_management.setTextColor(getResources().getColor(R.color.orangea));
			break;

		default:
			break;
		}

		view_pager.setCurrentItem(id);
		faqiBtn(id);
	}

	/**
	 * 三个标签时切换选中标签
	 */
	public void changTopImage(int id) {
		// Three-tab styling: the selected tab gets the white background and orange text, and the
		// others get orange backgrounds with white text. An id outside 0 to 2 changes no style but
		// is still passed to the pager.
		switch (id) {
		case 0:
			all_repair.setBackgroundResource(R.drawable.g_whiteleft);
			my_task.setBackgroundResource(R.drawable.g_orangemiddle);
			task_management.setBackgroundResource(R.drawable.g_orangeright);

			all_repair.setTextColor(getResources().getColor(R.color.orangea));
			my_task.setTextColor(getResources().getColor(R.color.white));
			task_management.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			all_repair.setBackgroundResource(R.drawable.g_orangeleft);
			my_task.setBackgroundResource(R.drawable.g_whitemddle);
			task_management.setBackgroundResource(R.drawable.g_orangeright);

			all_repair.setTextColor(getResources().getColor(R.color.white));
			my_task.setTextColor(getResources().getColor(R.color.orangea));
			task_management.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			all_repair.setBackgroundResource(R.drawable.g_orangeleft);
			my_task.setBackgroundResource(R.drawable.g_orangemiddle);
			task_management.setBackgroundResource(R.drawable.g_whiteright);

			all_repair.setTextColor(getResources().getColor(R.color.white));
			my_task.setTextColor(getResources().getColor(R.color.white));
			task_management.setTextColor(getResources().getColor(R.color.orangea));
			break;

		default:
			break;
		}

		view_pager.setCurrentItem(id);
		faqiBtn(id);
	}

	/**
	 * The apply button shows only on the first page, AllAct.
	 */
	public void faqiBtn(int id) {
		if (id == 0) {
			apply.setVisibility(View.VISIBLE);
		} else {
			apply.setVisibility(View.GONE);
		}
	}
}
