/*
 * Shows exam results as a scrolling table, building rows from one of two server queries chosen by
 * the launching intent. onCreate reads the exam, class, course, student number, name and list type
 * from the intent, then loginApiThread picks the query. The score query builds a four-column table
 * and also an SMS text that the button passes to the messaging app. The "sanlv" query turns each
 * record's positional values into columns under twelve fixed titles. Both paths append to the
 * shared `table` list, set a TableAdapter over it, and show a row's first two cells in a toast
 * when it is tapped.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.TableAdapter;
import com.abc.oa.TableAdapter.TableCell;
import com.abc.oa.TableAdapter.TableRow;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class ChengJiLeiBiao extends Activity{

	MobileOAApp appState;
	
	ListView lv;
	/**
	 * Holds every row shown by the list, header included; the click handler indexes it directly
	 * with the adapter position.
	 */
	ArrayList<TableRow> table;
	private Button  btnSMS;
	String name = "";
	private int ListType;
	private String SchoolNo;
	private String ExamId;
	private String ClassId;
	private String CourseId;
	ProgressDialog pd;
	
	
	public String json_Str="";
	
	/**
	 * Filled only by the score query; for sanlv lists it stays empty, so the SMS button opens a
	 * blank message.
	 */
	public String sms_msg="";
	 /**Called when the activity is first created.**/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chengjileibiao);
        appState = ((MobileOAApp)getApplicationContext());
        lv =  (ListView)findViewById(R.id.ListView01);
        table = new ArrayList<TableRow>();
        Intent intent = getIntent();
        if (intent != null) {
        	ExamId = intent.getStringExtra("ExamID");
        	ClassId = intent.getStringExtra("ClassID");
        	CourseId = intent.getStringExtra("CourseID");
        	// A missing extra yields 0, which loginApiThread sends to the course-filtered sanlv
        	// query.
        	ListType = intent.getIntExtra("ListType", 0);
        	SchoolNo = intent.getStringExtra("SchoolNo");
        	name= intent.getStringExtra("name");
        	// The fallback only matters for the single-student score query, which sends SchoolNo
        	// as stu_id.
        	if (SchoolNo==null){
        		SchoolNo="1001030101";
        	}
        }
        Log.i("TAG", "ListType:"+ListType);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
        loginApiThread();
        btnSMS = (Button) this.findViewById(R.id.btnSMS);
        btnSMS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            		// Opens the system messaging screen prefilled with whatever sms_msg holds when
            		// the button is pressed.
            		Intent sendIntent = new Intent(Intent.ACTION_VIEW);     
            		sendIntent.putExtra("sms_body",sms_msg);      
            		sendIntent.setType("vnd.android-dir/mms-sms");      
            		startActivity(sendIntent);
            		System.out.println("sfasfa");
            }     
        });
        
        
    }
    
    private void loginApiThread() {
	    	Log.i("TAG", "2");
	    	// ListType 1 lists a class's students for one course, 4 lists one student's courses, 2
	    	// gives class sanlv figures, and any other value gives course sanlv figures.
	    	if(ListType == 1){
	    		//按学生分类的成绩于查询
	    		queryStuScoreThread(1);
	    	}
	    	else if(ListType == 2){
	    		//按科目分类的成绩与查询
	    		queryStuSanLvThread(2);
	    	}else if(ListType == 4){
	    		queryStuScoreThread(2);
	    	}
	    	else{
	    		//成绩详情
	    		queryStuSanLvThread(3);
	    	}
    }
    
    /** 成绩查询 **/
    private void queryStuScoreThread(int objType) {
    	try {
			JsonUtil jsu = appState.getJsonUtil();
			String url = null;
			JSONObject condObj = new JSONObject();
			// Type 1 filters by class, exam and course and sorts by class_rank; otherwise it
			// filters by student and exam with no sort column.
			if(objType == 1){
				condObj.put("class_id", ClassId);
				condObj.put("exam_id", ExamId);
				condObj.put("course_id", CourseId);
				List<String> datas =  new ArrayList<String>();
				datas.add("course_id");
				datas.add("course_name");
				datas.add("score");
				datas.add("class_rank");
				datas.add("grade_rank");
				datas.add("position_percent");
				datas.add("position_actual_percent");
				url = jsu.head("getData", "get_stu_scores", "m")
						.cond(condObj)
						.setData(datas)
						.pageIndex(1, 100, "class_rank").requestApi();
				
			}
			else{
				condObj.put("stu_id", SchoolNo);
				condObj.put("exam_id",ExamId);
				List<String> datas =  new ArrayList<String>();
				datas.add("course_id");
				datas.add("course_name");
				datas.add("score");
				datas.add("class_rank");
				datas.add("grade_rank");
				datas.add("position_percent");
				datas.add("position_actual_percent");
				url = jsu.head("getData", "get_stu_scores", "m")
						.cond(condObj)
						.setData(datas)
						.pageIndex(1, 100).requestApi();
			}
			
			// Loads the response into jsu so moveToNext and getStringColumn walk its rows below.
			jsu.resolveJson(url);
			// Each row appends "label-score/class_rank/grade_rank,", e.g. course 数学, score 90,
			// ranks 3 and 12 give "数学-90/3/12,".
			sms_msg = name+"同学成绩(格式：学科-分数，排名/年段百分比):";
			TableCell [] tc = new TableCell[4];
	         // Splits the screen width evenly over the four columns, e.g. 1080 px gives 270 px per
	         // cell.
	         int width = getWindowManager().getDefaultDisplay().getWidth()/tc.length; 
	         if(objType == 1)	tc[0] = new TableCell("学生",width, -1,0,0);
	         else tc[0] = new TableCell("科目",width, -1,0,0);
	         tc[1] = new TableCell("分数",width, -1,0,0);
	         tc[2] = new TableCell("班级排名",width, -1,0,0);
	         tc[3] = new TableCell("年段排名(%)",width, -1,0,0);
	         // The header sits at index 0 of `table`, so data rows start at adapter position 1.
	         table.add(new TableRow(tc));
			while (jsu.moveToNext()) {
				 tc = new TableCell[4];
				 if(objType == 1){
					 tc[0] = new TableCell(jsu.getStringColumn("student_name"), 
			                 width, -1,0,0);
					 sms_msg+=jsu.getStringColumn("student_name")+"-";
				 }else{
					 tc[0] = new TableCell(jsu.getStringColumn("course_name"), 
			                 width, -1,0,0);
					 sms_msg+=jsu.getStringColumn("course_name")+"-";
				 }
				 tc[1] = new TableCell(jsu.getStringColumn("score"), 
		                 width, -1,0,0);
				 sms_msg+=jsu.getStringColumn("score")+"/";
		         tc[2] = new TableCell(jsu.getStringColumn("class_rank"), 
		                 width, -1,0,0);
		         sms_msg+=jsu.getStringColumn("class_rank")+"/";
		         tc[3] = new TableCell(jsu.getStringColumn("grade_rank"), 
		                 width, -1,0,0);
		         sms_msg+=jsu.getStringColumn("grade_rank")+",";
		         table.add(new TableRow(tc));
			}
			TableAdapter ta = new TableAdapter(this, table);
			lv.setAdapter(ta);
			lv.setOnItemClickListener(new ItemClickEvent());
			
		} catch (Exception e) {
			// A JSON or request failure shows its message; rows added before the failure stay in
			// `table` but no adapter is set.
			JsonUtil.showErrorMsg(this, e.getMessage());
		} 
    }
    
    /** 成绩全班查询三率**/
    private void queryStuSanLvThread(int sanlvType){
    	try{
    		JsonUtil jsu = appState.getJsonUtil();
			String url = null;
			JSONObject condObj = new JSONObject();
			// Type 2 filters by class, type 3 by course; both also filter by exam.
			if(sanlvType == 2)condObj.put("class_id", ClassId);
			else condObj.put("course_id", CourseId);
			condObj.put("exam_id", ExamId);
			url = jsu.head("getData", "get_stu_sanlv", "m")
					.cond(condObj)
					.setData(new JSONObject()).pageIndex(1, 100, "pl.course_id").requestApi();

			jsu.resolveJson(url);
			// requestApi returns the response text, which resolveJson_sanlv parses on its own.
			resolveJson_sanlv(url);
    	}catch(Exception e){
    		JsonUtil.showErrorMsg(this, e.getMessage());
    	}
    }
    
    
    // 解析三率返回的json
    @SuppressWarnings("unchecked")
	private void resolveJson_sanlv(String jsJson) {
		try {
			// Title i labels element i of every record array, so the order must match the server's
			// column order.
			String [] title = {"班级","科目","任课老师","学生类型","参考人数","平均分","优秀人数","优秀率","合格人数","合格率","学困生人数","学困生率"};
			JSONObject jsonObj = new JSONObject(jsJson);
			int code = jsonObj.getInt("code");
	        // A zero code means success; zero records leaves only an empty table, which is still
	        // set on the list.
	        if (code == 0) {
	        	if (jsonObj.getInt("records") == 0) {
	            } else {
		           JSONObject resultsObj = jsonObj.getJSONObject("results");
		           JSONArray dataAry = resultsObj.getJSONArray("Data");
		           // Transposes the data: with 3 records, each of the 12 rows has 4 cells, a 160
		           // px title and three 130 px values.
		           for(int i=0;i<title.length;i++){
		        	   TableCell [] tc = new TableCell[jsonObj.getInt("records")+1];
		        	   tc[0] = new TableCell(title[i],160, -1,0,0);
		        	   for (int j = 0; j < jsonObj.getInt("records"); j++) {
		        		   // Each Data entry is itself a positional array; optString gives "" for
		        		   // a missing index.
		        		   JSONArray dataDataAry1 = (JSONArray) dataAry.opt(j);
		        		   
		        		   // Value cells are filled for every sanlv list type.
		        		   tc[j+1] = new TableCell(dataDataAry1.optString(i),130, -1,0,0);
		        	   }
		        	   table.add(new TableRow(tc));
		        	   
		           }
	            }
	        } else {
		           	// Only the "SID非法" message is handled: the session id is reset and the user is
		           	// asked to retry, while other messages show nothing.
		           	String msg = jsonObj.getString("msg");
		           	if ("SID非法".equals(msg)) {
		           		appState.getJsonUtil().resetSid();
		           		Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
		           	}
	        }
	        
	        // Runs on failure codes too, so the list always gets an adapter over whatever `table`
	        // holds.
	        TableAdapter ta = new TableAdapter(this, table);
			lv.setAdapter(ta);
			lv.setOnItemClickListener(new ItemClickEvent());
			
		} catch (Exception e) {
			JsonUtil.showErrorMsg(this, e.getMessage());
		}
	}

    
    

    class ItemClickEvent implements AdapterView.OnItemClickListener{
         public void onItemClick(AdapterView<?>arg0,//The AdapterView where the click happened
                                 View arg1,//The view within the AdapterView that was clicked
                                 int arg2,//The position of the view in the adapter
                                 long arg3 //The row id of the item that was clicked
         ){	         
        	 TableRow row = table.get(arg2);
        	 // The value is cast to String, so cells in column 0 must hold strings; for sanlv rows
        	 // the toast pairs a title with the first record's value.
        	 String temp = (String) row.getCellValue(0).value;
        	 temp=temp+"\n";
        	 temp=temp+(String) row.getCellValue(1).value;
             Toast.makeText(ChengJiLeiBiao.this,
                     temp, Toast.LENGTH_LONG).show();
         }
     }


	public void onClick(View v) {
		
	}
	
	
	
    
}
