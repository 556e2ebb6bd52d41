/*
 * Hosts three PrintContentFragment tabs in a ViewPager. It first asks the print_auth API whether
 * the current user is a print manager and passes the answer to each tab and to the new-application
 * screen. Tab titles and swipes both go through changImage, which highlights one title and its
 * underline and moves the pager. A search action on the edit text forwards the keyword to every
 * tab, the Enter key hides the soft keyboard, and the apply button opens ApplyPrintAct.
 */
package com.abc.module.printing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.activity.repair.TabFragmentPagerAdapter;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrintingAct extends FragmentActivity implements View.OnClickListener{
	
	TextView unconfirmed,confirm,complete;
	View unconfirmed_view,confirm_view,complete_view;
	ViewPager view_pager;
	TabFragmentPagerAdapter mAdapter;
	List<Fragment> mList = new ArrayList<Fragment>();
	EditText edittext;
	TextView title;
	Button back;
	TextView apply;
	MobileOAApp appState;
	/**
	 * Stays "0" unless print_auth answers code 0. Each fragment gets its value when it is created,
	 * so it has to be set before findView runs.
	 */
	String is_manager="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_print);
		appState= (MobileOAApp) getApplicationContext();
		getData();
		findView();
	}
	// 获取当前用户是否为印刷管理员
	private void getData() {
		// Runs synchronously on the calling thread inside onCreate, and the request has no paging.
		// Any failure is only printed, which leaves is_manager at "0".
		try {
			JsonUtil jsonUtil = this.appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", this.appState.getUserId_2());

			// json请求接口获取json数据
			String result = jsonUtil.head("print_auth").cond(hashmap)
					.requestApi();
			// 将json数据对接解析获取对应字段
			JSONObject json = new JSONObject(result);
			// Any other code leaves is_manager unchanged and tells the user nothing.
			if (JSONUtils.getString(json, "code").equals("0")) {
				is_manager = JSONUtils.getString(json, "is_manager");
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void findView(){
		title=(TextView) findViewById(R.id.title);
		title.setText("印刷管理");
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		unconfirmed=(TextView) findViewById(R.id.unconfirmed);
		unconfirmed.setOnClickListener(this);
		unconfirmed_view=(View) findViewById(R.id.unconfirmed_view);
		confirm=(TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		confirm_view=(View) findViewById(R.id.confirm_view);
		complete=(TextView) findViewById(R.id.complete);
		complete.setOnClickListener(this);
		complete_view=(View) findViewById(R.id.complete_view);
		edittext=(EditText) findViewById(R.id.edittext);
		view_pager= (ViewPager) findViewById(R.id.view_pager);
		// Keeps one page on each side of the current one alive, so with three tabs the tab two
		// away from the current one may have its view destroyed.
		view_pager.setOffscreenPageLimit(1);
		
		// This order fixes the mapping: positions 0, 1 and 2 become pager "0", "1" and "2", which
		// PrintContentFragment turns into statuses 50, 0 and 60.
		mList.add(new PrintContentFragment("0",is_manager));
		mList.add(new PrintContentFragment("1",is_manager));
		mList.add(new PrintContentFragment("2",is_manager));
		
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mList);
		view_pager.setAdapter(mAdapter);
		view_pager.setCurrentItem(0);
		view_pager.setOnPageChangeListener(mOnPageChangeListener);
		
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
					
					// Only the search action filters, and all three tabs get the same keyword;
					// returning false leaves the event to default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					for(int i=0;i<mList.size();i++){
						((PrintContentFragment)(mList.get(i))).serach(edittext.getText().toString());
					}
					return false;
				}
				return false;
			}});
		edittext.setOnKeyListener(onKeyListener);
		
		apply=(TextView) findViewById(R.id.apply);
		apply.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		int id1 = v.getId();
		if (id1 == R.id.unconfirmed) {
				changImage(0);
		} else if (id1 == R.id.confirm) {
			changImage(1);
		} else if (id1 == R.id.complete) {
			changImage(2);
		} else if (id1 == R.id.apply) {
			// type "0" is sent for a new application; the list adapter sends "1" for edit and "2"
			// for copy.
			Intent intent = new Intent(PrintingAct.this,ApplyPrintAct.class);
			intent.putExtra("type", "0");
			intent.putExtra("is_manager", is_manager);
			startActivity(intent);
		} else if (id1 == R.id.back) {
			finish();
		}
		
	}
	
	//切换标签的选中样式和对应页面
		public void changImage(int id){
			// Highlights the chosen title and its underline and resets the other two. An index
			// outside 0 to 2 changes no colors but is still passed to setCurrentItem.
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
		private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// The action is not checked, so Enter is consumed on both press and release after
				// the keyboard is hidden; other keys pass through.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// 隐藏输入法键盘
					InputMethodManager inputManager = (InputMethodManager) PrintingAct.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputManager.isActive()) {
						inputManager.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					result = true;
				}
				return result;
			}
		};
		
		
		private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int id) {
				// Swipes reuse changImage; its setCurrentItem call names the page that is already
				// selected.
				changImage(id);
			}
		};
		

}
