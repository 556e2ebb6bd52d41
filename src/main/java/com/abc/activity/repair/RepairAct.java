/*
 * Shows repair records in a swipeable pager whose pages come from one of three prebuilt fragment
 * groups: five pages for the first group, four for each of the other two. Three top buttons pick
 * the group. Each pick copies that group into the list the pager adapter reads and repaints the
 * top buttons. A row of tab labels, each with an underline view, marks the current page. Swipes
 * and tab clicks both go through the same two repaint methods, which pick the label from the
 * current list's size and then move the pager.
 */
package com.abc.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修报修界面
 */
public class RepairAct extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Replaced by a new instance on every group switch; every instance is built over mList3.
	 */
	TabFragmentPagerAdapter mAdapter;
	ViewPager view_pager;
	TextView back, apply;
	/**
	 * Underline bars placed under the tab labels of the same name; they turn orangea when their
	 * label is selected and white otherwise.
	 */
	View all_view, task_view, no_accept_view, complete_view, in_maintenance_view;
	TextView all_repair, my_task, task_management, all, task, no_accept,
			complete, in_maintenance;
	EditText edittext;
	MobileOAApp appState;
	/**
	 * mList holds the five pages of group 0; mList1 and mList2 hold four pages each for groups 1
	 * and 2.
	 */
	List<Fragment> mList = new ArrayList<Fragment>();
	List<Fragment> mList1 = new ArrayList<Fragment>();
	List<Fragment> mList2 = new ArrayList<Fragment>();
	/**
	 * The list the pager actually shows; its contents are swapped for a copy of mList, mList1 or
	 * mList2, and its size (5 or 4) is how the rest of the class tells which tab layout is active.
	 */
	List<Fragment> mList3 = new ArrayList<Fragment>();
	/**
	 * Written by the top-button clicks as 0, 1 or 2 and passed to changTopImage, whose parameter
	 * of the same name shadows this field.
	 */
	int topType = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_repair);
		// Must be set before findView, because every fragment is built with this application
		// object.
		appState = (MobileOAApp) getApplicationContext();
		findView();
	}

	/**
	 * Binds the views and makes this activity the click listener for the top buttons, the tab
	 * labels, back and apply; the underline views and the text field get no listener. It then
	 * builds all three fragment groups up front and starts the pager on group 0.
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
		all = (TextView) findViewById(R.id.all);
		all.setOnClickListener(this);
		all_view = findViewById(R.id.all_view);
		task = (TextView) findViewById(R.id.task);
		task.setOnClickListener(this);
		task_view = findViewById(R.id.task_view);
		no_accept = (TextView) findViewById(R.id.no_accept);
		no_accept.setOnClickListener(this);
		no_accept_view = findViewById(R.id.no_accept_view);
		complete = (TextView) findViewById(R.id.complete);
		complete.setOnClickListener(this);
		complete_view = findViewById(R.id.complete_view);
		in_maintenance = (TextView) findViewById(R.id.in_maintenance);
		in_maintenance.setOnClickListener(this);
		in_maintenance_view = findViewById(R.id.in_maintenance_view);
		edittext = (EditText) findViewById(R.id.edittext);
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		// 维修管理
		mList.add(new AllFragment(0, "0", appState));
		// The first argument equals the group's topType value and the second is the page index as
		// a string, so group 0 gets "0" to "4" and groups 1 and 2 get "0" to "3".
		mList.add(new AllFragment(0, "1", appState));
		mList.add(new AllFragment(0, "2", appState));
		mList.add(new AllFragment(0, "3", appState));
		mList.add(new AllFragment(0, "4", appState));
		// 我的任务
		mList1.add(new AllFragment(1, "0", appState));
		mList1.add(new AllFragment(1, "1", appState));
		mList1.add(new AllFragment(1, "2", appState));
		mList1.add(new AllFragment(1, "3", appState));
		// 任务管理
		mList2.add(new AllFragment(2, "0", appState));
		mList2.add(new AllFragment(2, "1", appState));
		mList2.add(new AllFragment(2, "2", appState));
		mList2.add(new AllFragment(2, "3", appState));

		// mList3 is its own list, so later clear() calls empty only it; the fragment objects
		// themselves are shared with mList.
		mList3.addAll(mList);
		// viewPager的adapter
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
				mList3);
		view_pager.setAdapter(mAdapter);
		// The labels are not recolored here, so the first screen shows whatever colors the layout
		// declares.
		view_pager.setCurrentItem(0);
		// Without this listener, swiping would change the page but leave the tab highlight on the
		// old label.
		view_pager.setOnPageChangeListener(mOnPageChangeListener);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int id) {
			// A size of 5 means group 0 is showing; otherwise the four-page mapping applies, so in
			// group 1 swiping to page 1 highlights no_accept rather than task.
			if (mList3.size() == 5) {
				changImage(id);
			} else {
				changImages(id);
			}

		}
	};

	/**
	 * 设置五个标签按钮的样式并切换页面
	 */
	public void changImage(int id) {
		// Five-tab mapping: 0 all, 1 task, 2 no_accept, 3 complete, 4 in_maintenance. Each case
		// makes one label and its underline orangea and resets the rest to black text and white
		// underlines. With an id outside 0 to 4, no case matches, so the colors stay as they were
		// while the pager is still asked to move.
		switch (id) {
		case 0:
			all.setTextColor(getResources().getColor(R.color.orangea));
			task.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance
					.setTextColor(getResources().getColor(R.color.black));

			all_view.setBackgroundResource(R.color.orangea);
			task_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.white);
			break;
		case 1:
			all.setTextColor(getResources().getColor(R.color.black));
			task.setTextColor(getResources().getColor(R.color.orangea));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance
					.setTextColor(getResources().getColor(R.color.black));

			all_view.setBackgroundResource(R.color.white);
			task_view.setBackgroundResource(R.color.orangea);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.white);
			break;
		case 2:
			all.setTextColor(getResources().getColor(R.color.black));
			task.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.orangea));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance
					.setTextColor(getResources().getColor(R.color.black));

			all_view.setBackgroundResource(R.color.white);
			task_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.orangea);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.white);
			break;
		case 3:
			all.setTextColor(getResources().getColor(R.color.black));
			task.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.orangea));
			in_maintenance
					.setTextColor(getResources().getColor(R.color.black));

			all_view.setBackgroundResource(R.color.white);
			task_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.orangea);
			in_maintenance_view.setBackgroundResource(R.color.white);
			break;
		case 4:
			all.setTextColor(getResources().getColor(R.color.black));
			task.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance.setTextColor(getResources()
					.getColor(R.color.orangea));

			all_view.setBackgroundResource(R.color.white);
			task_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.orangea);
			break;
		}
		// On a swipe the pager is already on this page. On a click this call does the move, and
		// the page change then fires onPageSelected, which repeats the same repaint.
		view_pager.setCurrentItem(id);
	}

	/**
	 * 设置四个标签按钮的样式并切换页面
	 */
	public void changImages(int id) {
		// Four-tab mapping, which skips task: 0 all, 1 no_accept, 2 complete, 3 in_maintenance.
		// The task label is not touched because the four-page groups hide it.
		switch (id) {
		case 0:
			all.setTextColor(getResources().getColor(R.color.orangea));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance
					.setTextColor(getResources().getColor(R.color.black));

			all_view.setBackgroundResource(R.color.orangea);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.white);
			break;
		case 1:
			all.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.orangea));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance
					.setTextColor(getResources().getColor(R.color.black));

			all_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.orangea);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.white);
			break;
		case 2:
			all.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.orangea));
			in_maintenance
					.setTextColor(getResources().getColor(R.color.black));

			all_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.orangea);
			in_maintenance_view.setBackgroundResource(R.color.white);
			break;
		case 3:
			all.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance.setTextColor(getResources()
					.getColor(R.color.orangea));

			all_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.orangea);
			break;
		}
		// Same ordering as in changImage: repaint first, then ask the pager for the page.
		view_pager.setCurrentItem(id);
	}

	/**
	 * 设置最顶上三个按钮的样式
	 */
	public void changTopImage(int topType) {
		// The selected button gets the white drawable for its position and orangea text; the other
		// two get orange drawables and white text. A value other than 0, 1 or 2 leaves all three
		// buttons unchanged.
		switch (topType) {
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

		}

	}

	@Override
	public void onClick(View v) {
		// One handler serves every clickable view and branches on its resource id.
		int id = v.getId();
		if (id == R.id.all_repair) {
			// A group switch runs in this order: store the group, repaint the top buttons, refill
			// mList3, give the pager a fresh adapter, show or hide the task tab, then highlight
			// and select page 0.
			topType = 0;
			changTopImage(topType);
			mList3.clear();
			mList3.addAll(mList);
			// The list object stays the same and only its contents change, so the pager gets a new
			// adapter that asks for the new group's pages.
			mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
					mList3);
			view_pager.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			// Only the five-page group has a page for index 1 in changImage, so the task label and
			// its underline are shown again here.
			task.setVisibility(View.VISIBLE);
			task_view.setVisibility(View.VISIBLE);
			// Both repaints the tabs and returns the pager to the first page of the group.
			changImage(0);

		} else if (id == R.id.my_task) {
			topType = 1;
			changTopImage(topType);
			mList3.clear();
			mList3.addAll(mList1);
			mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
					mList3);
			view_pager.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			// Hidden because the four-page groups have no task page and changImages never recolors
			// it.
			task.setVisibility(View.GONE);
			task_view.setVisibility(View.GONE);
			changImages(0);

		} else if (id == R.id.task_management) {
			topType = 2;
			changTopImage(topType);
			mList3.clear();
			mList3.addAll(mList2);
			mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
					mList3);
			view_pager.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			task.setVisibility(View.GONE);
			task_view.setVisibility(View.GONE);
			changImages(0);
		} else if (id == R.id.all) {
			// The same label maps to a different page index by layout; for example, no_accept
			// below resolves to 2 with five pages and to 1 with four.
			if (mList3.size() == 5) {
				changImage(0);
			} else {
				changImages(0);
			}

		} else if (id == R.id.task) {
			// No size check is needed: the task label is visible only while the five-page group is
			// showing.
			changImage(1);

		} else if (id == R.id.no_accept) {
			if (mList3.size() == 5) {
				changImage(2);
			} else {
				changImages(1);
			}

		} else if (id == R.id.complete) {
			if (mList3.size() == 5) {
				changImage(3);
			} else {
				changImages(2);
			}
		} else if (id == R.id.in_maintenance) {
			if (mList3.size() == 5) {
				changImage(4);
			} else {
				changImages(3);
			}
		} else if (id == R.id.back) {
			// Closes this screen and returns to whatever started it.
			finish();
		} else if (id == R.id.apply) {
			// Opens ApplyAct with the string extra "type" set to "0"; this activity stays on the
			// back stack underneath it.
			Intent it = new Intent(this, ApplyAct.class);
			it.putExtra("type", "0");
			startActivity(it);
		}
	}
}
