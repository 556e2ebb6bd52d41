/*
 * Builds a tabbed list screen: four tab labels sit above a pager of four AllFragment pages, with a
 * search box on top. A tab click and a swipe both end in changImages, which recolors the labels
 * and their underline views and then moves the pager, so tabs and pages stay in step. The page
 * list is a field that outlives the view, so each onCreateView wraps the same page objects in a
 * fresh adapter. A search action sends the box's text to every page, and Enter closes the soft
 * keyboard.
 */
package com.abc.activity.repair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's fragment-constructor check is silenced because the class also keeps a two-argument
 * constructor beside the no-argument one.
 */
@SuppressLint("ValidFragment")
public class NewRepairFragment2 extends Fragment implements OnClickListener {
	/**
	 * Tab labels; each has a matching *_view field below it, and changImages colors every label
	 * and its view as a pair.
	 */
	TextView all, task, no_accept, complete,in_maintenance;
	View all_view, task_view, no_accept_view, complete_view,in_maintenance_view;
	EditText edittext;
	// 自定义控件，实际上是护着一个ViewPager来使用
	BannerViewPager view_pager;
	/** The inner pager's own id (its pages' tags name it), kept when the page's view is made again. */
	private final int pagerId = View.generateViewId();
	/**
	 * Set by either constructor; the no-argument path stores 1.
	 */
	int topType;
    /**
     * Application object handed to each page; null after the no-argument constructor until
     * onCreateView fills it.
     */
    MobileOAApp appState;
	public NewRepairFragment2(int topType,MobileOAApp appState) {
		this.topType = topType;
		this.appState=appState;
	}

	/** The one the framework calls when it makes the fragment again; onCreateView then takes the application. */
	public NewRepairFragment2() {
		this(1, null);
	}

	/**
	 * Holds the four pages in tab order; as a field it survives a view rebuild, and findView fills
	 * it only while empty, so the same page objects are reused.
	 */
	List<Fragment> mList = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Has to run before findView, because the pages are built with appState.
		if (appState == null) appState = (MobileOAApp) getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.fragment_new_repair, null);
		findView(view);
		return view;
	}

	private void findView(View view) {
		all = (TextView) view.findViewById(R.id.all);// 全部
		all.setOnClickListener(this);
		all_view = view.findViewById(R.id.all_view);
		task = (TextView) view.findViewById(R.id.task);// 任务
		task.setOnClickListener(this);
		task_view = view.findViewById(R.id.task_view);
		no_accept = (TextView) view.findViewById(R.id.no_accept);// 未接受
		no_accept.setOnClickListener(this);
		no_accept_view = view.findViewById(R.id.no_accept_view);
		complete = (TextView) view.findViewById(R.id.complete);// 完成
		complete.setOnClickListener(this);
		complete_view = view.findViewById(R.id.complete_view);
		in_maintenance = (TextView) view.findViewById(R.id.in_maintenance);// 维修中
		in_maintenance.setOnClickListener(this);
		in_maintenance_view = view.findViewById(R.id.in_maintenance_view);

		edittext = (EditText) view.findViewById(R.id.edittext);
		view_pager = (BannerViewPager) view.findViewById(R.id.view_pager);
		view_pager.setId(pagerId);
		// The task tab and its underline are hidden, and onClick has no case for task, so only
		// indexes 0 to 3 can be chosen.
		task.setVisibility(View.GONE);
		task_view.setVisibility(View.GONE);
		// One page on each side of the current one stays built, so a neighbouring tab is ready
		// when reached.
		view_pager.setOffscreenPageLimit(1);// ViewPager的预加载个数
		if (mList.isEmpty()) {
			// Page order must match changImages: index 0 is all, 1 no_accept, 2 complete, 3
			// in_maintenance; each string argument equals its index.
			mList.add(new AllFragment(1, "0",appState));
			mList.add(new AllFragment(1, "1",appState));
			mList.add(new AllFragment(1, "2",appState));
			mList.add(new AllFragment(1, "3",appState));
		}
		mAdapter = new TabFragmentPagerAdapter(getFragmentManager(), mList);// support-v4 r7 has no child manager: the inner pager has an id of its own
		view_pager.setAdapter(mAdapter);
		// The page-change listener is attached only after this, so the first selection does not
		// pass through changImages and the tabs keep the layout's starting colors.
		view_pager.setCurrentItem(0);
		view_pager.setOnPageChangeListener(mOnPageChangeListener);

		edittext.setOnEditorActionListener(new OnEditorActionListener() {
			// Each entry of mList is cast to AllFragment, so the list must hold only that type;
			// the box's text is read once per page.
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The query is sent to every page, not just the
				// visible one.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 在所有页面中搜索
					for (int i = 0; i < mList.size(); i++) {
						((AllFragment) mList.get(i)).serach(edittext.getText()
								.toString());
					}
				}
				// Returning false leaves the action unconsumed, so TextView's own handling of it
				// still runs.
				return false;
			}
		});

		edittext.setOnKeyListener(onKeyListener);

	}

	/**
	 * Replaced on each findView, so it always wraps mList for the pager of the current view.
	 */
	TabFragmentPagerAdapter mAdapter;

	private OnKeyListener onKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter is consumed on both its down and up events, so it never reaches the text box;
			// every other key returns false and passes through.
			switch (keyCode) {
			// 关闭键盘 搜索/点击回车按钮
			case KeyEvent.KEYCODE_ENTER:
				// Needs the fragment attached, since getActivity is called on each Enter.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				return true;
			}
			return false;
		}

	};

	@Override
	public void onClick(View v) {
		// Maps each visible tab label to its page index; any other id does nothing.
		switch (v.getId()) {
		case R.id.all:
			changImages(0);
			break;
		case R.id.no_accept:
			changImages(1);
			break;
		case R.id.complete:
			changImages(2);
			break;
		case R.id.in_maintenance:
			changImages(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 滑动切换监听
	 */
	private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int id) {
			// A swipe arrives here with the new index, and changImages then calls setCurrentItem
			// on the page the pager already shows.
			changImages(id);
		}
	};

	/**
	 * Colors tab id orange, both its label text and its underline view, and resets the other three
	 * to black text over a white underline, then shows page id. For id 2, complete and
	 * complete_view turn orange and the rest reset. Ids outside 0 to 3 change no colors but still
	 * reach setCurrentItem.
	 */
	public void changImages(int id) {

		switch (id) {
		case 0:
			all.setTextColor(getResources().getColor(R.color.orangea));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance.setTextColor(getResources().getColor(R.color.black));
			all_view.setBackgroundResource(R.color.orangea);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.white);
			break;
		case 1:
			all.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.orangea));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance.setTextColor(getResources().getColor(R.color.black));
			all_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.orangea);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.white);
			break;
		case 2:
			all.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.orangea));
			in_maintenance.setTextColor(getResources().getColor(R.color.black));
			all_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.orangea);
			in_maintenance_view.setBackgroundResource(R.color.white);
			break;
		case 3:
			all.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance.setTextColor(getResources().getColor(R.color.orangea));
			all_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.orangea);
			break;
		}
		view_pager.setCurrentItem(id);
	}

}
