/*
 * Shows, in a grid, the classes the signed-in user teaches for a school year and term, and returns
 * the tapped class to the calling activity as a result. onCreate takes the year and term from the
 * launching intent or from the application state, sets up a progress dialog and then calls
 * queryTeachThread directly. That method requests the class list, turns each row into a map in
 * arrayList and binds the grid. ItemClickListener reads arrayList by the tapped position, returns
 * ClassName, ClassID and GradeId with RESULT_OK and finishes.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RenKeBanJi extends Activity {
	 MobileOAApp appState;
	 ProgressDialog pd;
	 private TextView seleView;
	 private TextView renkeView;
	 /**
	  * Grid rows, each holding ItemImg, ItemText (the class name) and ItemId (the class id);
	  * filled once per query and read back by ItemClickListener, so their order must match the
	  * grid's order.
	  */
	 ArrayList<HashMap<String,Object>> arrayList;
	 private String school_year;
	 private int school_term;
	 
	 
	 public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.selectcourse);
		    // 实例化
		    seleView = (TextView) findViewById(R.id.seleView);
		    seleView.setText("您的任课班级：");
		    // 实例化
		    renkeView = (TextView) findViewById(R.id.renkeView);
		    renkeView.setText(" ");
		    appState = ((MobileOAApp) getApplicationContext());
		    
		    Intent data = getIntent();
		   
		    // When an intent is present, a missing SchoolYear extra leaves school_year null, while
		    // a missing SchoolTerm falls back to the application's term.
		    if (data != null) {
				school_year = data.getStringExtra("SchoolYear");
				school_term = data.getIntExtra("SchoolTerm", appState.getSchoolTerm());
			} else {
				school_year = appState.getSchoolYear();
				school_term = appState.getSchoolTerm();
			}
		    
		    pd = new ProgressDialog(this);
		    
		    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("数据载入中，请稍候！");
			arrayList = new ArrayList<HashMap<String, Object>>();
			getdataThread();
	 }
	 
	 /**
	  * No thread is started here, so the query runs on the thread that calls onCreate.
	  */
	 private void getdataThread() {
		 queryTeachThread();
	 }
	  
	 private void queryTeachThread(){
			try {
				pd.setMessage("数据查询中，请稍候...");
				pd.show();
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject cond = new JSONObject();
				cond.put("school_year", school_year);
	            cond.put("school_term", school_term);
	            cond.put("industry_no", appState.getUserName());
	            List<String> data = new ArrayList<>();
	            data.add("class_id");
	            data.add("class_name");
	            data.add("course_id");
	            data.add("course_name");
	            data.add("teacher_id");
	            data.add("teacher_name");
	            data.add("is_class_teacher");
	            // Asks the getData API for the teacher_class_list set, filtered by year, term and
	            // the user name sent as industry_no, and names the seven fields wanted;
	            // resolveJson then loads the reply so getCode, getJsonObj and the moveToNext
	            // cursor below can read it.
	            String json = jsonUtil.head("getData", "teacher_class_list").cond(cond).setData(data).page().requestApi();
	            jsonUtil.resolveJson(json);
	            
	            pd.hide();
				GridView gridview = (GridView) findViewById(R.id.AllDept);
				Log.i("TAG", "json:"+json);
	            
	            // Only code 0 fills the grid; any other code leaves the grid without an adapter
	            // and shows no message.
	            if (jsonUtil.getCode() == 0) {
	                // A total of 0 skips the cursor loop and writes "（无）" in renkeView instead of
	                // binding an adapter.
	                if (jsonUtil.getJsonObj().getInt("total") != 0) {
	                    while (jsonUtil.moveToNext()) {
	                        HashMap<String, Object> map = new HashMap<String, Object>();
	                    	// Every cell uses the same icon; the class name is the label, and the
	                    	// class id is kept for the click handler.
	                    	map.put("ItemImg", R.drawable.stu_manage);
	                           
	                        map.put("ItemText", jsonUtil.getStringColumn("class_name"));
	                        map.put("ItemId",  jsonUtil.getStringColumn("class_id"));
	                        
	                        arrayList.add(map);
	                    }
	                    
	                    Log.i("TAG", "size:"+arrayList.size());
	                    
	                    SimpleAdapter saImageItems = new SimpleAdapter(this,
	                			arrayList,// 数据来源 
	                			R.layout.nav_item,// nav_item的XML实现 
	                			 
	                			//动态数组与ImageItem对应的子项        
	                			new String[] {"ItemImg", "ItemText"}, 
	                			 
	                			//ImageItem的XML文件里面的一个ImageView和一个TextView的ID

	                			new int[] {R.id.itemImage,R.id.itemText});        
	                	//添加并且显示
	                	gridview.setAdapter(saImageItems);
	                 	//添加点击
	                	gridview.setOnItemClickListener(new ItemClickListener());
	                    
	                }else{
                    	renkeView.setText("（无）");
    	        	}
	            }
			}  catch (Exception e) {
				// A failure in building, sending or parsing the request hides the spinner and
				// shows the exception message in a dialog.
				pd.hide();
				showMsg("查询失败，错误信息:"+e.getMessage());
			}
	 }
	 
	 
	 @Override
	 protected void onDestroy() {
		 // The query path only hides pd, so it is still attached here; dismiss releases its window
		 // before the activity goes away.
		 if (pd != null) {
			 pd.dismiss();
		 }
		 super.onDestroy();
	 }
	 
	 private void showMsg(String msg) {
			new AlertDialog.Builder(this).setMessage(msg)
					.setPositiveButton("Ok", null).show();
		}
	class ItemClickListener implements AdapterView.OnItemClickListener{
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int 
                 position,long id)
             {
				 
				 HashMap<String, Object> item=arrayList.get(position);
				 
				 	String itemId = (String) item.get("ItemId");
				 	String itemText = (String) item.get("ItemText");
				 	Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("ClassName", itemText);
					bundle.putString("ClassID", itemId);
					// GradeId is looked up from the class id in the application state and parsed
					// as an int; a non-numeric value throws NumberFormatException here, before any
					// result is set.
					bundle.putInt("GradeId", Integer.parseInt(appState.getGradeID(itemId)));
					Log.i("TAG", "ClassName："+itemText);
					Log.i("TAG", "ClassID："+itemId);
					intent.putExtras(bundle);
					RenKeBanJi.this.setResult(RESULT_OK, intent);
					// Sets the new-data flag in the application state before finish hands the
					// result back to the caller.
					appState.setNewData(true);
					RenKeBanJi.this.finish();
             }
                 public void onItemLongClick(AdapterView<?> parent, View view, int position,
                		long id) {
                	 Log.i("TAG", "LongLongLongLongLongLong");
                 }
                           
             }
	 
	 
	 
}
