/*
 * Shows the students of one class for a year and term in a grid and returns the tapped student to
 * the launching activity. onCreate reads the class id, year and term from the intent, with app
 * defaults filling any gaps. queryStuThread then fetches the student rows on the calling thread,
 * filling stuItem and stuIdItem row by row, and ShowAllClass builds the grid from the first num
 * rows. A tap finishes with RESULT_OK carrying the display text, school number, student id and the
 * whole stuIdItem list.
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

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectStuID extends Activity {
	/**
	 * Count of fetched rows; it stays 0 until a query succeeds and bounds the grid rows in
	 * ShowAllClass.
	 */
	private int num;
	private String class_ID;
	ProgressDialog pd;
	MobileOAApp appState; 
	/**
	 * Per row, [0] holds "seat_name" display text and [1] holds school_no; row i lines up with
	 * stuIdItem entry i and grid position i.
	 */
	String[][] stuItem;
	private int grade_ID;
	private String school_year;
	private int school_term;
	/**
	 * One map per fetched student, holding its school number under stuIdItem and its id under
	 * student_id.
	 */
	ArrayList<HashMap<String, Object>> stuIdItem=new ArrayList<HashMap<String, Object>>();
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);   
    	setContentView(R.layout.selectstuid);
    	appState = (MobileOAApp) getApplicationContext();
    	num = 0;
    	pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");  
		Intent data = getIntent();
		
		if (data != null) {
			class_ID=data.getStringExtra("ClassID");
			school_year = data.getStringExtra("SchoolYear");
			// The year falls back to the app's current year when the extra is missing, and the
			// term falls back through getIntExtra's default.
			if (school_year == null)
				school_year = appState.getSchoolYear();
			school_term = data.getIntExtra("SchoolTerm",appState.getSchoolTerm());
		} else {
			class_ID="48";
			school_year = appState.getSchoolYear();
			school_term = appState.getSchoolTerm();
		}
		Log.i("TAG", "stdFind ClassID"+class_ID);
		// This placeholder is replaced by an array sized to the fetched row count once the query
		// parses.
		stuItem=new String[70][2];
		queryThread(class_ID);
	}
	
	private void ShowAllClass() {
		ArrayList<HashMap<String, Object>> ClassItem = new ArrayList<HashMap<String, Object>>();
        GridView gridview = (GridView) findViewById(R.id.AllClass);
        for (int i=0;i<num;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", 0);
			map.put("itemText", stuItem[i][0]);
			ClassItem.add(map);
        }
        SimpleAdapter saImageItems = new SimpleAdapter(this, ClassItem,
        		R.layout.nav_item, new String[] { "itemImage", "itemText" }, 
                new int[] { R.id.itemImage, R.id.itemText });
        gridview.setAdapter(saImageItems);
        gridview.setOnItemClickListener(new ItemClickListener());
	}
	
	
	
	public void onClick(View view) {
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes stuItem and stuIdItem in parallel, because grid rows are built
			// in fetch order.
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("StuName", (String) item.get("itemText"));
			bundle.putString("StuID", stuItem[position][1]);	
			bundle.putString("student_id", stuIdItem.get(position).get("student_id").toString());	
			// The whole list goes back as a Serializable extra, since ArrayList and HashMap are
			// both serializable.
			intent.putExtra("ClassItem", stuIdItem);
			System.out.println(stuIdItem.get(position).get("student_id"));
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			appState.setNewData(true);
			finish();
		}
    }
	
	
	private void queryThread(String class_ID) {
		queryStuThread(class_ID);
	}
	
	
	/**
	 * Fetches the class's student rows and fills both parallel arrays. On any exception it
	 * dismisses the dialog and shows an alert, leaving the activity open with no result set.
	 */
	private void queryStuThread(String class_ID) {
		try {//查询班级学生列表
			pd.setMessage("数据查询中，请稍候...");
			pd.show(); 
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", school_year);
			cond.put("school_term", school_term);
			cond.put("class_id", class_ID);
			List<String> data = new ArrayList<String>();
			data.add("class_id");
			data.add("seat_no");
			data.add("student_id");
			data.add("school_no");
			data.add("name");
			data.add("sex");
			data.add("enter_school_time");
			String json = jsonUtil.head("getData", "student").cond(cond).setData(data).page().requestApi();
			jsonUtil.resolveJson(json);
			int i =0;
			stuItem=new String[jsonUtil.getCount()][2];
			while (jsonUtil.moveToNext()) {
				// For example, seat_no "3" and student_name "X" give the display text "3_X".
				stuItem[i][0]=jsonUtil.getStringColumn("seat_no")+"_"+jsonUtil.getStringColumn("student_name");
				stuItem[i][1]=jsonUtil.getStringColumn("school_no");
				 String student_id=jsonUtil.getStringColumn("student_id");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("stuIdItem", stuItem[i][1]);
				map.put("student_id", student_id);
				stuIdItem.add(map);
		
				i++;
			}
			
			// num is set only after every row has parsed, so a failure partway through leaves the
			// grid unbuilt.
			num = jsonUtil.getCount();
			ShowAllClass();
			pd.dismiss(); 
		} catch (Exception e) {
			pd.dismiss();
			showMsg("查询失败，错误信息:"+e.getMessage());
		}
	}
	private void showMsg(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setPositiveButton("Ok", null).show();
	}
}
