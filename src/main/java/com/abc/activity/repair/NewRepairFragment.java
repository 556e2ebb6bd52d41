/*
 * Drives the all-repairs page: a row of five filter tabs, each with an underline view, sits above
 * an inner pager of five AllFragment lists built in tab order. A tab click and a swipe both end in
 * changImage, which highlights tab i and moves the pager to page i, so tab index and page index
 * stay equal. A search submitted from the keyboard goes to every page's serach method, and a
 * separate key listener hides the soft keyboard on Enter. The page list is a field, so it outlives
 * the fragment's view and is filled only once.
 */
package com.abc.activity.repair;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

public class NewRepairFragment extends Fragment implements View.OnClickListener{
	
	TextView all,task,no_accept,complete,in_maintenance;
	
	BannerViewPager view_pager;
	
	/** The inner pager's own id (its pages' tags name it), kept when the page's view is made again. */
	
	private final int pagerId = View.generateViewId();
	List<Fragment> mList=new ArrayList<Fragment>();
	TabFragmentPagerAdapter mAdapter;
	int topType;
	MobileOAApp appState;
	
	EditText edittext;
	
	/**
	 * NewRepairAct builds this page with a non-null application, so onCreateView keeps it as
	 * given.
	 */
	public NewRepairFragment(int topType, MobileOAApp appState) {
		super();
		this.topType = topType;
		this.appState = appState;
	}

	/** The one the framework calls when it makes the fragment again; onCreateView then takes the application. */
	public NewRepairFragment() {
		this(0, null);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-argument path leaves appState null, so it is read from the host activity here,
		// before findView hands it to the pages.
		if (appState == null) appState = (MobileOAApp) getActivity().getApplicationContext();
		// No parent is passed, so root layout attributes that need a parent are not applied to the
		// inflated view.
		View view = inflater.inflate(R.layout.fragment_new_repair, null);
		findView(view);
		return view;
	}


	View all_view,task_view,no_accept_view,complete_view,in_maintenance_view;
	
	private void findView(View view) {
		all=(TextView)view.findViewById(R.id.all);
		all.setOnClickListener(this);
		all_view=view.findViewById(R.id.all_view);
		task=(TextView)view.findViewById(R.id.task);
		task.setOnClickListener(this);
		task_view=view.findViewById(R.id.task_view);
		no_accept=(TextView)view.findViewById(R.id.no_accept);
		no_accept.setOnClickListener(this);
		no_accept_view=view.findViewById(R.id.no_accept_view);
		complete=(TextView)view.findViewById(R.id.complete);
		complete.setOnClickListener(this);
		complete_view=view.findViewById(R.id.complete_view);
		in_maintenance=(TextView)view.findViewById(R.id.in_maintenance);
		in_maintenance.setOnClickListener(this);
		in_maintenance_view=view.findViewById(R.id.in_maintenance_view);
		
		edittext=(EditText) view.findViewById(R.id.edittext);
		
		view_pager=(BannerViewPager)view.findViewById(R.id.view_pager);
		// Must happen before setAdapter, so the pages the adapter adds are tagged with this fixed
		// id rather than the layout's id.
		view_pager.setId(pagerId);
		
		// The task tab and its underline are forced visible, whatever the layout says.
		task.setVisibility(View.VISIBLE);
		task_view.setVisibility(View.VISIBLE);
		
		// Keeps one page on each side of the current one alive.
		view_pager.setOffscreenPageLimit(1);
		
		// Guards against adding a second set of five pages when onCreateView runs again for the
		// same fragment instance.
		if (mList.isEmpty()) {
			// The second argument follows the tab order, so page i is the list shown for tab i in
			// changImage.
			mList.add(new AllFragment(0,"0",appState));
			mList.add(new AllFragment(0,"1",appState));
			mList.add(new AllFragment(0,"2",appState));
			mList.add(new AllFragment(0,"3",appState));
			mList.add(new AllFragment(0,"4",appState));
		}
		
		mAdapter=new TabFragmentPagerAdapter(getFragmentManager(), mList);// support-v4 r7 has no child manager: the inner pager has an id of its own
		view_pager.setAdapter(mAdapter);
		view_pager.setCurrentItem(0);
		// Registered after setCurrentItem(0), so that first move never reaches changImage, and tab
		// 0's look at start comes from the layout.
		view_pager.setOnPageChangeListener(mOnPageChangeListener);
		
		
		
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 软键盘回车事件
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled, and false is returned in both branches, so
				// the event is never reported as consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The cast holds because findView fills mList only with AllFragment pages;
					// each page gets the same query text.
					for(int i=0;i<mList.size();i++){
						((AllFragment)mList.get(i)).serach(edittext.getText().toString());
					}
					return false;
				}
				return false;
			}
		});
		edittext.setOnKeyListener(onKeyListener);
	}
	
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {// 回车时隐藏软键盘
		@Override
		public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
			boolean return_s = false;
			// Both key down and key up reach here, so the keyboard
			// hide request runs for each.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// isActive() reports whether any view is attached to the input method, so the hide
				// request is skipped only when none is.
				if (im.isActive()) {
					im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// Enter is consumed; every other key returns false and keeps the EditText's normal
				// handling.
				return_s = true;
			}
			return return_s;
		}
	};
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.all:
			changImage(0);
			break;
		case R.id.task:
			changImage(1);
			break;
		case R.id.no_accept:
			changImage(2);
			break;
		case R.id.complete:
			changImage(3);
			break;
		case R.id.in_maintenance:
			changImage(4);
			break;
		}
	}

	/**
	 * Gives tab id orange text and an orange underline and gives the other four black text and a
	 * white underline, then shows page id. Example: id 3 turns complete and complete_view orange
	 * and moves the pager to page 3. An id outside 0–4 changes no style but is still passed to
	 * setCurrentItem.
	 */
	public void changImage(int id){
		switch(id){
		case 0:
			all.setTextColor(getResources().getColor(R.color.orangea));
			task.setTextColor(getResources().getColor(R.color.black));
			no_accept.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.black));
			in_maintenance.setTextColor(getResources().getColor(R.color.black));
			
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
			in_maintenance.setTextColor(getResources().getColor(R.color.black));
			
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
			in_maintenance.setTextColor(getResources().getColor(R.color.black));
			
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
			in_maintenance.setTextColor(getResources().getColor(R.color.black));
			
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
			in_maintenance.setTextColor(getResources().getColor(R.color.orangea));
			
			all_view.setBackgroundResource(R.color.white);
			task_view.setBackgroundResource(R.color.white);
			no_accept_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.white);
			in_maintenance_view.setBackgroundResource(R.color.orangea);
			break;
		}
		// When reached from onPageSelected the pager is already on this page, so the call leaves
		// it where it is.
		view_pager.setCurrentItem(id);
	}
	
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int id) {
			// Keeps the tabs in step with swipes; a tab click also lands here once changImage
			// moves the pager, so that tab is styled a second time.
			changImage(id);
		}
	};
}
