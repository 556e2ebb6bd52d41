/*
 * Lists the individual student attendance records behind one BanKaoD summary row, using the grade,
 * state code and date range that arrive as intent extras. onCreate builds the list, reads the
 * extras, shows the progress dialog and starts one worker. The worker's initData runs the detail
 * query into a private list and posts it to handler on the main looper, which appends it to the
 * shown list and dismisses the dialog.
 */
package com.abc.activity.kaoqin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.adapter.BanKaoDMA;
import com.abc.model.BanKaoDUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 各班级学生考勤异常统计
 * 
 */
public class BanKaoDM extends Activity {

	private ListView gridview; 
	private BanKaoDMA kba;
	private List<BanKaoDUtil> list;  
	/**
	 * Copied from the intent in onCreate and put unchanged into the query; a missing extra gives
	 * null.
	 */
	private String grade_no;
	private String attendance_state_code;
	private String begin_time;
	private String end_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankaoming);
		// initListView needs neither appState nor the extras, so it can run before they are set.
		initListView();
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		// 初始化数据
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		// These are the values BanKaoD puts in its intent; begin_time and end_time hold the text
		// of its two date fields.
		grade_no = this.getIntent().getStringExtra("grade_no");
		attendance_state_code = this.getIntent().getStringExtra("attendance_state_code");
		begin_time = this.getIntent().getStringExtra("begin_time");
		end_time = this.getIntent().getStringExtra("end_time");
		// One query per activity instance, started directly from onCreate.
		pd.show();
 		new Thread(new MyThread(handler)).start();
	}
	
	private void initListView(){ 
		  list  = new ArrayList<BanKaoDUtil>();  
		  kba = new BanKaoDMA(this,list);  
		  gridview = (ListView) findViewById(R.id.gridview);
		  gridview.setAdapter(kba);
	} 
	/**
	 * Runs on the worker thread. grade_id stays "0" and the grade filter is grade_no, and the
	 * dates go out under the keys begin_date and end_date. Rows added before an exception stay in
	 * rows.
	 */
	private void initData(List<BanKaoDUtil> rows){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			 JSONObject hashmap = new JSONObject();
			 hashmap.put("school_year", appState.getSchoolYear());
			 hashmap.put("school_term", appState.getSchoolTerm()+"");
			 hashmap.put("grade_id", "0");
			 hashmap.put("grade_no", grade_no);
			 hashmap.put("attendance_state_code", attendance_state_code);
			 hashmap.put("begin_date", begin_time);
			 hashmap.put("end_date", end_time);
			 String json = jsonUtil.head("get_student_class_attend_detail").cond(hashmap).page().requestApi();
			 jsonUtil.resolveJson(json);
			 // Each result row becomes one BanKaoDUtil built from eleven column values; the
			 // constructor takes attendance_state before student_name, not in the order they are
			 // read.
			 while (jsonUtil.moveToNext()) {
				 String student_name = jsonUtil.getString(jsonUtil.getColumnIndex("student_name"));
				 String attendance_state = jsonUtil.getString(jsonUtil.getColumnIndex("attendance_state"));
				 String stu_class_attendance_id = jsonUtil.getString(jsonUtil.getColumnIndex("stu_class_attendance_id"));
				 String class_name = jsonUtil.getString(jsonUtil.getColumnIndex("class_name"));
				 String seat_no = jsonUtil.getString(jsonUtil.getColumnIndex("seat_no"));
				 String attend_class_dt = jsonUtil.getString(jsonUtil.getColumnIndex("attend_class_dt"));
				 String class_section = jsonUtil.getString(jsonUtil.getColumnIndex("class_section"));
				 String class_section_name = jsonUtil.getString(jsonUtil.getColumnIndex("class_section_name"));
				 String attend_state_code = jsonUtil.getString(jsonUtil.getColumnIndex("attend_state_code"));
				 String user_id = jsonUtil.getString(jsonUtil.getColumnIndex("user_id"));
				 String grade_id = jsonUtil.getString(jsonUtil.getColumnIndex("grade_id"));
				 BanKaoDUtil bk = new BanKaoDUtil(attendance_state,student_name,
				 stu_class_attendance_id,class_name,
				 seat_no,attend_class_dt,
				 class_section,class_section_name,
				 attend_state_code,user_id,
				 grade_id); 
			     rows.add(bk); 
		     }
		 } catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
	 }
		public void back(View v){
			finish();
		} 
	/**
	 * run fills a fresh list off the UI thread, so list itself is changed only by handler.
	 */
	public class MyThread extends Thread{
		private Handler handler;
		public MyThread(Handler handler) {
			this.handler=handler;
		}
		@Override
		public void run(){
			List<BanKaoDUtil> rows = new ArrayList<BanKaoDUtil>();
			initData(rows);
			Message message = new Message();
			// Sent even after a failure, so MESSAGE_ERROR may be followed by MESSAGE_START, which
			// hands the rows to the UI thread.
			message.what = MESSAGE_START;
			message.obj = rows;
			handler.sendMessage(message);
		}
	}
	MobileOAApp appState;     
	ProgressDialog pd;
	public final int  MESSAGE_START = 0;
	public final int  MESSAGE_ERROR = 1;    
    /**
     * Main-looper handler; the casts rely on MyThread sending a List<BanKaoDUtil> and initData
     * sending an Exception.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) { 
        	switch (msg.what) { 
        	case MESSAGE_START: 
    			// Appends without clearing; list starts empty and this activity runs only one
    			// query.
    			list.addAll((List<BanKaoDUtil>) msg.obj);
    			kba.notifyDataSetChanged();
    			pd.dismiss();
    			break;  
    		case MESSAGE_ERROR: 
    			Exception e =(Exception) msg.obj;
    			// Rows read before the failure come with the MESSAGE_START that follows.
    			kba.notifyDataSetChanged();
    			Toast.makeText(BanKaoDM.this, "发生错误!"+e.getMessage(), Toast.LENGTH_SHORT).show();
    			pd.dismiss();
    			break; 
    		default:
    			break;
    		}
        }
     };
     
}
