/*
 * Builds a per-class evaluation summary for one grade over a date range, and lets the user open
 * one class's details. The grade comes from two radio groups and the dates come from pickers or
 * shortcut buttons. A query first logs in to the API when no session id is stored, then posts a
 * getData request through HttpConnection; a UI-thread Handler passes the reply to resolveJson.
 * That method renders rows as HTML links and swaps each URLSpan for a MyURLSpan, whose click
 * reaches stuFindExec through the static ctx to start DeYuHuiZong_class with the class and date
 * range. Because the login must finish before a query is sent, the login success path re-runs the
 * query itself.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.abc.activity.appstart.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeYuHuiZong_grade extends Activity implements View.OnClickListener{
	MobileOAApp appState;

	ProgressDialog pd;
	private Button queryBtn;
	/**
	 * Counts successful API logins; once it is non-zero, loginApiThread returns without posting
	 * again.
	 */
	private int ApiConnect=0;
	private int grade_ID;
	private String ClassID;
	private String ClassName;
	private TextView tv_msg = null;
	/**
	 * Static link to the live instance so the static MyURLSpan can call stuFindExec; onDestroy
	 * clears it only while it still points at the instance being destroyed.
	 */
	static Context ctx = null;
	private int dsp_ID;
	/**
	 * True when the screen was opened with GradeId/DspID extras, which makes the request also send
	 * dsp_id; a tap on the query button sets it back to false.
	 */
	private boolean autoFind;
	private   RadioGroup rg1;
	private   RadioGroup rg2;
	/**
	 * Guard shared by both radio listeners: while one group clears the other, the other listener
	 * must not change grade_ID.
	 */
	private static Boolean changeGroup=false;
	/**
	 * Grade labels indexed by grade_ID - 1, so grade 1 reads gradeNo[0]; onCreate fills entries up
	 * to appState.getMaxGrade().
	 */
	String[] gradeNo = new String[MobileOAApp.SysMaxGrade];
	
	private EditText showDate1 = null;
	private EditText showDate2 = null;
	
	private Button pickDate1 = null;
	private Button pickDate2 = null;
	
	private Button LastDay = null;
	private Button LastWeek = null;
	
	/**
	 * Selects the field updateDisplay writes: 1 for showDate1 (begin), any other value for
	 * showDate2 (end).
	 */
	private int btnSelect = 1;
	/**
	 * Last picked or current date, shared by both date fields; the picker opens on these values,
	 * and mMonth is zero-based like Calendar.MONTH.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private static final int DATE_DIALOG_ID = 1;
	
	private static final int SHOW_DATAPICK = 0;
	
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.deyuchaxun_grade2);
		
		appState = ((MobileOAApp)getApplicationContext());
		
		for (int i=0; i<appState.getMaxGrade(); i++)
			{gradeNo[i] = new String(appState.getGradeNo(i));}
		
		ctx = this;

		rg1 = (RadioGroup)this.findViewById(R.id.classRadioGroup21);
		rg2 = (RadioGroup)this.findViewById(R.id.classRadioGroup22);
		
		// The listeners must be attached before the default radio is checked below, so that
		// checking it sets grade_ID through them.
		initRadioGroup();
		
		Intent data = this.getIntent();	
		RadioButton defaultRadio;
		
		if (data !=null && data.getStringExtra("GradeId") != null){
			// Opened with extras (from DeYuHuiZong_all) both must be decimal strings, or parseInt throws
			// NumberFormatException; without them the screen waits for a query.
			grade_ID =  Integer.parseInt(data.getStringExtra("GradeId"));
			dsp_ID = Integer.parseInt(data.getStringExtra("DspID"));
			
			// Grade ids 2 to 6 pick their own button; any other value, including 0 or a negative,
			// falls back to grade 1.
			if(grade_ID==2)
	       		defaultRadio = (RadioButton) this
						.findViewById(R.id.grade2);
	       	else if(grade_ID==3)
	       		defaultRadio = (RadioButton) this
						.findViewById(R.id.grade3);
	       	else if(grade_ID==4)
	       		defaultRadio = (RadioButton) this
						.findViewById(R.id.grade4);
	       	else if(grade_ID==5)
	       		defaultRadio = (RadioButton) this
						.findViewById(R.id.grade5);
	       	else if(grade_ID==6)
	       		defaultRadio = (RadioButton) this
						.findViewById(R.id.grade6);
	       	else
	       	{
	       		grade_ID=1;
	       		defaultRadio = (RadioButton) this
						.findViewById(R.id.grade1);
	       	}
			
			autoFind=true;
		}
		else
		{
    		grade_ID=1;
    		defaultRadio = (RadioButton) this
					.findViewById(R.id.grade1);
    		autoFind=false;
		}
		// Both groups are cleared so only the default stays checked; setChecked then fires the
		// owning group's listener, which sets grade_ID again from the button (grade2 gives 2,
		// grade5 gives 5).
		rg1.clearCheck();
		rg2.clearCheck();
		defaultRadio.setChecked(true);
		
		
		
		tv_msg = (TextView)this.findViewById(R.id.TextView);
		queryBtn = (Button) findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(this);

		// One spinner dialog is reused by both the login and query handlers; each shows it on
		// message 0 and hides it on 1 or 2.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		
		showDate1 = (EditText)this.findViewById(R.id.showDate1);
		showDate2 = (EditText)this.findViewById(R.id.showDate2);
		
		pickDate1 = (Button)this.findViewById(R.id.but_showDate1);
		pickDate2 = (Button)this.findViewById(R.id.but_showDate2);
		// All four date buttons share one listener class, which tells them apart by comparing the
		// clicked view.
		pickDate1.setOnClickListener(new DateButtonOnClickListener3());
		pickDate2.setOnClickListener(new DateButtonOnClickListener3());
		
		LastDay = (Button)this.findViewById(R.id.btn_lastday);
		LastWeek = (Button)this.findViewById(R.id.btn_lastweek);
		LastDay.setOnClickListener(new DateButtonOnClickListener3());
		LastWeek.setOnClickListener(new DateButtonOnClickListener3());
		
		
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		// Fills both fields with today; in the autoFind case the extras below then overwrite them.
		setDateTime();
		
		Log.i("TAG","DeYuHuiZong_grade:onCreate..."+grade_ID);
		
		if(grade_ID==0)grade_ID=1;
		
				
		// Login is attempted first. With no session yet, queryAllThread returns without sending
		// and the login success handler sends the query instead; with a session, login returns at
		// once and the query goes out here.
		if (autoFind){
			
			showDate1.setText(data.getStringExtra("BeginDate"));
			showDate2.setText(data.getStringExtra("EndDate"));
			loginApiThread();
			queryAllThread();
			}
		
	}
	
	private void initRadioGroup()
	{

		// rg1 holds grades 4 to 6: grade5 gives 5, grade6 gives 6, and any other checked id gives
		// 4.
		rg1.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener(){
			  
			 public void onCheckedChanged(RadioGroup group, int checkedId)
			 {
				  // Clearing rg2 fires rg2's listener with -1; both the -1 check and changeGroup
				  // stop that call from overwriting grade_ID.
				  if(group != null &&
				    checkedId > -1 && !changeGroup) {
				    	changeGroup = true;
				    	rg2.clearCheck();
				    	if(R.id.grade5 == checkedId) {
				    		grade_ID = 5;
				       } else if(R.id.grade6 == checkedId) {
				    	   grade_ID = 6;
				       }  
				       else grade_ID = 4;

				    	changeGroup = false;
				  }
				  
				 }
				
				});
				
				
				// rg2 holds grades 1 to 3: grade2 gives 2, grade3 gives 3, and anything else gives
				// 1.
				rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
				
				public void onCheckedChanged(RadioGroup group, int checkedId) {
				  if(group != null &&
				  checkedId > -1 && !changeGroup) {
				    	changeGroup = true;
				    	rg1.clearCheck();
				       if(R.id.grade2 == checkedId) {
				       grade_ID = 2;
				       }
				       else if(R.id.grade3 == checkedId) {
				    	   grade_ID = 3;
				       }
				       
				       else 
				       	{grade_ID=1;}
				    	 changeGroup = false;	
				  		}
				  		}
		  			});

	}
	
	/**
	 * These lifecycle callbacks only log and then defer to the base class.
	 */
	@Override
	protected void	onStart(){
		Log.i("TAG","DeYuHuiZong_grade:onStart...");
		super.onStart();
	}
	
	@Override
	protected void	onResume(){
		Log.i("TAG","DeYuHuiZong_grade:onResume...");
		super.onResume();
	}
	
	@Override
	protected void	onPause(){
		Log.i("TAG","DeYuHuiZong_grade:onPause...");
		super.onPause();
	}
	
	@Override
	protected void	onStop(){
		Log.i("TAG","DeYuHuiZong_grade:onStop...");
		super.onStop();
	}
	
	@Override
	protected void	onDestroy(){
		Log.i("TAG","DeYuHuiZong_grade:onDestroy...");
		// A newer instance may already have replaced ctx; clearing only this instance's own
		// reference keeps the newer one reachable for MyURLSpan.
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}
	
	@Override
	protected void	onRestart(){
		Log.i("TAG","DeYuHuiZong_grade:onRestart...");
		super.onRestart();
	}
	
	@Override			
	protected void	onSaveInstanceState(Bundle outState){
		Log.i("TAG","DeYuHuiZong_grade:onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void	onRestoreInstanceState(Bundle savedInstanceState){
		Log.i("TAG","DeYuHuiZong_grade:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void	onNewIntent(Intent intent){
		Log.i("TAG","DeYuHuiZong_grade:onNewIntent...");
		super.onNewIntent(intent);
	}
	
	 @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
         Bundle r_bundle = new Bundle();

         Log.i("TAG","result in "+requestCode);
         super.onActivityResult(requestCode, resultCode, data);
     }
	
	/**
	 * Hides the keyboard, then sends the query only if a session id is stored. With an empty id it
	 * does nothing, which is what lets loginApiThread call it again after logging in.
	 */
	private void queryAllThread() {
		
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(showDate1.getWindowToken(),0);
		
		if ( appState.getSessionId().length() != 0 ) {
			tv_msg.setText("");
			// The no-argument Handler binds to the calling thread's Looper, so these callbacks run
			// on the UI thread, where pd and tv_msg may be touched.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					Exception e;
					String response;
					switch (message.what) {
					case 0: // request started
						pd.setMessage("数据查询中，请稍候...");
						pd.show();
						break;
					case 1: // request failed
						e = (Exception) message.obj;
						pd.hide();
						showMsg("查询失败，错误信息:" + e.getMessage());
						break;
					case 2: // request succeeded
						response = (String) message.obj;
						resolveJson(response);
						pd.hide();
						break;
					}
				}
			};

			// The request is built by string concatenation. The session id and key authenticate
			// it; cond holds gather_type 2, both field dates exactly as typed, and grade_ID
			// written as a quoted string; data maps result columns R1 to R6 to names.
			String requestJson = "{\"cmd\":\"getData\",\"tableName\":\"dy_get_eva_gather_item\",\"tableTag\":\"fzsz_get_eva_gather_item\""
					+ ",\"sid\":\""
					+ appState.getSessionId()
					+ "\",\"key\":\""
					+ appState.getSessionKey()
					+ "\",\"cond\":{\"gather_type\":2,\"begin_dt\":\""+showDate1.getText().toString()+"\",\"end_dt\":\""+showDate2.getText().toString()+"\",\"grade_id\":\""+grade_ID;
			
			// dsp_id is added only for screens opened with extras; the closing quote and brace
			// after it are appended in either case.
			if(autoFind)requestJson +="\",\"dsp_id\":\""+dsp_ID;
			
			requestJson +="\"},"
					+ "\"data\":{\"R1\":\"name\",\"R2\":\"xgname\",\"R3\":\"dspname\",\"R4\":\"object\",\"R5\":\"count\",\"R6\":\"scores\"},"
					+ "\"page\":{} }";
			
			// Posted as a form body with a single field named request.
			String data = "request=" + requestJson;

			HttpConnection conn = new HttpConnection(handler);
			conn.post(appState.getApiUrl(), data);
		}
		
	}

	/**
	 * Skips when a login already succeeded or a session id is already stored.
	 */
	private void loginApiThread() {
		
		if (ApiConnect != 0 || appState.getSessionId().length() != 0)
			return;
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				Exception e;
				String response;
				switch (message.what) {
				case 0: // request started
					pd.setMessage("登录公共平台，请稍候...");
					pd.show();
					break;
				case 1: // request failed
					e = (Exception) message.obj;
					pd.hide();
					showMsg("登录公共平台失败，错误信息:" + e.getMessage());
					break;
				case 2: // request succeeded
					response = (String) message.obj;
					resolveApiRespose(response);
					pd.hide();
					
					// The query is re-run even if resolveApiRespose rejected the reply; with no
					// session id stored, it then sends nothing.
					queryAllThread();
					break;
				}
			}
		};
		String data = "request={\"request_type\":\"api_login_inside\","
				+ "\"data\":{\"user_name\":\"YOUR_API_USER\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
		HttpConnection conn = new HttpConnection(handler);
		conn.post(appState.getApiUrl(), data);
	}

	/**
	 * A non-zero code is an error. The literal message SID非法 resets the stored sid and asks for a
	 * retry; any other message is appended to tv_msg. Code 0 stores sid and key for later requests
	 * and increments ApiConnect, and malformed JSON shows an alert.
	 */
	private void resolveApiRespose(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json.trim());

			if (jsonObj.getInt("code") != 0) {
				String msg = jsonObj.getString("msg");
				if ("SID非法".equals(msg)) {
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				} else {
					tv_msg.setText(tv_msg.getText().toString()
							+ jsonObj.getString("msg") + "\n");
				}
			} else {
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
				ApiConnect++;
			}
		} catch (JSONException e) {
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// A manual query drops the dsp_id filter that an opening intent may have set.
		if (v == this.queryBtn){
			autoFind=false;
			loginApiThread();
			queryAllThread();
		}
		}
	
	/**
	 * Returns true when at least one activity resolves the bare action under MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
		}
		
	
	/**
	 * Expects code, records and results.Data as an array of row arrays. Code 0 with zero records
	 * prints a not-found line for the grade; otherwise it prints one link per row. Any exception,
	 * such as a missing key or a row that is not an array, replaces the text with an error
	 * message.
	 */
	private void resolveJson(String json) {
		try {

			JSONObject jsonObj = new JSONObject(json);
			
			String print;
			
			int code = jsonObj.getInt("code");
			if (code == 0) {
				int Num = jsonObj.getInt("records");
				// grade_ID is 1 to 6 here, so gradeNo[grade_ID - 1] reads slots 0 to 5.
				if(Num==0){print = "没有查到 "+gradeNo[grade_ID - 1]+"年段 考评记录";}
				else{
				
				JSONObject resultsObj = jsonObj.getJSONObject("results");
				JSONArray dataAry = resultsObj.getJSONArray("Data");
				
				Log.i("TAG","Num:"+jsonObj.getString("records"));
				
				JSONArray array = (JSONArray) dataAry.opt(0);
				
				print = gradeNo[grade_ID - 1] +"各班德育常规考评汇总：<br/>";
				
				// Loops records times, reading the count again on each pass. Rows are read by
				// position: 0 class id, 1 class name, 3 label, 5 count, 6 score, and 7 the dsp id
				// carried into the link.
				for(int i1=0;i1<jsonObj.getInt("records");i1++){
					
						JSONArray dataDataAry = (JSONArray) dataAry.opt(i1);
						// Rows whose column 4 is the string 3 get the [班级] prefix and the 次 unit;
						// all other rows use 人.
						if("3".equals(dataDataAry.optString(4))){
							
							// The href packs class id, name and column 7, separated by &;
							// MyURLSpan.onClick splits on & and reads exactly these three parts in
							// this order.
							print+="<br/>"+
							"<a href=\"class.php?class_id="+dataDataAry.optString(0)+
								"&"+dataDataAry.optString(1)+
								"&"+dataDataAry.optString(7)+
								"\"><u>"+dataDataAry.optString(1)+"："+
								"[班级]["+dataDataAry.optString(3)+"]"+"   "+
										dataDataAry.optString(5)+"次   "+
										dataDataAry.optString(6)+"分。<br/></u></a>";
							}
						else{
								print+="<br/>"+
								"<a href=\"class.php?class_id="+dataDataAry.optString(0)+
								"&"+dataDataAry.optString(1)+
								"&"+dataDataAry.optString(7)+
								"\"><u>"+dataDataAry.optString(1)+"："+
								"["+dataDataAry.optString(3)+"]"+"   "+
										dataDataAry.optString(5)+"人   "+
										dataDataAry.optString(6)+"分。<br/></u></a>";
							}
				
				}
				}
			} else {
				// Same handling as resolveApiRespose: that message resets the sid, and the text
				// asks for a retry.
				print = jsonObj.getString("msg");
				if ("SID非法".equals(print)) {
					appState.getJsonUtil().resetSid();
					print = "请再操作一次";
				}
			}
			tv_msg.setText(Html.fromHtml(print));
			 //如果想让该项链接可以点击，通过如下语句进行处理  
			tv_msg.setMovementMethod(LinkMovementMethod.getInstance());  
			// Html.fromHtml turned each a tag into a URLSpan aimed at the relative href; each is
			// rebuilt as a MyURLSpan over the same range, so a tap opens the class screen in the
			// app.
			CharSequence text = tv_msg.getText();  
			if (text instanceof Spannable) {  
				int end = text.length();  
				Spannable sp = (Spannable) tv_msg.getText();  
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);  
				SpannableStringBuilder style = new SpannableStringBuilder(text);  
				// clearSpans drops every span copied from text, not only the URL ones, so only the
				// new MyURLSpans remain.
				style.clearSpans(); // should clear old spans    	
				for (URLSpan url : urls) {    		
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  }
				
				tv_msg.setText(style);
				}
			} catch (Exception ex) {
				tv_msg.setText("解析JSON错误：" + ex.getMessage());
		}
	}
	
	/**
	 * Declared static, so it holds no activity reference; it reaches the current screen through
	 * ctx instead.
	 */
	private static class MyURLSpan extends ClickableSpan  {  
		 private String mUrl;  
		   MyURLSpan(String url) {  mUrl = url;  }  
		  @Override  
		   public void onClick(View widget) {  
			  String class_id;
			  String class_name;
			  String dsp_id;
				  
			  String[] s;
			  
			  Log.i("TAG","<"+mUrl+">");
			  
			  // Example: class.php?class_id=12&Class A&7 becomes 12&Class A&7, which splits into
			  // class id 12, name Class A and dsp id 7. Fewer than three parts throws
			  // ArrayIndexOutOfBoundsException.
			  String Tmp = mUrl.replace("class.php?class_id=","");
			  Log.i("TAG","<"+Tmp+">");
			  
			  s = Tmp.split("&");
			  
			  Log.i("TAG","<"+s[0]+">");
			  class_id = s[0];
			  Log.i("TAG","<"+s[1]+">");
			  class_name = s[1];
			  Log.i("TAG","<"+s[2]+">");
			  dsp_id = s[2];
			  
			  ((DeYuHuiZong_grade) DeYuHuiZong_grade.ctx).stuFindExec(class_id,
					  class_name,dsp_id); 
			  } 
		  } 

	/**
	 * Passes the clicked class together with the currently shown dates, so the detail screen uses
	 * the same range; onActivityResult only logs request code 0.
	 */
	private void stuFindExec(String class_id,String class_name,String dsp_id){
			  Intent intent = new Intent();  
			  
			  Log.i("TAG","<"+class_id+">"+"<"+class_name+">");
			  
			  
			  intent.putExtra("ClassID", class_id);
			  intent.putExtra("ClassName", class_name);
			  intent.putExtra("DspID", dsp_id);
			  
			  intent.putExtra("BeginDate", showDate1.getText().toString());
			  intent.putExtra("EndDate", showDate2.getText().toString());
			  
			  intent.setClass(getApplicationContext(),DeYuHuiZong_class.class);
			  
			  startActivityForResult(intent,0);
			  
		  }

		
	
 	
 	
	/**
	 * MENU opens MainActivity and consumes the key; other keys get the default handling, so Back
	 * still closes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",
				null).show();
	}
	

    /**
     * Only logs the new orientation after the base class has handled the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

//横向时的提示

        if (this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE) {

            Log.i("TAG", "横屏");

// 竖屏时的提示

        } else if (this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT) {

            Log.i("TAG", "竖屏");

        }

    }
    
    /**
     * Writes today to showDate2 first and showDate1 last, leaving btnSelect at 1.
     */
    private void setDateTime(){
    	final Calendar c = Calendar.getInstance();
    	mYear = c.get(Calendar.YEAR);
    	mMonth = c.get(Calendar.MONTH);
    	mDay = c.get(Calendar.DAY_OF_MONTH);
    	
    	btnSelect = 2;
    	updateDisplay();
    	btnSelect = 1;
    	updateDisplay();
    	
    	}
    
    /**
     * Formats as year-MM-dd with zero padding: month index 2 and day 5 give -03-05, while month
     * index 10 and day 21 give -11-21.
     */
    private void updateDisplay(){
    	if (btnSelect == 1){
    	 showDate1.setText(new StringBuilder()
	        // Month is 0 based so add 1
	         .append(mYear)
	         .append(((mMonth+1) < 10)? "-0"+(mMonth + 1):"-"+(mMonth + 1))
	         .append((mDay < 10)?"-0" + mDay : "-" + mDay));
    	 }
    	else
    	{
    		 showDate2.setText(new StringBuilder()
		        // Month is 0 based so add 1
		         .append(mYear)
		         .append(((mMonth+1) < 10)? "-0"+(mMonth + 1):"-"+(mMonth + 1))
		         .append((mDay < 10)?"-0" + mDay : "-" + mDay));
   		
   	}
    	}
    
    /**
     * Stores the picked date and writes it to whichever field btnSelect named when the picker was
     * opened.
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
    * Uses the managed-dialog API: the picker is created once for DATE_DIALOG_ID and then reused;
    * any other id returns null.
    */
   protected Dialog onCreateDialog(int id){
        	
        	
        	Dialog dialog = null;
        	
        	switch(id){
        	case DATE_DIALOG_ID:
        		dialog = new DatePickerDialog(this,mDateSetListener,mYear,mMonth,mDay);
        		break;
        		
        	default:
        		break;
        	}
        	
        	return dialog;
        }
        
   /**
    * Runs before each showing, so a reused picker starts on the last picked date rather than the
    * date it was created with.
    */
   @Override
        protected void onPrepareDialog(int id,Dialog dialog){
        	
        	switch(id){
        	case DATE_DIALOG_ID:
        		((DatePickerDialog)dialog).updateDate(mYear,mMonth,mDay);
        		
        		break;
        		
        	default:
        		break;
        	}
	        }
        
   /**
    * Opening the picker goes through this handler: a click posts SHOW_DATAPICK, and showDialog
    * runs when the message is handled on the UI thread.
    */
   Handler saleHandler = new Handler(){
        		
        		public void handleMessage(Message msg) {
        		switch(msg.what){
        		case SHOW_DATAPICK:
        			showDialog(DATE_DIALOG_ID);
        			break;
        			
        		default:
        			break;
        		}
        		};
        	};
        	
        	
        	/**
        	 * pickDate1 and pickDate2 record which field to fill and open the picker; LastDay and
        	 * LastWeek fill both fields directly in yyyy-MM-dd form.
        	 */
        	class DateButtonOnClickListener3 implements View.OnClickListener {
        		public void onClick(View v){
        			
        			String t;
        			
        			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");  

        			final Calendar c = Calendar.getInstance();
        			
        			Message msg = new Message();
        			
        			if (pickDate1.equals((Button)v)){
        			msg.what = SHOW_DATAPICK;
        			
        			btnSelect = 1;
        			saleHandler.sendMessage(msg);
        			}
        			else if(pickDate2.equals((Button)v)){
        			msg.what = SHOW_DATAPICK;
        			btnSelect = 2;
        			saleHandler.sendMessage(msg);
        			}
        			else if(LastDay.equals((Button)v)){
        				// Yesterday becomes both begin and end, giving a one-day range.
        				c.add(Calendar.DATE, -1); 
        				t = df.format(c.getTime());
	            		
	            		showDate1.setText(t);
	            		showDate2.setText(t);
        			}
        			else if(LastWeek.equals((Button)v)){
        				
        				// DAY_OF_WEEK 1 is Calendar.SUNDAY. On a Sunday, the end goes back seven
        				// days to the previous Sunday and the begin goes back six more days to the
        				// Monday before it.
        				if(c.get(Calendar.DAY_OF_WEEK)==1){
        				c.add(Calendar.DATE , -7); 
        				t = df.format(c.getTime());
        				showDate2.setText(t);
        				c.add(Calendar.DATE, -6);
        				t = df.format(c.getTime());
        				showDate1.setText(t);
        				}else
        				
        				{c.set(Calendar.DAY_OF_WEEK,1);
        				// On other days, the end is the Sunday of the current week as Calendar
        				// counts weeks for the default locale, and the begin is the Monday (2) of
        				// the week seven days earlier.
        				t = df.format(c.getTime());
        				showDate2.setText(t);
        				c.add(Calendar.DATE, -7);
        				c.set(Calendar.DAY_OF_WEEK,2);
        				t = df.format(c.getTime());
        				showDate1.setText(t);
        				
        				}
        				
        				
        			}
        		}
        	}


}
