/*
 * Lists the students of one class in a grid, each with how many published school pictures in a
 * date range list that student. onCreate shows a progress dialog, fills the date fields with one
 * year ago and now, loads the user's classes into the drop-down (the first is selected), then
 * starts MyThread1. Under loadLock the worker loads the class's students from the local database
 * or the server, counts their pictures and posts the list as MESSAGE_START; the handler copies it
 * into the grid's list and dismisses the dialog. chaXun repeats the load with MyThread, and
 * tapping a student opens Album_Item for that student and range.
 */
package com.abc.activity.ye.photos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.ChengZDAA;
import com.abc.adapter.SpinerPopWindow;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.TextUploadUtil;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Album_Growth extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener{
	
	MobileOAApp appState;
	ProgressDialog pd;
	
	private EditText showDate1=null;//浏览时间第一个框
	private EditText showDate2=null;//浏览时间第二个框
	private Button pickDate1=null;//选择时间1
	private Button pickDate2=null;//选择时间2
	
	/**
	 * 1 sends the picked date and time to showDate1, 2 to showDate2; set by the date buttons and
	 * by setDateTime.
	 */
	private int btnSelect=1;
	
	private TextView mTView;//班级下拉框
	private ImageButton mBtnDropDown;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Class choices from get_user_class; a check value of 1 marks the selected one.
	 */
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
	private String temporary_class="";
	/**
	 * Class whose students the next load reads; set to the first class by initClass and changed by
	 * setHero.
	 */
	private String temporary_class_id="";
	private ChengZDAA rkbjdapter;
	/**
	 * Backing list of the grid adapter; cleared and refilled only on the main thread.
	 */
	private List<BanJiMingDanBean> list;
	/**
	 * Built afresh by the worker on each load, counted by initPictureNumber, then handed to the
	 * handler as msg.obj.
	 */
	private List<BanJiMingDanBean> loaded;
	/**
	 * Both loader threads hold this for the whole load and send, so one run cannot reassign loaded
	 * while another is filling it.
	 */
	private final Object loadLock = new Object();
	private GridView gridview;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	
	{
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_value:
					showSpinWindow();
					break;
				case R.id.bt_dropdown:
					showSpinWindow();
					break;
				default:
					break;
			}
		}
	};
	public final int MESSAGE_START = 0;
    public final int MESSAGE_ERROR = 1;
    
    
    /**
     * SHOW_DATAPICK is a saleHandler message code; the other two are dialog ids for showDialog.
     */
    private static final int SHOW_DATAPICK = 0;  
    private static final int DATE_DIALOG_ID = 1;  
    private static final int TIME_DIALOG_ID = 2;
    
    /**
     * Shared picker state: mMonth is zero-based as in Calendar, and mMiao holds seconds, which the
     * time picker never changes.
     */
    private int mYear;  
    private int mMonth;  
    private int mDay;
    private int mHour;;  
    private int mMin; 
    private int mMiao;
    /**
     * Date part "yyyy-MM-dd" written by updateDisplay and read by updateDisplayTime.
     */
    private StringBuilder MData;
    
	public void onCreate(Bundle savedInstanceState) {  
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chengzhangdanan);
        appState=(MobileOAApp)getApplicationContext();
        appState.addActivity(this);
        
        // Dismissed by the handler when any of its three message codes arrives.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
        pd.show();
        // Must run before setDateTime, which calls list.clear(), and before the loader thread's
        // results reach list.
        initListView();
        showDate1=(EditText)findViewById(R.id.showDate1);   //浏览时间第一个
        showDate2=(EditText)findViewById(R.id.showDate2);	//浏览时间第二个
       
        pickDate1=(Button)findViewById(R.id.but_showDate1);  //第一个时间选择
        pickDate2=(Button)findViewById(R.id.but_showDate2);  //第二个时间选择

        // 添加选择按钮监听 
        pickDate1.setOnClickListener(new DateButtonOnClickListener1());
        pickDate2.setOnClickListener(new DateButtonOnClickListener1());
        // Needs showDate1, showDate2 and list to exist, so it runs after the views are found and
        // initListView has run.
        setDateTime();
 
        mTView = (TextView)this.findViewById(R.id.tv_value);
        mTView.setOnClickListener(mOnClickListener);
    	mBtnDropDown = (ImageButton)this.findViewById(R.id.bt_dropdown);
        mBtnDropDown.setOnClickListener(mOnClickListener);
        
        mSpinerPopWindow = new SpinerPopWindow(this);
        // The popup gets the spinner list while it is still empty; initClass fills it below.
        mSpinerPopWindow.refreshData(spinner, 0);
        mSpinerPopWindow.setItemListener(this);
        
        // Runs on the main thread before the worker starts, so temporary_class_id is already set
        // when initClassStudent reads it.
        initClass();
        new Thread(new MyThread1(handler)).start(); 
    }
	
	public void initClass(){
		 try {
	    		JsonUtil jsonUtil=appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("school_year", appState.getSchoolYear());
				hashmap.put("school_term", appState.getSchoolTerm()+"");
				hashmap.put("user_id", appState.getUserId_2());
				
				 // Each returned row becomes an unchecked SpinnerBean of class name and class id.
				 String json=jsonUtil.head("get_user_class").cond(hashmap).page().requestApi();
			     jsonUtil.resolveJson(json);
				  while(jsonUtil.moveToNext()){ 
		    		  String class_id=jsonUtil.getString(jsonUtil.getColumnIndex("class_id"));
		    		  String class_name=jsonUtil.getString(jsonUtil.getColumnIndex("class_name"));
		    		  SpinnerBean s = new SpinnerBean(class_name, class_id, 0);
		    		  spinner.add(s);
		    	  }
			} catch (Exception e) {
				// The handler shows the exception message in a toast.
				Message message = new Message();
				message.what = MESSAGE_ERROR;
				message.obj = e;
				handler.sendMessage(message);
			}
			// With no classes, temporary_class_id stays "" and the text view keeps its layout
			// text.
			if(spinner.size()!=0){
				SpinnerBean sp=spinner.get(0);
				mTView.setText(sp.getSpinnerTxT());
				temporary_class=sp.getSpinnerTxT();
				temporary_class_id=sp.getSpinnerId();
			}
	}
	
	public void initClassStudent(){
			 // A new list per load, so the list already posted to the handler is not changed by
			 // this run.
			 loaded=new ArrayList<BanJiMingDanBean>();
			 DBUtil dbUtil=new DBUtil(this);
		     dbUtil.open();
		     // Cached class roster rows are used when any exist; only an empty result falls back
		     // to the server's getData student query.
		     Cursor cursor = dbUtil.fetchAllBanJiMingDan(temporary_class_id);
			 if(cursor.getCount()!=0){
		    	  while(cursor.moveToNext()){ 
	        		  String student_id=cursor.getString(cursor.getColumnIndex("student_id"));
	        		  String student_name=cursor.getString(cursor.getColumnIndex("student_name"));
	        		  String school_no=cursor.getString(cursor.getColumnIndex("school_no"));
	        		  
	        		  // Photo address is picHead + "/" + school_no + ".jpg", so school_no 2015001
	        		  // gives picHead/2015001.jpg; count starts at 0 and the range is copied from
	        		  // the date fields at load time.
	        		  BanJiMingDanBean bjmd=new BanJiMingDanBean(student_id, student_name, appState.getPicHead()+"/"+school_no+".jpg", 0,showDate1.getText().toString(),showDate2.getText().toString());
	        		  
	        		  loaded.add(bjmd);
	        	  }
			 }else{
				 try {
			    		JsonUtil jsonUtil=appState.getJsonUtil();
						JSONObject hashmap = new JSONObject();
						hashmap.put("school_year", appState.getSchoolYear());
						hashmap.put("school_term", appState.getSchoolTerm()+"");
						hashmap.put("class_id", temporary_class_id);
						
						 String json=jsonUtil.head("getData","student").cond(hashmap).page().requestApi();
					     jsonUtil.resolveJson(json);
						  while(jsonUtil.moveToNext()){ 
				    		  String student_id=jsonUtil.getString(jsonUtil.getColumnIndex("student_id"));
				    		  String student_name=jsonUtil.getString(jsonUtil.getColumnIndex("student_name"));
				    		  String school_no=jsonUtil.getString(jsonUtil.getColumnIndex("school_no"));
				    		
				    		  BanJiMingDanBean bjmd=new BanJiMingDanBean(student_id, student_name, appState.getPicHead()+"/"+school_no+".jpg", 0,showDate1.getText().toString(),showDate2.getText().toString());
				    		  loaded.add(bjmd);
				    	  }
					} catch (Exception e) {
						// The error is posted but the thread goes on to initPictureNumber and
						// still sends MESSAGE_START.
						Message message = new Message();
						message.what = MESSAGE_ERROR;
						message.obj = e;
						handler.sendMessage(message);
					}
			 }
			 // Closed after either branch, as the cursor is opened before the choice.
			 cursor.close();
			 dbUtil.close();
	}
	/**
	 * Fetches all published pictures of the school in the showDate1..showDate2 range. A student's
	 * count rises by one for each picture whose "object" lists the student id, so an object
	 * "101`102`" counts once for 101 and once for 102. Any exception leaves the counts as they are,
	 * and the thread still sends MESSAGE_START.
	 */
	public void initPictureNumber(){
		try{
    		JsonUtil jsonUtil=appState.getJsonUtil();
			TextUploadUtil t = new TextUploadUtil(handler,appState);
			HashMap<String,String> hash = new HashMap<String,String>();
			// Query for every published picture of the school in the range: user "0", empty
			// filters and published_status "1".
			hash.put("user_id", "0"); 
			hash.put("school", appState.getSchool_name()); 
			hash.put("media_type", ""); 
			hash.put("object", "");
			hash.put("category", "");
			hash.put("begin_record_time", showDate1.getText().toString());//从showDate1获得开始时间
			hash.put("published_status", "1");
			hash.put("end_record_time", showDate2.getText().toString());//从showDate2获得结束时间
			hash.put("record_addr", "");
			String json = t.picturesQuery(hash,appState.getPicsQryUrl());
			List<String> picureID = new ArrayList<String>();
			System.out.println("=============="+json);
			// A reply holding this fixed error text is treated as a failed connection: message 3
			// carries a toast text and all counts stay 0.
			if(!json.contains("Access violation at address 0053955F in module 'BrowserUpload.exe'. Read of address 000001F0")){
				  jsonUtil.resolveJson(json);
		    		
		    	  while(jsonUtil.moveToNext()){ 
		    		  String object=jsonUtil.getString(jsonUtil.getColumnIndex("object"));//对象
		    		  picureID.add(object);
		    	  }
		    	  // Every student is checked against every picture; split drops the trailing empty
		    	  // piece and contains compares whole ids, so "101`102`" gives ["101","102"] and
		    	  // student "10" does not match.
		    	  for(int i=0;i<loaded.size();i++){
		    		  BanJiMingDanBean r=loaded.get(i);
		    		  for(int j=0;j<picureID.size();j++){
		    			  String p=picureID.get(j);
		    			  if(Arrays.asList(p.split("`")).contains(r.getStudent_id())){
		    				  r.setCount(r.getCount()+1);
		    			  }
		    		  }
		    	  }
			}else{
				Message message = new Message();
				message.what = 3;
				message.obj = "服务器连接失败,请稍后再连接。";
				handler.sendMessage(message);
			}
			
		}catch(Exception e){
			
		}
		
	}
	private void showSpinWindow() {
		// Opens the popup directly under the class text view at the same width.
		mSpinerPopWindow.setWidth(mTView.getWidth());
		mSpinerPopWindow.showAsDropDown(mTView);
	}


	@Override
	public void onItemClick(int pos) {
		// Called by the popup with the tapped index.
		setHero(pos);
	}
	
	/**
	 * Clears every check flag, marks the chosen class and makes it the current one; the grid is
	 * not reloaded until chaXun.
	 */
	private void setHero(int pos) {
		if (pos >= 0 && pos <= spinner.size()) {
			SpinnerBean s = spinner.get(pos);
			for(SpinnerBean m:spinner){
				m.setCheck(0);
			}
			s.setCheck(1);
			mTView.setText(s.getSpinnerTxT());
			temporary_class=s.getSpinnerTxT();
			temporary_class_id=s.getSpinnerId();
		}
	}
	
	
	/**
	 * Creates list, the adapter's backing list, and the grid tap handler that reads from it.
	 */
	private void initListView(){
		list=new ArrayList<BanJiMingDanBean>();
		rkbjdapter = new ChengZDAA(this,list);
        gridview=(GridView)findViewById(R.id.gridview);
		gridview.setAdapter(rkbjdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes list, which always matches what the adapter shows; the
				// count goes to Album_Item as a string.
				BanJiMingDanBean b=list.get(position);
				Intent intent=new Intent(Album_Growth.this,Album_Item.class);
				intent.putExtra("student_name", b.getStudent_name());
				intent.putExtra("student_id", b.getStudent_id());
				intent.putExtra("count", b.getCount()+"");
				intent.putExtra("start_time", b.getStart_time());
				intent.putExtra("end_time", b.getEnd_time());
				startActivity(intent);
			}
		});
	}
	/**
	 * Clears the list on the main thread. The worker's results replace it and the grid is
	 * refreshed on MESSAGE_START.
	 */
	public void chaXun(View v){
		pd.show();
		list.clear();
		new Thread(new MyThread(handler)).start();
	}
	
	public void back(View v){
		finish();
	}
	/**
	 * Runs on the main thread, so list and the adapter are only changed here and in other UI
	 * callbacks.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				// The list built by the worker replaces the grid contents, then the adapter is
				// told to redraw.
				if(msg.obj instanceof List){
					list.clear();
					list.addAll((List<BanJiMingDanBean>) msg.obj);
				}
				rkbjdapter.notifyDataSetChanged();
				pd.dismiss();
				break;
			case MESSAGE_ERROR:
				// A roster error is followed later by MESSAGE_START from the same thread, which
				// fills the grid anyway.
				Exception e = (Exception) msg.obj;
				rkbjdapter.notifyDataSetChanged();
				Toast.makeText(Album_Growth.this, "发生错误!"+ e.getMessage(),Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;
			case 3:
    			String obj = (String) msg.obj;
				
    			Toast.makeText(Album_Growth.this, obj,
    					Toast.LENGTH_SHORT).show();
    			pd.dismiss();

				break;
			}
		}
	};
	/**
	 * Shows msg in a dialog with a single Ok button.
	 */
	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok", null).show();
	}
	
	  /**
	   * showDate1 gets the moment one year back in full format; the picker fields then take the
	   * current time and btnSelect 2 makes updateDisplayTime write it to showDate2.
	   */
	  private void setDateTime() { 
		  btnSelect=1;
		  Calendar cal=Calendar.getInstance();
	        cal.add(Calendar.YEAR,-1);//设置时间 上一年
	        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String yesterday =dft.format(cal.getTime());
	        showDate1.setText(yesterday);
		  Calendar c = Calendar.getInstance();  
		  mYear = c.get(Calendar.YEAR);   
	      mMonth = c.get(Calendar.MONTH);  
	      mDay = c.get(Calendar.DAY_OF_MONTH); 
	      mHour = c.get(Calendar.HOUR_OF_DAY);
	      mMin = c.get(Calendar.MINUTE);
	      mMiao=c.get(Calendar.SECOND);
	      btnSelect=2;
	      updateDisplay(); 
	      updateDisplayTime();
	      // Empties the grid before the first load result arrives.
	      list.clear();
	      
	      }  

	  /**
	   * Adds one to the zero-based month and pads month and day, so month index 2 and day 5 give
	   * "-03-05" after the year.
	   */
	  private void updateDisplay() {   
		  MData=new StringBuilder()
			.append(mYear).append(mMonth + 1<10?"-0"+(mMonth+1):"-"+(mMonth+1)).append(mDay<10?"-0"+mDay:"-"+mDay);
	      }
	  
	  /**
	   * Hour, minute and seconds are zero-padded. Examples: 9:05:07 becomes "09:05:07", and
	   * 14:30:07 becomes "14:30:07".
	   */
	  private void updateDisplayTime() {
		  // The four branches cover every mix of padded and unpadded hour and minute; btnSelect
		  // picks the field written.
		  String time=MData.toString();
		  
		  if(btnSelect==1){
			  if((mHour)<10&&(mMin)<10){
				  showDate1.setText(time+" "+"0"+mHour+":0"+mMin+":"+(mMiao<10?"0"+mMiao:""+mMiao)); 
			  }else if((mMin)<10){
				  showDate1.setText(time+" "+mHour+":0"+mMin+":"+(mMiao<10?"0"+mMiao:""+mMiao)); 
			  }else if((mHour)<10){
				  showDate1.setText(time+" "+"0"+mHour+":"+mMin+":"+(mMiao<10?"0"+mMiao:""+mMiao)); 
			  }else{
				  showDate1.setText(time+" "+mHour+":"+mMin+":"+(mMiao<10?"0"+mMiao:""+mMiao)); 
			  }
		  }else{
			  if((mHour)<10&&(mMin)<10){
				  showDate2.setText(time+" "+"0"+mHour+":0"+mMin+":"+(mMiao<10?"0"+mMiao:""+mMiao)); 
			  }else if((mMin)<10){
				  showDate2.setText(time+" "+mHour+":0"+mMin+":"+(mMiao<10?"0"+mMiao:""+mMiao)); 
			  }else if((mHour)<10){
				  showDate2.setText(time+" "+"0"+mHour+":"+mMin+":"+(mMiao<10?"0"+mMiao:""+mMiao)); 
			  }else{
				  showDate2.setText(time+" "+mHour+":"+mMin+":"+(mMiao<10?"0"+mMiao:""+mMiao)); 
			  }
		  }
	      }
	  

	  /**
	   * Only stores the date and rebuilds MData; the field text changes when the time is set.
	   */
	  private DatePickerDialog.OnDateSetListener mDateSetListener =  
	        new DatePickerDialog.OnDateSetListener() {
	            public void onDateSet(DatePicker view, int year,   
	                                  int monthOfYear, int dayOfMonth) {  
	               mYear = year;  
	                mMonth = monthOfYear;  
	                mDay = dayOfMonth;  
	                updateDisplay(); 
	            
	            }  
	        }; 	
	        
	        
	    /**
	     * Writes the field through updateDisplayTime; seconds keep the mMiao value from
	     * setDateTime.
	     */
	    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
	        new TimePickerDialog.OnTimeSetListener() { 
	        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	        	mHour=hourOfDay;
	        	mMin=minute;
	        	updateDisplayTime();
	        }  
	    };

	    /** 
	     * 创建按钮创建触发的事件,showDialog()方法自动调用onCreateDialog()和onPrepareDialog方法,并且自动进行DatePickerDialog的现实 
	     */
	    class DateButtonOnClickListener1 implements View.OnClickListener{
	    	@Override
	    	public void onClick(View v) { 
	    		// A new Message has what 0, equal to SHOW_DATAPICK, so even a view that is neither
	    		// button opens the pickers with btnSelect unchanged.
	    		Message msg = new Message();
	    		if(pickDate1.equals((Button)v)){
	    			msg.what = SHOW_DATAPICK;
	    			btnSelect=1;
	    		}else if(pickDate2.equals((Button)v)){
	    			msg.what = SHOW_DATAPICK;
	    			btnSelect=2;
	    		}
	    		saleHandler.sendMessage(msg);

	    	}
	    }
	    Handler saleHandler = new Handler() {
	    	public void handleMessage(Message msg) {
	    		switch (msg.what) {
	    		case SHOW_DATAPICK:
	    			// Both pickers open per click; the date is only stored, and the field is
	    			// written when the time dialog is confirmed.
	    			showDialog(TIME_DIALOG_ID);
	    			showDialog(DATE_DIALOG_ID);
	    			break;
	    		}
	    	}
	    };
	    /**
	     * showDialog creates each dialog once from the current fields; later shows reuse it after
	     * onPrepareDialog resets its values. Unknown ids give null.
	     */
	    @Override  
	    protected Dialog onCreateDialog(int id) { 
	        switch (id) {  
	        case DATE_DIALOG_ID: 
	           return  new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);  
	        case TIME_DIALOG_ID:
	        	return new TimePickerDialog(this,mTimeSetListener,mHour,mMin,true);
	        }
	         return null;  
	     } 
	    @Override  
	    protected void onPrepareDialog(int id, Dialog dialog) {  
	     switch (id) {  
	     case DATE_DIALOG_ID:  
	       ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);  
	       break;  
	     case TIME_DIALOG_ID:
	    	 ((TimePickerDialog)dialog).updateTime(mHour, mMin);
	    	 break;
	     }  
	    }
	    
	    /**
	     * Started by chaXun; same body as MyThread1.
	     */
	    public class MyThread extends Thread {
			private Handler handler;
			
			public MyThread(Handler handler) {
				this.handler = handler;
			}

			public void run() {
				// The lock covers loading and sending, and message.obj is the list this run built.
				synchronized(loadLock){
					initClassStudent();
					initPictureNumber();
					Message message = new Message();
					message.what = MESSAGE_START;// 加载完成
					message.obj = loaded;
					handler.sendMessage(message);
				}
			}
	    }
	    /**
	     * Started once by onCreate for the first load.
	     */
	    public class MyThread1 extends Thread {
			private Handler handler;
			public MyThread1(Handler handler) {
				this.handler = handler;
			}
			public void run() {
				synchronized(loadLock){
					initClassStudent();
					initPictureNumber();
					Message message = new Message();
					message.what = MESSAGE_START;// 加载完成
					message.obj = loaded;
					handler.sendMessage(message);
				}
			}
	    }
}
