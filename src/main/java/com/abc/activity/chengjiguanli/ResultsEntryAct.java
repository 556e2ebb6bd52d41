/*
 * Lists the user's exams for the current school year and term in an expandable list and lets the
 * user sort them, create a new one, or act on an exam through ResultAdapter. getData runs on every
 * onResume: it empties mList, calls get_exam_list, parses each exam with its classes and teachers
 * into AddClass objects and binds a fresh ResultAdapter with all groups collapsed. Tapping the
 * name, time or status header sorts mList in place, flips that header's direction flag and rebinds
 * with every group expanded. The adapter's delete action reports through handler, whose message 1
 * calls getData again.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultsEntryAct extends Activity implements View.OnClickListener {
	TextView creat;
	MobileOAApp mApplication;
	/**
	 * The one list shared with every ResultAdapter built here; it is cleared and refilled in
	 * place, never replaced.
	 */
	List<AddClass> mList = new ArrayList<AddClass>();
	ResultAdapter mAdapter;
	ExpandableListView list;
	TextView text;
	Button back;
	TextView exp_name;
	TextView exp_time;
	TextView exp_type;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_result);
		
		mApplication = (MobileOAApp) getApplicationContext();
		
		back = (Button) findViewById(R.id.backs_back);
		back.setOnClickListener(this);
		
		text = (TextView) findViewById(R.id.text);
		
		creat = (TextView) findViewById(R.id.creat);
		
		creat.setOnClickListener(this);
		
		list = (ExpandableListView) findViewById(R.id.list);
		
		exp_name = (TextView) findViewById(R.id.exp_name);
		
		exp_name.setOnClickListener(this);
		
		exp_time = (TextView) findViewById(R.id.exp_time);
		
		exp_time.setOnClickListener(this);
		
		exp_type = (TextView) findViewById(R.id.exp_type);
		
		exp_type.setOnClickListener(this);
		
		
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		 // Reloading in onResume also refreshes the list after the user returns from CreatTestAct
		 // or EntryReleaseAct.
		 getData();
	}

	private void getData(){
		if(mList!=null){
			// removeAll with the list itself as the argument removes every element and leaves the
			// same object empty.
			mList.removeAll(mList);
		}
		
		 try {
	            JsonUtil jsonUtil = JsonUtil.getInstance(ResultsEntryAct.this);

	            JSONObject hashmap = new JSONObject();
	            hashmap.put("user_id", mApplication.getUserId_2());
	            hashmap.put("school_year", mApplication.getSchoolYear());
	            hashmap.put("school_term", mApplication.getSchoolTerm());

	            // The request is filtered by the application's user id, school year and term; the
	            // reply must hold code and, on success, a data array.
	            String jsons = jsonUtil.head("get_exam_list").cond(hashmap).requestApi();

	            JSONObject json = new JSONObject(jsons);

	            String code = json.getString("code");
	            
	            if (code.equals("0")) {
	            	
	            	JSONArray data = json.getJSONArray("data");
	            	for (int j = 0; j < data.length(); j++) {
						JSONObject json_data = data.getJSONObject(j);
						AddClass a = new AddClass();
						a.setGrade_id(2);
						a.setStu_exam_id(json_data.getString("stu_exam_id"));
						a.setCourse_name(json_data.getString("course_name"));
						a.setCourse_id(json_data.getString("course_id"));
						a.setStu_exam_type_id(json_data.getString("stu_exam_type_id"));
						a.setGrade_no(json_data.getString("grade_no"));
						a.setBegin_date(json_data.getString("begin_date"));
						a.setEnd_date(json_data.getString("end_date"));
						a.setRemark(json_data.getString("remark"));
						a.setClass_id_list(json_data.getString("class_id_list"));
						a.setGrade_name(json_data.getString("grade_name"));
						a.setStu_exam_name(json_data.getString("stu_exam_name"));
						a.setUser_id(json_data.getString("user_id"));
						a.setUser_ids(json_data.getString("user_ids"));
						a.setFull_score(json_data.getString("full_score"));
						
						// Each exam carries its classes and teachers as nested arrays; a missing
						// key or field throws JSONException and falls to the catch below.
						JSONArray classes = json_data.getJSONArray("classes");
						List<BanJi> lists = new ArrayList<BanJi>();
						for (int i = 0; i < classes.length(); i++) {
							BanJi banji = new BanJi();
							banji.setClass_id(classes.getJSONObject(i).getString("class_id"));
							banji.setClass_name(classes.getJSONObject(i).getString("class_name"));
							banji.setGrade_id(classes.getJSONObject(i).getString("grade_id"));
							banji.setStatus(classes.getJSONObject(i).getString("status"));
							lists.add(banji);
						}
						a.setmList(lists);
						
					    
						JSONArray teachers = json_data.getJSONArray("teachers");
						List<Teacher> tList = new ArrayList<Teacher>();
						for (int m = 0; m < teachers.length(); m++) {
							Teacher t = new Teacher();
							t.setTeacher_name(teachers.getJSONObject(m).getString("teacher_name"));
							t.setUser_id(teachers.getJSONObject(m).getString("user_id"));
							tList.add(t);
						}
						a.settList(tList);
						
						mList.add(a);
						
	            	}
					
					// Code "0" shows the list even when data is empty; any other code hides the
					// list and shows the server's msg in text instead.
					text.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
				} else {
					String msg = json.getString("msg");
					text.setVisibility(View.VISIBLE);
					list.setVisibility(View.GONE);
					text.setText(msg);
					
                }

	            
	        } catch (Exception e) {
	        	// Entries parsed before the exception stay in mList and
	        	// are still shown, because the adapter is set after the try block.
	        	Toast.makeText(ResultsEntryAct.this, "数据获取异常", Toast.LENGTH_SHORT).show();
	            e.printStackTrace();
	        }
		
		// A new adapter is bound on every call, success or failure, so the list always reflects
		// mList as it stands after the try block.
		mAdapter = new ResultAdapter(this,mList,handler);
		list.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		list.setGroupIndicator(null);
		// Returning false lets ExpandableListView expand or collapse the tapped group by itself.
		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if(parent.isGroupExpanded(groupPosition)){
				}
				 return false;
			}
		});
		// Every group starts collapsed after a reload, unlike after a sort, which expands them
		// all.
		for(int i=0;i<mList.size();i++){

			list.collapseGroup(i);
		} 
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backs_back:
			finish();
			break;
		case R.id.exp_name :
			// The comparator reads names before the flag flips, so names 1 sorts descending by
			// exam name and then sets it to 0. For example, "B","A","C" become "C","B","A" on the
			// first tap and "A","B","C" on the second.
			Collections
			.sort(mList, new Comparator<AddClass>() {
				@Override
				public int compare(AddClass lhs, AddClass rhs) {
					if (names ==1){
						return rhs.getStu_exam_name()
								.compareTo(lhs.getStu_exam_name());
					}else{
						return lhs.getStu_exam_name().compareTo(rhs.getStu_exam_name());
					}
				}
			});

	if (names==1) {
		names = 0;
	} else {
		names = 1;
	}
	mAdapter = new ResultAdapter(this,mList,handler); ;
	list.setAdapter(mAdapter);
	 for(int i=0;i<mList.size();i++){

			list.expandGroup(i);
		} 
			break;
		case R.id.exp_time :
			Collections
			.sort(mList, new Comparator<AddClass>() {
				@Override
				public int compare(AddClass lhs, AddClass rhs) {
					// Dates are compared as strings, so the order is character order; it matches
					// date order only when every begin_date has the same fixed-width format.
					if (times ==1){
						return rhs.getBegin_date()
								.compareTo(lhs.getBegin_date());
					}else{
						return lhs.getBegin_date().compareTo(rhs.getBegin_date());
					}
				}
			});

	if (times==1) {
		times = 0;
	} else {
		times = 1;
	}
	mAdapter = new ResultAdapter(this,mList,handler); ;
	list.setAdapter(mAdapter);
	 for(int i=0;i<mList.size();i++){

			list.expandGroup(i);
		} 
			break;
		case R.id.exp_type:
			Collections
			.sort(mList, new Comparator<AddClass>() {
				@Override
				public int compare(AddClass lhs, AddClass rhs) {
					if (types ==1){
						return rhs.getRemark()
								.compareTo(lhs.getRemark());
					}else{
						return lhs.getRemark().compareTo(rhs.getRemark());
					}
				}
			});

	if (types==1) {
		types = 0;
	} else {
		types = 1;
	}
	mAdapter = new ResultAdapter(this,mList,handler); ;
	list.setAdapter(mAdapter);
	 for(int i=0;i<mList.size();i++){

			list.expandGroup(i);
		} 
			break;
		case R.id.creat :
			Intent intent= new Intent(ResultsEntryAct.this,CreatTestAct.class);
			// Type "0" opens CreatTestAct for a new exam, as opposed to "1", which ResultAdapter
			// uses for editing.
			intent.putExtra("type", "0");
			startActivity(intent);
			break;

		default :

			break;
		}
	}
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * that thread's looper. Message 1 shows the text and reloads, 2 only shows it, and 3 finishes
	 * the activity.
	 */
	Handler handler = new Handler() {
  	  @Override
  	  public void handleMessage(Message msg) {
  		String msgs = (String) msg.obj;
  	   switch (msg.what) {
  	  
  	   case 1:
  		 Toast.makeText(ResultsEntryAct.this, msgs, Toast.LENGTH_LONG).show();
  		 getData();
  	    break;
  	 
  	   case 2:
  		 Toast.makeText(ResultsEntryAct.this, msgs, Toast.LENGTH_LONG).show();
  	    break;
  	   case 3 :
  		 ResultsEntryAct.this.finish();
  		 break;
  	   default :
  		 break;
  	  } 
  	 }
  	};
  	/**
  	 * Direction flags for the three sort headers: 1 means the next tap sorts descending and 0
  	 * ascending; each tap toggles only its own flag.
  	 */
  	int names = 1;
  	int times = 1;
  	int types = 1;
}
