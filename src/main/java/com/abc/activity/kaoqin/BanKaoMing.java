/*
 * Lists per-student classroom punch-card counts and times for one grade and period, taking
 * grade_id, grade_no, punchCard_date, begin_time and end_time from intent extras. onCreate reads
 * the extras, shows the progress dialog and starts one worker. Its initData sends a single query
 * with data_type "2" and turns each returned row into a KaoBanUtil in a private list. handler on
 * the main looper then appends that list to the shown one and dismisses the dialog.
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

import com.abc.adapter.BanKaoMingA;
import com.abc.model.KaoBanUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 考班清单
 * 
 */
public class BanKaoMing extends Activity {

	private ListView gridview; 
	private BanKaoMingA kba;
	private List<KaoBanUtil> list;  
	/**
	 * Extras forwarded unchanged into the query; here begin_time and end_time go out under their
	 * own key names.
	 */
	private String punchCard_date;
	private String begin_time;
	private String end_time;
	private String grade_id;
	private String grade_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Same layout as BanKaoDM, with BanKaoMingA as the adapter.
		setContentView(R.layout.bankaoming);
		initListView();
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		// 初始化数据
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		grade_id = this.getIntent().getStringExtra("grade_id");
		grade_no = this.getIntent().getStringExtra("grade_no");
		punchCard_date = this.getIntent().getStringExtra("punchCard_date");
		begin_time = this.getIntent().getStringExtra("begin_time");
		end_time = this.getIntent().getStringExtra("end_time");
		pd.show();
 		new Thread(new MyThread(handler)).start();
	}
	
	private void initListView(){ 
		  list  = new ArrayList<KaoBanUtil>();  
		  kba = new BanKaoMingA(this,list);  
		  gridview = (ListView) findViewById(R.id.gridview);
		  gridview.setAdapter(kba);
	} 
	/**
	 * Runs on the worker thread. Each row gives a KaoBanUtil whose constructor takes
	 * grade_student_id and times first and grade_id fourth, not in the order they are read. Rows
	 * added before an exception stay in rows, and the exception goes to handler as MESSAGE_ERROR.
	 */
	private void initData(List<KaoBanUtil> rows){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			 JSONObject hashmap = new JSONObject();
			 hashmap.put("school_year", appState.getSchoolYear());
			 hashmap.put("school_term", appState.getSchoolTerm()+"");
			 hashmap.put("grade_id", grade_id);
			 hashmap.put("grade_no", grade_no);
			 hashmap.put("data_type", "2");
			 hashmap.put("punchCard_date", punchCard_date);
			 hashmap.put("begin_time", begin_time);
			 hashmap.put("end_time", end_time);
			 String json = jsonUtil.head("get_stu_classroom_punch_card_detail").cond(hashmap).page().requestApi();
			 jsonUtil.resolveJson(json);
			 while (jsonUtil.moveToNext()) {
				 // This local grade_id hides the field inside the loop, so the row's value is
				 // used; the field had already gone into the query above.
				 String grade_id = jsonUtil.getString(jsonUtil.getColumnIndex("grade_id"));
				 String class_name = jsonUtil.getString(jsonUtil.getColumnIndex("class_name"));
				 String grade_student_id = jsonUtil.getString(jsonUtil.getColumnIndex("grade_student_id"));
				 String times = jsonUtil.getString(jsonUtil.getColumnIndex("times"));
				 String student_name = jsonUtil.getString(jsonUtil.getColumnIndex("student_name"));
				 String punchCard_count = jsonUtil.getString(jsonUtil.getColumnIndex("punchCard_count"));
				 KaoBanUtil kb = new KaoBanUtil(grade_student_id,times, 
						 student_name, grade_id,
						 class_name, punchCard_count);
			     rows.add(kb); 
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
	public class MyThread extends Thread{
		/**
		 * Holds the handler passed in, which onCreate sets to the main-looper handler.
		 */
		private Handler handler;
		public MyThread(Handler handler) {
			this.handler=handler;
		}
		@Override
		public void run(){
			List<KaoBanUtil> rows = new ArrayList<KaoBanUtil>();
			initData(rows);
			Message message = new Message();
			message.what = MESSAGE_START;
			message.obj = rows;
			// Sent even after a failure, so MESSAGE_ERROR may be followed by MESSAGE_START, which
			// brings the rows read before it.
			handler.sendMessage(message);
		}
	}
	MobileOAApp appState;     
	ProgressDialog pd;
	public final int  MESSAGE_START = 0;
	public final int  MESSAGE_ERROR = 1;    
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) { 
        	switch (msg.what) { 
        	case MESSAGE_START: 
    			// Appends the worker's list; the cast relies on MyThread sending a
    			// List<KaoBanUtil>.
    			list.addAll((List<KaoBanUtil>) msg.obj);
    			kba.notifyDataSetChanged();
    			pd.dismiss();
    			break;  
    		case MESSAGE_ERROR: 
    			Exception e =(Exception) msg.obj;
    			// Rows read before the failure come with the MESSAGE_START that follows.
    			kba.notifyDataSetChanged();
    			// The toast is the fixed prefix plus the exception's message, which may be null.
    			Toast.makeText(BanKaoMing.this, "发生错误!"+e.getMessage(), Toast.LENGTH_SHORT).show();
    			pd.dismiss();
    			break; 
    		default:
    			break;
    		}
        }
     };
     
}
