/*
 * Lists the courses the current teacher teaches in the current school year and term, and returns
 * the one tapped to the caller. getData runs once in onCreate: it fills course_list from the
 * response, then fills mList with the names in the same order, so a list position indexes both
 * lists. A tap puts the Course at that position into an Intent and finishes with result code 2.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/******************************************************************************
 * 用户选择科目
 *****************************************************************************/
public class SubjectsAct extends Activity {
	
	Button backs_back;
	MobileOAApp mApplication;

	ListView list;
	ClassListAdapter mAdapter;
	List<String> mList=new ArrayList<String>();
	List<Course> course_list=new ArrayList<Course>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_subjects);
		
		mApplication=(MobileOAApp)getApplicationContext();

		backs_back = (Button) findViewById(R.id.backs_back);
		backs_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list=(ListView)findViewById(R.id.list);
		mAdapter = new ClassListAdapter(this, mList);
		list.setAdapter(mAdapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// Works because mList, which the adapter shows, was built from course_list index
				// by index.
				Course c=course_list.get(position);
				Intent intent = new Intent(SubjectsAct.this, CreatTestAct.class);
				intent.putExtra("course", c);
				SubjectsAct.this.setResult(2, intent);
				finish();
			}
			
		});
		
		getData();
	}
	private void getData(){
		JSONObject jsonObject;
		try {
			JsonUtil jsonUtil = JsonUtil.getInstance(this);
			JSONObject hashmap = new JSONObject();// 查询条件
			hashmap.put("teacher_id",mApplication.getTeacher_id());
			hashmap.put("school_year", mApplication.getSchoolYear());
			hashmap.put("school_term", mApplication.getSchoolTerm());
			String jsons = jsonUtil.head("get_exam_teacher_course").cond(hashmap).requestApi();
			jsonObject = new JSONObject(jsons);
			// Courses are read only when code is "0" and data_count is not "0"; any other response
			// leaves the list empty with no message.
			if(jsonObject.getString("code").equals("0")){
				if(!jsonObject.getString("data_count").equals("0")){
					JSONArray data_list=jsonObject.getJSONArray("data");
					for(int i=0;i<data_list.length();i++){
						Course course=new Course();
						course.setCourse_id(data_list.getJSONObject(i).getString("course_id"));
						course.setCourse_name(data_list.getJSONObject(i).getString("course_name"));
						course_list.add(course);
					}
				}
			}
		} catch (Exception e) {
			// After the toast, any courses parsed before the failure are still added to the list
			// below.
			e.printStackTrace();
			Toast.makeText(this, "获取科目失败", Toast.LENGTH_SHORT).show();
		}
		
		// The names are copied only after parsing ends, so the adapter sees a single complete
		// update.
		for(int i=0;i<course_list.size();i++){
			mList.add(course_list.get(i).getCourse_name());
		}
		mAdapter.notifyDataSetChanged();
	}
}
