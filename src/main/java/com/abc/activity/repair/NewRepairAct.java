/*
 * Shows the repair module's top screen: it asks the server which roles the current user holds,
 * builds one to three pages from that answer and puts them in a pager under a row of top tabs.
 * getData must run before findView, because findView reads is_repair and is_header to decide which
 * pages exist and which tabs are visible. The page count then picks one of three tab stylers:
 * changTopImage for three pages, and changTopImage22 or changTopImage23 for two. Each styler also
 * moves the pager and lets faqiBtn show the apply button only on page 0.
 */
package com.abc.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewRepairAct extends FragmentActivity implements View.OnClickListener{
	
	TextView back,my_task,task_management,all_repair,apply;
	ParentViewPager view_pager;
	/**
	 * Pages in pager order; index 0 is always the all-repairs page, so an index passed to a styler
	 * is also the pager position it shows.
	 */
	List<Fragment> mList=new ArrayList<Fragment>();
	RepairViewPagerAdapter mAdapter;
	MobileOAApp appState;
	
	String is_repair="0";//是否是检维修操作员：0否，1是
	String is_header="0";//是否是责任处室主管领导：0否，1是
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_repair);
		// Taken before getData, which needs it for the request helper and the user id.
		appState=(MobileOAApp)getApplicationContext();
		// Must come before findView, since the pages and tabs built there depend on the flags this
		// sets.
		getData();
		findView();
	}
	
	/**
	 * Sends a repair_auth request with the user id, and copies is_repair and is_header from
	 * results only when code is "0". On any other code, or if the request or parsing throws, both
	 * flags keep "0", so the screen falls back to the all-repairs page alone.
	 */
	private void getData(){
		try{
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2());
			String result = jsonUtil.head("repair_auth").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			if (json.getString("code").equals("0")) {
				JSONObject results = json.getJSONObject("results");
				is_repair=results.getString("is_repair");
				is_header=results.getString("is_header");
			} 
		}catch(Exception e){
			
		}
	}
	
	private void findView() {
		back=(TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		apply=(TextView) findViewById(R.id.apply);
		apply.setOnClickListener(this);
		
		all_repair=(TextView) findViewById(R.id.all_repair);
		all_repair.setOnClickListener(this);
		my_task=(TextView) findViewById(R.id.my_task);
		my_task.setOnClickListener(this);
		
		my_task=(TextView) findViewById(R.id.my_task);
		my_task.setOnClickListener(this);
		task_management=(TextView) findViewById(R.id.task_management);
		task_management.setOnClickListener(this);
		view_pager=(ParentViewPager) findViewById(R.id.view_pager);
		
		// Pages are added in a fixed order: with both flags "1" the list is [all, my tasks,
		// management], while with only is_header "1" it is [all, management] and the management
		// page sits at index 1.
		mList.add(new NewRepairFragment(0,appState));
		if(is_repair.equals("1")){
			mList.add(new NewRepairFragment2(1,appState));
		}
		if(is_header.equals("1")){
			mList.add(new NewRepairFragment3(2,appState));
		}
		if(mList.size()==3){
			my_task.setVisibility(View.VISIBLE);
			task_management.setVisibility(View.VISIBLE);
			changTopImage(0);
		}else if(mList.size()==2){//没有全部任务，且有第二个
			// Worked case: is_repair "0" and is_header "1" give size 2, so the else branch hides
			// my_task, shows task_management and styles the pair through changTopImage23(0).
			if(is_repair.equals("1")){//如果页面2显示的是我的任务
				task_management.setVisibility(View.GONE);
				my_task.setVisibility(View.VISIBLE);
				changTopImage22(0);
			}else{
				my_task.setVisibility(View.GONE);
				task_management.setVisibility(View.VISIBLE);
				changTopImage23(0);
			}
		}else if(mList.size()==1){//只有全部任务
			my_task.setVisibility(View.GONE);
			task_management.setVisibility(View.GONE);
			// With one page no styler runs, so this tab is styled by hand here and faqiBtn is
			// never called; apply keeps the visibility the layout gives it.
			all_repair.setBackgroundResource(R.drawable.text_while);
			all_repair.setTextColor(getResources().getColor(R.color.orangea));
		}
		
		// Built only after mList holds every page, since the list decides the pager's page count.
		mAdapter=new RepairViewPagerAdapter(getSupportFragmentManager(), mList);
		view_pager.setAdapter(mAdapter);
		view_pager.setCurrentItem(0);
		
	}

	@Override
	public void onClick(View v) {
		// Each tab click repeats findView's page-count branching, so the styler chosen always
		// matches the tabs that are visible.
		switch(v.getId()){
		case R.id.all_repair:
			if(mList.size()==3){
				changTopImage(0);
			}else if(mList.size()==2){//没有全部任务，且有第二个
				if(is_repair.equals("1")){//如果页面2显示的是我的任务
					changTopImage22(0);
				}else{
					changTopImage23(0);
				}
			}else if(mList.size()==1){//只有全部任务
				all_repair.setBackgroundResource(R.drawable.text_while);
				all_repair.setTextColor(getResources().getColor(R.color.orangea));
			}
			break;
		case R.id.my_task:
			if(mList.size()==3){
				changTopImage(1);
			}else if(mList.size()==2){//没有全部任务，且有第二个
				if(is_repair.equals("1")){//如果页面2显示的是我的任务
					changTopImage22(1);
				}else{
					changTopImage23(1);
				}
			}else if(mList.size()==1){//只有全部任务
				all_repair.setBackgroundResource(R.drawable.text_while);
				all_repair.setTextColor(getResources().getColor(R.color.orangea));
			}
			break;
		case R.id.task_management:
			if(mList.size()==3){
				changTopImage(2);
			}else if(mList.size()==2){//没有全部任务，且有第二个
				if(is_repair.equals("1")){//如果页面2显示的是我的任务
					// In two-page mode the second page is at index 1 whichever tab is shown, so
					// task_management maps to 1 here, not 2.
					changTopImage22(1);
				}else{
					changTopImage23(1);
				}
			}else if(mList.size()==1){//只有全部任务
				all_repair.setBackgroundResource(R.drawable.text_while);
				all_repair.setTextColor(getResources().getColor(R.color.orangea));
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.apply:
			// The type extra is the only data passed to ApplyAct.
			Intent intent = new Intent(this, ApplyAct.class);
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		}
	}
	
	
	/**只有两个的
	 * 改变顶层图片背景***********************************************************
	 */
	public void changTopImage22(int id){
		// Styles the pair all_repair and my_task: the selected tab gets the white drawable and
		// orange text, the other the orange drawable and white text. An id other than 0 or 1
		// changes no style but still moves the pager and sets apply's visibility.
		switch(id){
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
		}
		// The pager follows the tab index directly, which holds because the second page is always
		// at index 1 in two-page mode.
		view_pager.setCurrentItem(id);
		faqiBtn(id);
	}
	
	
	/**只有两个的
	 * 改变顶层图片背景***********************************************************
	 */
	public void changTopImage23(int id){
		// Same pairing as changTopImage22, but with task_management as the right-hand tab, for the
		// case where the second page is the management page.
		switch(id){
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
		}
		view_pager.setCurrentItem(id);
		faqiBtn(id);
	}
	
	/**
	 * 改变顶层图片背景***********************************************************
	 */
	public void changTopImage(int id){
		// Three-tab styler: left, middle and right drawables keep their positions and only the
		// selected one turns white with orange text. Example: id 2 whitens task_management on the
		// right and shows page 2, which is the page added for is_header.
		switch(id){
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
		view_pager.setCurrentItem(id);
		faqiBtn(id);
	}
	
	
	/**
	 * Page 0 is the only index that shows apply; every other value, including out-of-range ones,
	 * hides it.
	 */
	public void faqiBtn(int id){
		if(id==0){
			apply.setVisibility(View.VISIBLE);
		}else{
			apply.setVisibility(View.GONE);
		}
	}

}
