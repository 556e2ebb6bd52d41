/*
 * Shows the evaluation entries of one class. onCreate reads the class, item id and time range from
 * the Intent and builds the views. A background thread then requests the rows and hands them to
 * the main thread through handler, which appends them to mList, the adapter's list, and prints the
 * count and score totals. The search box narrows the shown rows by student name, and the three
 * column headers sort them, alternating direction on each click. Tapping a row or scanning a code
 * opens StudentDetailsAct for one student.
 */
package com.abc.moble.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.code.CaptureActivity;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassDetailsAct extends Activity implements View.OnClickListener {
	TextView student_name, project, score;
	EditText edittext;
	ImageView erweima;
	ListView listView1;
	Button back;
	TextView title;
	TextView tongji_text;
	
	MobileOAApp appState;
	
	Education education;
	ClassDetailsAdapter mAdapter;
	/**
	 * Holds every loaded row. The first adapter is bound to this same list, so rows added here
	 * appear after notifyDataSetChanged.
	 */
	List<ClassDetails> mList = new ArrayList<ClassDetails>();
	/**
	 * The list the header sorts act on. It starts as mList itself, and filterData replaces it with
	 * a filtered copy when the filter matches at least one row.
	 */
	List<ClassDetails> mShowList = mList;
	String detail_id;
	LoadingDialog loadingDialog;
	String start_week, end_week;
	String start_time, end_time;
	
	int time_num;//选定时间类型，0代表全学期，1代表周次，2代表起始结束时间
	
	/**
	 * Filled by getData on the worker thread before it sends its message, and read by the handler.
	 * The deducted total sums values of zero or less, so it is never positive: rows 5, -2 and 0
	 * give 5 and -2.
	 */
	int all_add_score = 0;//总加分
	int all_sub_score = 0;//总减分
	
	/**
	 * Created in a field initializer while the activity is built on the main thread, so
	 * handleMessage runs on the UI thread, where views may be touched.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 0:
				// msg.obj is the list built in getData. Appending to mList instead of replacing it
				// keeps the adapter's reference to it valid.
				mList.addAll((List<ClassDetails>) msg.obj);
				mAdapter.notifyDataSetChanged();
				// With rows 5, -2 and 0 this reads 考评人次  3  正向分/负向分  5/-2.
				tongji_text.setText("考评人次  "+mList.size()+"  正向分/负向分  "+all_add_score+"/"+all_sub_score);
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
				break;
			case 1://失败
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
				// The text comes from the server's msg field or from the caught exception's
				// message.
				String mm = (String) msg.obj;
				Toast.makeText(ClassDetailsAct.this, mm, Toast.LENGTH_LONG).show();
				break;


			}
			
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_class_details);
		
		appState = (MobileOAApp) getApplicationContext();
		
		// Both findView and getData call this object's getters, so the extra has to be present.
		education = (Education) getIntent().getSerializableExtra("education");
		detail_id = getIntent().getStringExtra("detail_id");
		// Defaults to 0 when the extra is absent, and then no start or end value is read or sent.
		time_num = getIntent().getIntExtra("time_num", 0);
		if(time_num==1){
			start_week = getIntent().getStringExtra("start_week");
			end_week = getIntent().getStringExtra("end_week");
		}else if(time_num==2){
			start_time = getIntent().getStringExtra("start_time");
			end_time = getIntent().getStringExtra("end_time");
		}
		
		
		
		// Must run before the load starts. The handler uses mAdapter, tongji_text and
		// loadingDialog, and the adapter is bound to mList, which the handler fills.
		findView();
		// Both handler cases dismiss this dialog, so it closes on success and on failure.
		loadingDialog = new LoadingDialog(ClassDetailsAct.this, "数据加载中...");     
		loadingDialog.show();
		// MyThread only serves as the Runnable here. Its run executes on the new plain Thread,
		// which keeps the network call off the UI thread.
		new Thread(new MyThread()).start();
	}
	public class MyThread extends Thread {
		@Override
		public void run() {
			getData();
		}
	}
	
	/**
	 * Builds the query conditions, makes a single request with page(1, 60) and fetches no further
	 * pages. It then parses each result row into a ClassDetails and reports the outcome to handler
	 * with what 0 and the row list, or what 1 and a message.
	 */
	private void getData() {
		
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// Year and term come from the application state, not from the Intent.
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			hashmap.put("class_id", education.getClass_id());
			// Mode 1 sends the week numbers and mode 2 the times, both under the start_time and
			// end_time keys. Mode 0 sends neither.
			if(time_num==1){
				hashmap.put("start_time", start_week);
				hashmap.put("end_time", end_week);
				}else if(time_num==2){
				hashmap.put("start_time", start_time);
				hashmap.put("end_time", end_time);
				}
			hashmap.put("detail_id", detail_id);
			String result = jsonUtil.head("get_class_dy_detail").cond(hashmap).page(1,60)
					.requestApi();
			JSONObject json = new JSONObject(result);
			// Only code "0" counts as success. Any other code shows the response's msg text as a
			// toast.
			if (JSONUtils.getString(json, "code")
					.equals("0")) {
				JSONArray results = JSONUtils.getJsonArray(json,
						"results");
				// Rows are collected in a separate list because mList is read by the adapter on
				// the UI thread. The handler adds them there.
				List<ClassDetails> loaded = new ArrayList<ClassDetails>();
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_results = results.getJSONObject(i);
					ClassDetails classdatails = new ClassDetails();
					classdatails.setStudent_name(JSONUtils
							.getString( json_results,
											"student_name"));
					classdatails.setStudent_id(JSONUtils.getString(
							json_results, "student_id"));
					classdatails.setXnxq(JSONUtils
							.getString( json_results,
											"xnxq"));
					classdatails.setDspName(JSONUtils
							.getString( json_results,
											"dspName"));
					classdatails.setJiajianfen(JSONUtils
							.getString( json_results,
											"jiajianfen"));
					// The class name comes from the Education passed in, not from the row.
					classdatails.setClass_name(education.getClass_name());
					// Zero counts toward the negative total. A non-integer value throws and ends
					// the load through the catch below, and the rows parsed so far are not shown.
					if(Integer.parseInt(JSONUtils.getString( json_results,"jiajianfen"))>0){
						all_add_score = all_add_score + Integer.parseInt(JSONUtils.getString( json_results,"jiajianfen"));
					}else{
						all_sub_score = all_sub_score + Integer.parseInt(JSONUtils.getString( json_results,"jiajianfen"));
					}
					loaded.add(classdatails);										
				}
				
				Message msg = new Message();
				msg.what = 0;
				msg.obj = loaded;
				handler.sendMessage(msg);
				
			} else {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = JSONUtils.getString(json, "msg");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// This catch covers request, JSON and number parsing failures, and turns each into a
			// what 1 message.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		}
	}
	/**
	 * Binds the views and listeners. The back button, the QR image and the three column headers
	 * all share this activity's onClick.
	 */
	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(education.getClass_name());
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		student_name = (TextView) findViewById(R.id.student_name);
		student_name.setOnClickListener(this);
		project = (TextView) findViewById(R.id.project);
		project.setOnClickListener(this);
		score = (TextView) findViewById(R.id.score);
		score.setOnClickListener(this);
		erweima = (ImageView) findViewById(R.id.erweima);
		erweima.setOnClickListener(this);
		edittext = (EditText) findViewById(R.id.edittext);
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action filters. Any other editor action shows a prompt to enter
                // a keyword. Returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	filterData(edittext.getText().toString());
                } else {
                    Toast.makeText(ClassDetailsAct.this, "请输入搜索关键字!!!",Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
		// On Enter this listener hides the soft keyboard and consumes the key event.
		edittext.setOnKeyListener(onKeyListener);
		listView1 = (ListView) findViewById(R.id.listView1);
		mAdapter = new ClassDetailsAdapter(this, mList);
		listView1.setAdapter(mAdapter);
		tongji_text = (TextView) findViewById(R.id.tongji_text);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				 Intent intent = new Intent(ClassDetailsAct.this, StudentDetailsAct.class);
				 // The whole row, as the shown (possibly filtered) list holds it, goes to
				 // StudentDetailsAct as a Serializable extra.
				 intent.putExtra("student", (ClassDetails) mAdapter.getItem(arg2));
                 startActivity(intent);
			}
		});
		
	}
	
	 /**
	  * With empty text, a copy of all rows is shown. Otherwise only rows whose trimmed student
	  * name contains the text as a substring are kept: for names 王明, 王芳 and 李华, the text 王 keeps
	  * two rows. If nothing matches, the current adapter and mShowList stay as they were.
	  */
	 private void filterData(String filterStr)
	    {
	        List<ClassDetails> filterDateList = new ArrayList<ClassDetails>();
	        
	        if(!TextUtils.isEmpty(filterStr)){
	        	filterDateList.clear();
	        	for (ClassDetails face : mList) {

		             String file_type=face.getStudent_name();
		             // Only the stored name is trimmed, not the search text, and the match is
		             // case-sensitive.
		             if(file_type.trim().contains(filterStr))
		             {
		                 
		                 filterDateList.add(face);
		                 
		             }
		         }
	        }else
	        {
	            filterDateList.addAll(mList);
	        }

	        if(filterDateList!=null){
	            if(filterDateList.size()!=0)
	            {
	            	// The new adapter is bound to the copy, so later header sorts reorder only
	            	// this copy and mList keeps its load order.
	            	mShowList = filterDateList;
	            	mAdapter = new ClassDetailsAdapter(ClassDetailsAct.this, filterDateList);
	        		listView1.setAdapter(mAdapter);
	                if(mAdapter!=null){
	                	mAdapter.notifyDataSetChanged();
	                }
	            }
	        }
	    }
	
	 private View.OnKeyListener onKeyListener = new View.OnKeyListener(){

         @Override
         public boolean onKey(View v, int keyCode, KeyEvent event) {
             // Returns true for both the down and up events of Enter, so neither reaches other
             // handlers.
             if(keyCode == KeyEvent.KEYCODE_ENTER){
                 //处理事件
            	 InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            	if (inputManager.isActive()){
            	 inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); 
            	 }
                 return true;
             }
             return false;
         }

       };
     /**
      * Each flag gives the next sort direction for its column: 0 sorts ascending and sets the flag
      * to 1, and 1 sorts descending and sets it to 0. The flags are kept per column, and clicking
      * another column does not reset them.
      */
     int student_names = 0;
     int projects = 0;
     int scores = 0;
     @SuppressWarnings({ "deprecation", "unused" })
 	@Override
     public void onClick(View v) 
    {
    	int id1 = v.getId();
    	if (id1 == R.id.back) {
				this.finish();
		} else if (id1 == R.id.erweima) {
			Intent inte = new Intent(ClassDetailsAct.this, CaptureActivity.class).putExtra(
					"name", "扫码");
			// The scan result comes back in onActivityResult under request code 306.
			startActivityForResult(inte, 306);
		} else if (id1 == R.id.student_name) {
			// Sorts mShowList in place. The current adapter is bound to that same list, so
			// notifyDataSetChanged shows the new order. The comparator reads the flag during the
			// sort, so the flag is flipped only afterwards.
			Collections.sort(mShowList, new Comparator<ClassDetails>() {
				
				@Override
				public int compare(ClassDetails o1, ClassDetails o2) {
					if (student_names == 1) {// 点击过之后反序，其他正序
						return o2.getStudent_name().compareTo(o1.getStudent_name());
					} else {

						return o1.getStudent_name().compareTo(o2.getStudent_name());
					}
				}
			});
			if (student_names == 1) {
				Drawable drawable1 = getResources().getDrawable(
						R.drawable.pai_xu_xia);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				student_name.setCompoundDrawables(null, null, drawable1, null);
				student_names = 0;
			} else {
				Drawable drawable1 = getResources().getDrawable(
						R.drawable.pai_xu);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				student_name.setCompoundDrawables(null, null, drawable1, null);
				student_names = 1;
			}
			// The other two headers get the pai_xu_hui icon and black text, and the clicked header
			// is coloured orangea.
			Drawable drawables = getResources().getDrawable(
					R.drawable.pai_xu_hui);
			drawables.setBounds(0, 0, drawables.getMinimumWidth(),
					drawables.getMinimumHeight());
			project.setCompoundDrawables(null, null, drawables, null);
			score.setCompoundDrawables(null, null, drawables, null);
			student_name.setTextColor(getResources().getColor(R.color.orangea));
			project.setTextColor(getResources().getColor(R.color.black));
			score.setTextColor(getResources().getColor(R.color.black));
			mAdapter.notifyDataSetChanged();
		} else if (id1 == R.id.project) {
			Collections.sort(mShowList, new Comparator<ClassDetails>() {
				
				@Override
				public int compare(ClassDetails o1, ClassDetails o2) {
					if (projects == 1) {// 点击过之后反序，其他正序
						return o2.getDspName().compareTo(o1.getDspName());
					} else {

						return o1.getDspName().compareTo(o2.getDspName());
					}
				}
			});
			if (projects == 1) {
				Drawable drawable1 = getResources().getDrawable(
						R.drawable.pai_xu_xia);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				project.setCompoundDrawables(null, null, drawable1, null);
				projects = 0;
			} else {
				Drawable drawable1 = getResources().getDrawable(
						R.drawable.pai_xu);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				project.setCompoundDrawables(null, null, drawable1, null);
				projects = 1;
			}
			Drawable drawabless = getResources().getDrawable(
					R.drawable.pai_xu_hui);
			drawabless.setBounds(0, 0, drawabless.getMinimumWidth(),
					drawabless.getMinimumHeight());
			student_name.setCompoundDrawables(null, null, drawabless, null);
			score.setCompoundDrawables(null, null, drawabless, null);
			
			project.setTextColor(getResources().getColor(R.color.orangea));
			student_name.setTextColor(getResources().getColor(R.color.black));
			score.setTextColor(getResources().getColor(R.color.black));
			mAdapter.notifyDataSetChanged();
		} else if (id1 == R.id.score) {
			// Compares the parsed integers by subtraction: ascending, 5 and -2 give -2 - 5 = -7,
			// so -2 comes first. A non-integer score throws here.
			Collections.sort(mShowList, new Comparator<ClassDetails>() {
				
				@Override
				public int compare(ClassDetails o1, ClassDetails o2) {
					if (scores == 1) {// 点击过之后反序，其他正序
						return Integer.parseInt(o2.getJiajianfen())-Integer.parseInt(o1.getJiajianfen());
					} else {

						return Integer.parseInt(o1.getJiajianfen())-Integer.parseInt(o2.getJiajianfen());
					}
				}
			});
			if (scores == 1) {
				Drawable drawable1 = getResources().getDrawable(
						R.drawable.pai_xu_xia);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				score.setCompoundDrawables(null, null, drawable1, null);
				scores = 0;
			} else {
				Drawable drawable1 = getResources().getDrawable(
						R.drawable.pai_xu);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				score.setCompoundDrawables(null, null, drawable1, null);
				scores = 1;
			}
			Drawable drawablese = getResources().getDrawable(
					R.drawable.pai_xu_hui);
			drawablese.setBounds(0, 0, drawablese.getMinimumWidth(),
					drawablese.getMinimumHeight());
			project.setCompoundDrawables(null, null, drawablese, null);
			student_name.setCompoundDrawables(null, null, drawablese, null);
			
			score.setTextColor(getResources().getColor(R.color.orangea));
			student_name.setTextColor(getResources().getColor(R.color.black));
			project.setTextColor(getResources().getColor(R.color.black));
			mAdapter.notifyDataSetChanged();
	    }	
    }
     @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) 
			{
			case 306:
				// Only result code 307 is handled. The RESULT extra is the scanned text, looked up
				// as a school number.
				if (resultCode == 307) 
				{
					String schoolNo = data.getStringExtra("RESULT");
					List<DeYuBean> listDeYuBeana = new ArrayList<DeYuBean>();
					// The list is read after this call, so the lookup reports its matches by
					// filling it.
					BanjidiandaoBean.getPersonalKaopin(appState,schoolNo,listDeYuBeana);
					if (listDeYuBeana.size()>0)
					{
						
						// Only student_id is set, so StudentDetailsAct receives a ClassDetails
						// whose other fields are null.
						ClassDetails cd = new ClassDetails();
						cd.setStudent_id(listDeYuBeana.get(0).getStudent_id());
						Intent intent = new Intent(ClassDetailsAct.this, StudentDetailsAct.class);
						intent.putExtra("student", cd);
                        startActivity(intent);
						
					}else
					{
						Toast.makeText(this, "二维码无效", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}

}
