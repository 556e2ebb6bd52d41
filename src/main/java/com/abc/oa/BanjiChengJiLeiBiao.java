/*
 * Shows one class's scores for one exam as a table. The ExamID and ClassGradeID extras drive two
 * API calls through the shared JsonUtil. ReadExamCourse fills the parallel courseId and courseName
 * arrays first, because ShowAllScore derives its column count and labels from them. With no
 * courses, a dialog closes the activity when dismissed. Otherwise a header row plus one row per
 * student goes into table2, and tapping a row shows its values in a dialog.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BanjiChengJiLeiBiao extends Activity {

	private static final String TAG = BanjiChengJiLeiBiao.class.getSimpleName();
	 ProgressDialog pd;
	 MobileOAApp appState;
	 /**
	  * Parallel to courseName: the same index is the same course, and the length sz gives a row of
	  * sz+4 columns.
	  */
	 private int[] courseId;
	 private String[] courseName;
 	 private String ClassId;
 	 private String ExamId;
 	 private int ListType;
 	ListView lv2;
 	/**
 	 * Row 0 is the header, so a list position indexes this list directly.
 	 */
 	ArrayList<TableAdapter.TableRow> table2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjichengjileibiao);
		appState = (MobileOAApp)getApplicationContext();
		lv2 = (ListView) findViewById(R.id.ListView01);
		table2 = new ArrayList<TableAdapter.TableRow>();
		Intent data = getIntent();   
        if(data != null){   
        	ExamId = data.getStringExtra("ExamID");
  	        ClassId = data.getStringExtra("ClassGradeID");	            
        }   
 	    Log.i("TAG","ListType:"+ListType);
 	    pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		pd.setMessage("数据载入中，请稍候！");
		// A return of 0 means no courses; dismissing the dialog finishes the activity instead of
		// showing a table.
		if(ReadExamCourse(ExamId,ClassId) == 0){
			new AlertDialog.Builder(BanjiChengJiLeiBiao.this).setMessage("所选择班级无考试科目").setPositiveButton("Ok",null).show()
				.setOnDismissListener(new DialogInterface.OnDismissListener(){
					public void onDismiss(DialogInterface dialog){ finish(); }
				});
		}
		else
 			ShowAllScore(ExamId,ClassId);

	}
	@Override
	protected void onStart() {
		Log.i("TAG", "onStart...");
		super.onStart();
	}
	@Override
	protected void onResume() {
		Log.i("TAG", "onResume...");
		super.onResume();
	}
	@Override
	protected void onPause() {
		Log.i("TAG", "onPause...");
		super.onPause();
	}
	@Override
	protected void onStop() {
		Log.i("TAG", "onStop...");
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		Log.i("TAG", "onDestroy...");
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		Log.i("TAG", "onRestart...");
		super.onRestart();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("TAG", "onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("TAG", "onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "onNewIntent...");
		super.onNewIntent(intent);
	}
	/*
	 * set courseid[],coursename[]
	 */
	 private int ReadExamCourse(String ExamID,String ClassID){
		   	Log.d(TAG,"ReadExamCourse");
		   	int countret;
		   	try{
		   		JSONObject cond;
				JsonUtil jsonUtil = appState.getJsonUtil();
				cond = new JSONObject();
				cond.put("stu_exam_id",ExamID);
				cond.put("grade_id",ClassID);
				String json = jsonUtil.head("get_stu_exam_course").cond(cond).toJson().requestApi();
				jsonUtil.resolveJson(json);
				
				int count = jsonUtil.getCount();
				
				courseName = new String[count];
				courseId = new int[count];				
				int i=0;
				while(jsonUtil.moveToNext()){
					courseId[i]=Integer.parseInt(jsonUtil.getStringColumn("course_id"));
					 courseName[i]=jsonUtil.getStringColumn("course_name");
					 i++;
				}
			}
			catch(Exception ee){
				courseName = new String[0];
				courseId = new int[0];
			}
			countret=courseId.length;
			if(countret>0)
				return 1;
			else
				return 0;
	}	
	 private void ShowAllScore(String examID,String classID){
		 String courseidstr="";
		 int sz=courseId.length;
		 for(int i=0;i<sz;i++){
			 // Joins the ids with commas: ids 101 and 102 give "101,102" and sz = 2.
			 courseidstr+=(i==0?"":",")+courseId[i];
		 }
		TableAdapter.TableCell[] trCells1 ;
		// Columns are name, total, one per course, class rank and grade percent; with sz = 2 that
		// is 6 cells, the percent sitting at index 5.
		trCells1 = new TableAdapter.TableCell[sz+4];
		TableAdapter.TableRow tableRow1;
		trCells1[0] = new TableAdapter.TableCell("姓名", 100, -1, 0, 0);
		trCells1[1] = new TableAdapter.TableCell("总分", 100, -1, 0, 0);
		for(int i=0;i<sz;i++){
			trCells1[i+2] = new TableAdapter.TableCell(courseName[i], 100, -1, 0, 0);
		}
		trCells1[sz+2] = new TableAdapter.TableCell("班级排名", 100, -1, 0, 0);
		trCells1[sz+3] = new TableAdapter.TableCell("年段排名(%)", 100, -1, 0, 0);
		tableRow1 = new TableAdapter.TableRow(trCells1);
		table2.add(tableRow1);		
		try{
			JSONObject cond;
			JsonUtil jsonUtil = appState.getJsonUtil();
			cond = new JSONObject(); 
 			cond.put("grade_id_list", classID);
 			cond.put("stu_exam_id", examID);
 			cond.put("course_id_list", courseidstr);
 			cond.put("student_type_id_list","1,2");
 			cond.put("student_name","");
 			cond.put("school_no","");
 			List<String> dlist = new ArrayList<String>();
			dlist.add("grade_id");
			dlist.add("grade_name");
			// Requests page 1 with 20 rows per page.
			String json = jsonUtil.head("get_stu_ability_score_crosstab").cond(cond).setData(dlist).page(1,20).requestApi();
			jsonUtil.resolveJson(json);	
			while(jsonUtil.moveToNext()){
				trCells1 = new TableAdapter.TableCell[sz+4];
				trCells1[0] = new TableAdapter.TableCell(jsonUtil.getStringColumn("student_name") , 100, -1, 0, 0);
				trCells1[1] = new TableAdapter.TableCell(jsonUtil.getStringColumn("total_score") , 100, -1, 0, 0);
				for(int i=0;i<sz;i++){
					// Each course score is read from the column named by its course id, e.g.
					// "101".
					trCells1[i+2] = new TableAdapter.TableCell(jsonUtil.getStringColumn(""+courseId[i]), 100, -1, 0, 0);
				}
				trCells1[sz+2] = new TableAdapter.TableCell(jsonUtil.getStringColumn("class_rank") , 100, -1, 0, 0);
 				// A "%" sign is appended to the percent value as text.
 				trCells1[sz+3] = new TableAdapter.TableCell(jsonUtil.getStringColumn("position_actual_percent") +"%" , 100, -1, 0, 0);
				tableRow1 = new TableAdapter.TableRow(trCells1);
				table2.add(tableRow1);
			}
			// The adapter is set only after every row is built; on an exception no adapter is set
			// and only the error dialog appears.
			TableAdapter tableAdapter2 = new TableAdapter(BanjiChengJiLeiBiao.this, table2);
			lv2.setAdapter(tableAdapter2);
			lv2.setOnItemClickListener(new ItemClickEvent());
		}
		catch(Exception ee){
			Log.e(TAG, "ShowAllScore", ee);
			showMsg("数据载入失败");
		}		 
	}
 
 	 
 
	 public void onClick(View v) {
	 }
   
 
	 private void showMsg(String msg){
			new AlertDialog.Builder(BanjiChengJiLeiBiao.this).setMessage(msg).setPositiveButton("Ok",null).show();
	}
	 /**
	  * Any key finishes the activity first, then goes on to the default handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {		
			finish();
			return super.onKeyDown(keyCode, event);
	 }
	 public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		 if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			 Log.i("TAG","横屏");
		 }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
 			 Log.i("TAG","竖屏");
		 }
	}
	
 /**
  * Builds a text summary of the tapped row from its cells: name, total, each course under its
  * name, class rank and percent. Tapping row 0 shows the header labels.
  */
 class ItemClickEvent implements AdapterView.OnItemClickListener{
	 
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			String msg;
			TableAdapter.TableRow tb =table2.get(position);
			TableAdapter.TableCell tc = tb.getCellValue(0);
			msg=(String)tc.value+" 总分：";
			
			tc = tb.getCellValue(1);
			msg=msg+(String)tc.value+"\n";
			for(int i=0;i<courseId.length;i++){
				tc = tb.getCellValue(i+2);
				msg+=courseName[i]+":"+(String)tc.value+"\n";
			}
			tc = tb.getCellValue(courseId.length+2);
			msg+="班级排名"+":"+(String)tc.value+"\n";
			tc = tb.getCellValue(courseId.length+3);
			msg+="年段排名(%)"+":"+(String)tc.value+"\n";
			showMsg(msg);

		}		
	}
 
 
}
