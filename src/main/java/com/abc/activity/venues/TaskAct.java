/*
 * Shows three tabs of VenuesFragment in a pager, each built with the arguments 2, a status string
 * "0", "1" or "2", and the app state. Tapping a tab title and swiping a page both go through
 * changImage. changImage recolours the titles and underlines and moves the pager to the matching
 * page. A search action in the edit box runs the query on all three fragments, and the Enter key
 * only hides the soft keyboard.
 */
package com.abc.activity.venues;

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

/**
 * 个人任务
 *
 */
public class TaskAct extends FragmentActivity implements View.OnClickListener{

	/**适配器*/
	TabFragmentPagerAdapter mAdapter;
	List<Fragment> mList = new ArrayList<Fragment>();
	BannerViewPager view_pager;
	
	TextView unconfirmed;
	View unconfirmed_view;
	TextView confirm;
	View confirm_view;
	TextView complete;
	View complete_view;
	
	String topType;
	EditText edittext;
	MobileOAApp appState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_perform);
        // topType is read from the intent but not used anywhere else in this class.
        topType = getIntent().getStringExtra("topType");
        appState = (MobileOAApp)this.getApplicationContext();
        findView();
    }
    
    
   private void findView() {

	   	unconfirmed = (TextView)findViewById(R.id.unconfirmed);
		unconfirmed.setOnClickListener(this);
		unconfirmed_view = (View)findViewById(R.id.unconfirmed_view);
		// Only the first two tab titles are set in code. The third keeps the text from the layout.
		unconfirmed.setText("已申请");
		
		confirm = (TextView)findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		confirm_view = (View)findViewById(R.id.confirm_view);
		confirm.setText("已否决");
		
		complete = (TextView)findViewById(R.id.complete);
		complete.setOnClickListener(this);
		complete_view = (View)findViewById(R.id.complete_view);
		edittext = (EditText)findViewById(R.id.edittext);
		
    	view_pager = (BannerViewPager) findViewById(R.id.view_pager);
		// Keeps one page on each side of the current page alive. With three pages, all three are
		// kept while the middle page is shown.
		view_pager.setOffscreenPageLimit(1);
		
		mList.add(new VenuesFragment(2,"0",appState));
		mList.add(new VenuesFragment(2,"1",appState));
		mList.add(new VenuesFragment(2,"2",appState));
		
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mList);
		view_pager.setAdapter(mAdapter);
		// The first page is selected before the page listener is attached, so changImage is not
		// called for it here.
		view_pager.setCurrentItem(0);
		view_pager.setOnPageChangeListener(mOnPageChangeListener);
		
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every entry in mList was added as a VenuesFragment above, so the cast holds.
				// Each tab filters on the same text.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					for(int i = 0; i < mList.size(); i++){
						((VenuesFragment)mList.get(i)).serach(edittext.getText().toString());
					}
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		
		
		edittext.setOnKeyListener(onKeyListener);
		
	}
   
   
   private View.OnKeyListener onKeyListener= new View.OnKeyListener(){
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter is consumed after hiding the keyboard. Other keys return false and reach the
			// edit box as usual.
			if(keyCode == KeyEvent.KEYCODE_ENTER){
			      InputMethodManager imm = (InputMethodManager)getSystemService(TaskAct.this.INPUT_METHOD_SERVICE); 
			      if (imm.isActive()) {   
			          imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  
			        }  
			        return true;  
			}
			return false;
		}
    };
   
   
   
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.unconfirmed){
			changImage(0);
		}else if(id == R.id.confirm){
			changImage(1);
		}else if(id == R.id.complete){
			changImage(2);
		}
	}
    
    
    /**
     * Maps a tab index to its colours. For example, 1 turns the confirm title and underline
     * orange, resets the other two to black and white, and shows page 1. Other values leave the
     * colours unchanged but are still passed to setCurrentItem.
     */
    public void changImage(int id){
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
		default:
			break;
		}
		
		view_pager.setCurrentItem(id);
    }
    
    
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageSelected(int arg0) {
			// Keeps the tab highlight in step with pages changed by swiping.
			changImage(arg0);
		}
	};
	
	
}
