/*
 * Runs the same tabbed list screen with type 2: four AllFragment pages in a pager, four tab labels
 * above them and a search box. Clicking a tab or swiping the pager both lead to changImages, which
 * repaints the label and underline pairs and moves the pager to that index. The page list is held
 * in a field, so a rebuilt view gets a new adapter around the same page objects. Searching sends
 * the query to all pages, and the Enter key hides the soft keyboard.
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
 * The lint check on fragment constructors is off because a constructor with arguments exists next
 * to the default one.
 */
@SuppressLint("ValidFragment")
public class NewRepairFragment3 extends Fragment implements OnClickListener {
	/**
	 * Labels for the tabs; the *_view fields are the bars under them, repainted together in
	 * changImages.
	 */
	TextView all, task, no_accept, complete,in_maintenance;
	View all_view, task_view, no_accept_view, complete_view,in_maintenance_view;
	EditText edittext;
	// 自定义控件，实际上是护着一个ViewPager来使用
	BannerViewPager view_pager;
	/** The inner pager's own id (its pages' tags name it), kept when the page's view is made again. */
	private final int pagerId = View.generateViewId();
	/**
	 * Stored by both constructors; the default constructor gives 2.
	 */
	int topType;
    /**
     * Given to every page; stays null after the default constructor until onCreateView sets it
     * from the activity's application.
     */
    MobileOAApp appState;
	public NewRepairFragment3(int topType,MobileOAApp appState) {
		this.topType = topType;
		this.appState=appState;
	}

	/** The one the framework calls when it makes the fragment again; onCreateView then takes the application. */
	public NewRepairFragment3() {
		this(2, null);
	}

	/**
	 * The four pages in tab order; findView adds them only when the list is empty, so a view
	 * rebuild keeps the existing page objects.
	 */
	List<Fragment> mList = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Must come before findView, since the pages receive appState when they are built.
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
		// The task label and bar are hidden and onClick ignores task, leaving exactly indexes 0 to
		// 3 reachable.
		task.setVisibility(View.GONE);
		task_view.setVisibility(View.GONE);
		// Pages next to the current one are kept built, one on each side.
		view_pager.setOffscreenPageLimit(1);// ViewPager的预加载个数
		if (mList.isEmpty()) {
			// This order is what changImages expects: 0 all, 1 no_accept, 2 complete, 3
			// in_maintenance; the string passed equals the position.
			mList.add(new AllFragment(2, "0",appState));
			mList.add(new AllFragment(2, "1",appState));
			mList.add(new AllFragment(2, "2",appState));
			mList.add(new AllFragment(2, "3",appState));
		}
		mAdapter = new TabFragmentPagerAdapter(getFragmentManager(), mList);// support-v4 r7 has no child manager: the inner pager has an id of its own
		view_pager.setAdapter(mAdapter);
		// Selecting page 0 before the listener is set keeps this first selection out of
		// changImages, leaving the layout's own tab colors.
		view_pager.setCurrentItem(0);
		view_pager.setOnPageChangeListener(mOnPageChangeListener);

		edittext.setOnEditorActionListener(new OnEditorActionListener() {
			// Every mList entry is cast to AllFragment, so nothing else may be added to the list;
			// the text is fetched again for each page.
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Each of the four pages gets the same query,
				// whichever is showing.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 在所有页面中搜索
					for (int i = 0; i < mList.size(); i++) {
						((AllFragment) mList.get(i)).serach(edittext.getText()
								.toString());
					}
				}
				// Not consuming the action lets TextView go on with its default handling.
				return false;
			}
		});

		edittext.setOnKeyListener(onKeyListener);

	}

	/**
	 * A new adapter is made on each findView, wrapping mList for the current pager.
	 */
	TabFragmentPagerAdapter mAdapter;

	private OnKeyListener onKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Both the down and up events of Enter are consumed, so the text box never sees Enter;
			// other keys are not consumed.
			switch (keyCode) {
			// 关闭键盘 搜索/点击回车按钮
			case KeyEvent.KEYCODE_ENTER:
				// getActivity is used on every Enter, so the fragment must still be attached.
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
		// Turns each visible label into its page index; unknown ids are ignored.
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
			// The new index from a swipe goes through changImages, whose setCurrentItem then
			// targets the page already showing.
			changImages(id);
		}
	};

	/**
	 * Paints tab id orange in text and bar and the other three black text with a white bar, then
	 * switches the pager to id. For id 3, in_maintenance and in_maintenance_view go orange and the
	 * others reset. Any id outside 0 to 3 leaves the colors as they were yet is still passed to
	 * setCurrentItem.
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
