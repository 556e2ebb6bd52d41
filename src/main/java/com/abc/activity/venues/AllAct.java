/*
 * Shows five tabs over a swipeable pager of five VenuesFragment pages, plus one search box whose
 * search action is sent to all five pages. Tapping a tab and swiping the pager both go through
 * changImage, which recolors the labels and underlines and moves the pager, so the highlight and
 * the visible page stay in step. onCreate must set appState before findView runs, because every
 * page is built with it. Tab position i, pager position i and the i-th entry of mList all refer to
 * the same page.
 */
package com.abc.activity.venues;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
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

public class AllAct extends FragmentActivity implements OnClickListener{
	/**
	 * The five tab labels; each label is recolored together with the underline view of the same
	 * name on the next line.
	 */
	TextView all,task,no_accept,in_maintenance,complete;
	View all_view,task_view,no_accept_view,complete_view,in_maintenance_view;
	BannerViewPager view_pager;
	EditText edittext;
	/**
	 * Pages in tab order. The search loop casts every entry to VenuesFragment, so only that type
	 * may be added here.
	 */
	List<Fragment> mList = new ArrayList<Fragment>();
	TabFragmentPagerAdapter mAdapter;
	/**
	 * Read from the launching intent in onCreate but not passed to the pages here.
	 */
	String topType;
	MobileOAApp appState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_all);
		topType=this.getIntent().getStringExtra("topType");
		// Must come before findView, which hands appState to each page it creates.
		appState=(MobileOAApp)getApplicationContext();
		findView();
	}
	
	private void findView(){
		all=(TextView)findViewById(R.id.all);
		all.setOnClickListener(this);
		all_view=(View)findViewById(R.id.all_view);
		task=(TextView)findViewById(R.id.task);
		task.setOnClickListener(this);
		task_view=(View)findViewById(R.id.task_view);
		no_accept=(TextView)findViewById(R.id.no_accept);
		no_accept.setOnClickListener(this);
		no_accept_view=(View)findViewById(R.id.no_accept_view);
		complete=(TextView)findViewById(R.id.complete);
		complete.setOnClickListener(this);
		complete_view=(View)findViewById(R.id.complete_view);
		in_maintenance=(TextView)findViewById(R.id.in_maintenance);
		in_maintenance.setOnClickListener(this);
		in_maintenance_view=(View)findViewById(R.id.in_maintenance_view);
		
		edittext = (EditText) findViewById(R.id.edittext);
		
		view_pager = (BannerViewPager)findViewById(R.id.view_pager);
		// Keeps one page on each side of the current one ready; the other pages may be rebuilt
		// when the user returns to them.
		view_pager.setOffscreenPageLimit(1);
		// Only the second argument differs between pages, "0" to "4", matching tab positions 0 to
		// 4.
		mList.add(new VenuesFragment(0,"0",appState));
		mList.add(new VenuesFragment(0,"1",appState));
		mList.add(new VenuesFragment(0,"2",appState));
		mList.add(new VenuesFragment(0,"3",appState));
		mList.add(new VenuesFragment(0,"4",appState));
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mList);
		view_pager.setAdapter(mAdapter);
		view_pager.setCurrentItem(0);
		view_pager.setOnPageChangeListener(mOnPageChangeListener);
		
		// On the keyboard's search action the current text goes to every page, not just the
		// visible one, so all five pages receive the same query. Both paths return false, which
		// leaves the action to the default handling.
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
              
            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
                 if(actionId==EditorInfo.IME_ACTION_SEARCH ){
                	 for(int i=0;i<mList.size();i++){
                		 ((VenuesFragment)mList.get(i)).serach(edittext.getText().toString());
                	 }
                    return false;  
                }  
                return false;  
            }  
        });  
		// Enter hides the keyboard and is consumed here; see onKeyListener.
		edittext.setOnKeyListener(onKeyListener);
	}

	@Override
	public void onClick(View v) {
		// Maps each tab id to its page position. Note complete is 3 and in_maintenance is 4, which
		// must match the order pages are added to mList. Any other id does nothing.
		int id=v.getId();
		if(id==R.id.all){
			changImage(0);
		}else if(id==R.id.task){
			changImage(1);
		}else if(id==R.id.no_accept){
			changImage(2);
		}else if(id==R.id.complete){
			changImage(3);
		}else if(id==R.id.in_maintenance){
			changImage(4);
		}
	}
	
	/**
	 * The selected tab gets orange text and an orange underline; the other four get black text and
	 * a white underline. An id outside 0 to 4 matches no case, so colors stay as they were, but
	 * setCurrentItem is still called with it.
	 */
	public void changImage(int id){
		switch (id) {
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
		// Called from both onClick and onPageSelected, so the pager ends on the highlighted tab
		// whichever way the user changed it.
		view_pager.setCurrentItem(id);
	}
	
	private OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only KEYCODE_ENTER is consumed (returns true); every other key returns false and
            // reaches the EditText as usual.
            boolean bool = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    InputMethodManager imm = (InputMethodManager) AllAct.this.getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    bool = true;
                    break;
            }
            return bool;
        }
    };
    
	private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(final int id) {
			changImage(id);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

}
