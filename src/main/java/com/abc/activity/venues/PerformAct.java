/*
 * Shows three VenuesFragment pages, created with "0", "1" and "2", under three tab labels, with
 * one search box that feeds all of them. Tapping a tab and swiping a page both go through
 * changImage. That method highlights the matching label and indicator and moves the pager to that
 * page. A search action from the keyboard passes the box text to every page, and the Enter key
 * hides the keyboard.
 */
package com.abc.activity.venues;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.activity.repair.BannerViewPager;
import com.abc.activity.repair.TabFragmentPagerAdapter;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

public class PerformAct extends FragmentActivity implements View.OnClickListener{

	EditText edittext;
	TextView unconfirmed,confirm,complete;
	View unconfirmed_view,confirm_view,complete_view;
	BannerViewPager view_pager;
	
	/**
	 * Pages are in tab order, so index i matches changImage(i). Every entry must be a
	 * VenuesFragment for the search cast.
	 */
	List<Fragment> mList = new ArrayList<Fragment>();
	TabFragmentPagerAdapter mAdapter;
	MobileOAApp appState;
	String topType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_perform);
		topType = getIntent().getStringExtra("topType");
		appState = (MobileOAApp)getApplicationContext();
		findView();
	}


	private void findView() {
		unconfirmed = (TextView)findViewById(R.id.unconfirmed);
		unconfirmed.setOnClickListener(this);
		unconfirmed_view = (View)findViewById(R.id.unconfirmed_view);
		confirm = (TextView)findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		confirm_view = (View)findViewById(R.id.confirm_view);
		complete = (TextView)findViewById(R.id.complete);
		complete.setOnClickListener(this);
		complete_view = (View)findViewById(R.id.complete_view);
		
		edittext = (EditText)findViewById(R.id.edittext);
		
		view_pager = (BannerViewPager)findViewById(R.id.view_pager);
		// Keeps one page on each side of the current page alive.
		view_pager.setOffscreenPageLimit(1);
		mList.add(new VenuesFragment(1,"0", appState));
		mList.add(new VenuesFragment(1,"1", appState));
		mList.add(new VenuesFragment(1,"2", appState));
		
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),mList);
		view_pager.setAdapter(mAdapter);
		// The page listener is attached after this call, so the starting tab colors come from the
		// layout rather than from changImage.
		view_pager.setCurrentItem(0);
		view_pager.setOnPageChangeListener(mOnPageChangeListener);
		
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every page receives the same query text, whichever tab is showing. False is
				// returned in both branches.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					for(int i=0;i<mList.size();i++){
						((VenuesFragment)mList.get(i)).serach(edittext.getText().toString());
					}
					return false;
				}
				return false;
			}
		});
		
		edittext.setOnKeyListener(onKeyListener);
	}
	
	private View.OnKeyListener onKeyListener = new View.OnKeyListener(){
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
			// Returning true marks the Enter key event as handled after the keyboard is hidden.
			if(keyCode == KeyEvent.KEYCODE_ENTER){
				//获取InputMethodManager,隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
				}
				return true;
			}
			return false;
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unconfirmed:
			changImage(0);
			break;
		case R.id.confirm:
			changImage(1);
			break;
		case R.id.complete:
			changImage(2);
			break;
		}
	}

	
	/**
	 * The id must be 0, 1 or 2. The chosen label and bar turn orangea, and the others revert to
	 * black text and white bars. Any other id changes no colors but is still passed to
	 * setCurrentItem.
	 */
	public void changImage(int id) {
		switch (id) {
		case 0:
			unconfirmed.setTextColor(getResources().getColor(R.color.orangea));
			confirm.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.black));
			
			unconfirmed_view.setBackgroundResource(R.color.orangea);
			confirm_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.white);
			
			break;
		case 1:
			unconfirmed.setTextColor(getResources().getColor(R.color.black));
			confirm.setTextColor(getResources().getColor(R.color.orangea));
			complete.setTextColor(getResources().getColor(R.color.black));
			
			unconfirmed_view.setBackgroundResource(R.color.white);
			confirm_view.setBackgroundResource(R.color.orangea);
			complete_view.setBackgroundResource(R.color.white);
			
			break;
		case 2:
			unconfirmed.setTextColor(getResources().getColor(R.color.black));
			confirm.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.orangea));
			
			unconfirmed_view.setBackgroundResource(R.color.white);
			confirm_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.orangea);
			
			break;
		}
		view_pager.setCurrentItem(id);
	}
	
	/**
	 * onPageSelected calls changImage so that a swipe recolors the tabs. changImage then sets the
	 * same page again.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
		    changImage(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
