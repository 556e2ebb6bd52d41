/*
 * Screen that lets a user pick a grade and a date range, then asks a JSON API for per-class
 * conduct totals and shows them as tappable lines. A query first calls loginApiThread, which logs
 * in only when no session exists; when that login succeeds its handler starts queryAllThread
 * again. Both network steps report back through Handlers on the UI thread, and resolveJson turns
 * the answer into HTML links that open DeYuChaXun_class for the tapped class. The static grade_ID
 * set by the two radio groups, the session held in MobileOAApp, and btnSelect (which date field
 * the picker fills) are the shared state.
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
import android.text.Spanned;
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

public class DeYuChaXun_grade extends Activity implements View.OnClickListener  {

	private Button queryBtn;
	MobileOAApp appState;

	ProgressDialog pd;
	/**
	 * Counts successful logins in this instance; once it is above zero, loginApiThread never posts
	 * a login again.
	 */
	private int ApiConnect = 0;

	/**
	 * Date last chosen in the picker or set to today; mMonth is zero-based like Calendar.MONTH, so
	 * the display adds 1.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Dialog id given to showDialog, while SHOW_DATAPICK below is the Message.what that
	 * saleHandler reacts to.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;
	/**
	 * One-based grade from 1 to 6, static so all instances share it; resolveJson indexes gradeNo
	 * with grade_ID-1.
	 */
	private static int grade_ID;

	private TextView tv_msg = null;
	/**
	 * Lets the static MyURLSpan reach the live activity to call stuFindExec; onDestroy clears it.
	 */
	static Context ctx = null;

	/**
	 * Sized by SysMaxGrade but filled only up to getMaxGrade() entries.
	 */
	String[] gradeNo = new String[MobileOAApp.SysMaxGrade];
	private String ClassName;
	private String ClassID;

	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;
	private Button LastDay = null;
	private Button LastWeek = null;
	/**
	 * 1 means the date picker writes showDate1, 2 means showDate2.
	 */
	private int btnSelect = 1;

	private RadioGroup rg1;
	private RadioGroup rg2;
	/**
	 * Set while one group's listener clears the other group, so the clearCheck callback does not
	 * change grade_ID again.
	 */
	private static Boolean changeGroup = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyuchaxun_grade2);

		appState = ((MobileOAApp)getApplicationContext());
		for (int i=0; i<appState.getMaxGrade();i++){
			gradeNo[i] = new String(appState.getGradeNo(i));
		}

		ctx = DeYuChaXun_grade.this;

		rg1 = (RadioGroup) findViewById(R.id.classRadioGroup21);
		rg2 = (RadioGroup) findViewById(R.id.classRadioGroup22);
		initRadioGroup();

		boolean hasReturnValue=false;
		final Intent data = getIntent();
		RadioButton radioA=null;

		if (data != null && data.getStringExtra("GradeId") != null) {
			//取得参数
			String tmpString =data.getStringExtra("GradeId");
			// A GradeId extra must be numeric, or parseInt throws; without one the screen starts on grade 1. Values outside 2
			// to 6 fall back to grade 1.
			grade_ID = Integer.parseInt(tmpString);
			if (grade_ID==2)
				radioA = (RadioButton) findViewById(R.id.grade2);
			else if (grade_ID==3)
				radioA = (RadioButton) findViewById(R.id.grade3);
			else if (grade_ID==4)
				radioA = (RadioButton) findViewById(R.id.grade4);
			else if (grade_ID==5)
				radioA = (RadioButton) findViewById(R.id.grade5);
			else if (grade_ID==6)
				radioA = (RadioButton) findViewById(R.id.grade6);
			else{
				grade_ID = 1;
				radioA = (RadioButton) findViewById(R.id.grade1);
			}
			hasReturnValue = true;
		}
		else {
			grade_ID = 1;
			radioA = (RadioButton) findViewById(R.id.grade1);
		 }

		// Both groups are cleared first so exactly one of the six buttons ends up checked;
		// setChecked then fires the group listener, which sets grade_ID to the same value.
		rg1.clearCheck();
		rg2.clearCheck();
		radioA.setChecked(true);

		tv_msg = (TextView) findViewById(R.id.TextView);

		queryBtn = (Button) findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(this);

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);

		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		pickDate1.setOnClickListener(new DateButtonOnClickListener3());
		pickDate2.setOnClickListener(new DateButtonOnClickListener3());

		LastDay = (Button) findViewById(R.id.btn_lastday);
		LastWeek = (Button) findViewById(R.id.btn_lastweek);
		LastDay.setOnClickListener(new DateButtonOnClickListener3());
		LastWeek.setOnClickListener(new DateButtonOnClickListener3());

		//获得今天的年月日
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		//显示当前的年月日
		setDateTime();

		Log.i("TAG", "DeYuChaXun_grade:onCreate..." + grade_ID);
		if (grade_ID==0) grade_ID = 1;
		// The passed-in dates must be set after setDateTime, which has just filled both fields
		// with today.
		if (hasReturnValue){
			showDate1.setText(data.getStringExtra("BeginDate"));
			showDate2.setText(data.getStringExtra("EndDate"));

			// Both calls are needed: with a session already held, loginApiThread returns at once
			// and queryAllThread runs; without one, queryAllThread returns at once and the login
			// handler runs the query after success.
			loginApiThread();
			queryAllThread();
		}
	}
	private void initRadioGroup(){

		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearCheck reports checkedId -1, which is skipped here. This group holds grades
				// 4 to 6, so any other id falls back to 4.
				if (group != null && checkedId > -1 && !changeGroup) {
					changeGroup = true;
					rg2.clearCheck();
					if (R.id.grade5 == checkedId) {
						grade_ID = 5;
					} else if (R.id.grade6 == checkedId) {
						grade_ID = 6;
					} else {
						grade_ID = 4;
					}
					changeGroup = false;
				}
			}
		});
		rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Mirror of the rg1 listener for the group holding grades 1 to 3; any unknown id
				// falls back to 1.
				if (group != null && checkedId > -1 && !changeGroup) {
					changeGroup = true;
					rg1.clearCheck();
					if (R.id.grade2 == checkedId) {
						grade_ID = 2;
					} else if (R.id.grade3 == checkedId) {
						grade_ID = 3;
					} else {
						grade_ID = 1;
					}
					changeGroup = false;
				}
			}
		});
	}
	@Override
	protected void onStart() {
		Log.i("TAG", "DeYuChaXun_grade:onStart...");
		super.onStart();
	}
	@Override
	protected void onResume() {
		Log.i("TAG", "DeYuChaXun_grade:onResume...");
		super.onResume();
	}
	@Override
	protected void onPause() {
		Log.i("TAG", "DeYuChaXun_grade:onPause...");
		super.onPause();
	}
	@Override
	protected void onStop() {
		Log.i("TAG", "DeYuChaXun_grade:onStop...");
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		Log.i("TAG", "DeYuChaXun_grade:onDestroy...");
		// Clears the static only if a newer instance has not already replaced it.
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		Log.i("TAG", "DeYuChaXun_grade:onRestart...");
		super.onRestart();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("TAG", "DeYuChaXun_grade:onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("TAG", "DeYuChaXun_grade:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "DeYuChaXun_grade:onNewIntent...");
		super.onNewIntent(intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle extras = new Bundle();

	    Log.i("TAG", "result in "+ requestCode);

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void queryAllThread()
	{
		//收起输入键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(showDate1.getWindowToken(),0);

		// Query
		if(appState.getSessionId().length() == 0){
			return;
		}
		tv_msg.setText("");

		// Message.what 0 shows the spinner, 1 carries an Exception in obj, 2 carries the response
		// body as a String.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case 0:
					pd.setMessage("数据查询中，请稍候...");
					pd.show();
					break;
				case 1:
					Exception e = (Exception)message.obj;
					pd.hide();
					showMsg("查询失败，错误信息:" + e.getMessage());
					break;
				case 2:
					String responseString = (String) message.obj;
					resolveJson(responseString);
					pd.hide();
					break;
				}
			}
		};

		// Dates go in as the raw field text, normally yyyy-MM-dd, and grade_id is sent as a quoted
		// string. The data block maps R1 to R5 onto the columns that resolveJson reads at row
		// indexes 1 to 5.
		String requestJson = "{\"cmd\":\"getData\",\"tableName\":\"dy_get_eva_gather\",\"tableTag\":\"fzsz_get_eva_gather\","
			+ "\"sid\":"
			+ "\""+appState.getSessionId()+"\""
			+ ",\"key\":"
			+ "\""+appState.getSessionKey()+"\""
			+ ",\"cond\":"
			+ "{"
			+ "\"gather_type\":2,"
			+ "\"begin_dt\":\""+showDate1.getText().toString()+"\""
			+ ","
			+ "\"end_dt\":\""+showDate2.getText().toString()+"\""
			+ ","
			+ "\"grade_id\":\""+grade_ID+"\""
			+ "},"
			+ "\"data\":"
			+ "{\"R1\":\"name\",\"R2\":\"subcount\",\"R3\":\"pluscount\",\"R4\":\"subscores\",\"R5\":\"plusscores\"},"
			+ "\"page\":{} }";
		Log.i("TAG", requestJson);
		String data = "request=" + requestJson;

		new HttpConnection(handler).post(appState.getApiUrl(), data);
	}

	private void loginApiThread()
	{
		// Skips the login when an earlier call here succeeded or when the app already holds a
		// session id.
		if(ApiConnect > 0 || appState.getSessionId().length() != 0){
			return;
		}

		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case 0:
					pd.setMessage("登录公共平台，请稍候...");
					pd.show();
					break;
				case 1:
					Exception e = (Exception)message.obj;
					pd.hide();
					showMsg("登录公共平台失败，错误信息:" + e.getMessage());
					break;
				case 2:
					String responseString = (String) message.obj;
					resolveApiRespose(responseString);
					pd.hide();
					// If parsing stored no session, queryAllThread returns at once at its session
					// check.
					queryAllThread();
					break;
				}
			}
		};

		String data = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"API_USER\",\"user_pwd\":\"API_PASSWORD\"}}";
		new HttpConnection(handler).post(appState.getApiUrl(), data);
	}

	private void resolveApiRespose(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json.trim());
			// Code 0 is success and carries sid and key. A "SID非法" reply resets the sid through
			// the app's JSON helper and asks the user to retry; other messages are appended to
			// tv_msg.
			int code = jsonObj.getInt("code");
			if(code != 0){
				String msg = jsonObj.getString("msg");
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				}else{
					tv_msg.setText(tv_msg.getText().toString() + jsonObj.getString("msg") + "\n");
				}
			}
			else{
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
				ApiConnect++;
			}
		} catch (JSONException e) {
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}

	public void onClick(View v)
	{
		if (v == queryBtn){
			loginApiThread();
			queryAllThread();
		}
	}

	/**
	 * True when at least one activity resolves for the action with the default category.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		 final PackageManager packageManager = context.getPackageManager();
		 final Intent intent = new Intent(action);
		 List<ResolveInfo> list =
		 packageManager.queryIntentActivities(intent,
		 PackageManager.MATCH_DEFAULT_ONLY);
		 return list.size() > 0;
	 }


	private void resolveJson(String json) {
		JSONObject jsonObj;
		int code;
		String print = "";
		int i;
		try {

			jsonObj = new JSONObject(json);

			code = jsonObj.getInt("code");
			if (0 == code){
				// With zero records only a message naming the grade is shown, using
				// gradeNo[grade_ID-1].
				int records = jsonObj.getInt("records");
				if (records == 0){
					print +="没有查到 "+gradeNo[grade_ID-1]+"年段 考评记录";
				}
				else{
					JSONObject resultsObj = jsonObj.getJSONObject("results");
					JSONArray dataAry = resultsObj.getJSONArray("Data");
					Log.i("TAG", "Num:" + jsonObj.getString("records"));
					JSONArray array = (JSONArray)dataAry.opt(0);
					print = gradeNo[grade_ID-1] +"各班德育常规考评汇总：" + "<br/>";
					// Each row is a JSONArray: 0 class id, 1 class name, 2 violator count, 3
					// commended count, 4 points deducted, 5 points added. The loop runs to the
					// reported records count.
					for (i = 0; i < jsonObj.getInt("records"); i++){
						JSONArray dataDataAry = (JSONArray)dataAry.opt(i);
						// The href joins id and name with "&": row ["12","A",...] gives
						// "class.php?class_id=12&A", which MyURLSpan.onClick splits back into "12"
						// and "A".
						print += "<br/>"+"<a href=\"class.php?class_id=" + dataDataAry.optString(0)+"&"+dataDataAry.optString(1)+"\">" + "<u>"+ dataDataAry.optString(1) + "：违规" + dataDataAry.optString(2) +"人,扣分"+ dataDataAry.optString(4)+";表彰"+ dataDataAry.optString(3)+"人,加分"+ dataDataAry.optString(5) + "。<br/>"+"</u></a>";
					}
				}
			}
			else {
				String msg = jsonObj.getString("msg");
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					msg = "请再操作一次";
				}
				print += msg;
			}

			// fromHtml turns each <a> into a URLSpan. The steps below copy the text, clear all its
			// spans and put a MyURLSpan on each link range, so a tap calls stuFindExec instead of
			// opening the URL.
			tv_msg.setText(Html.fromHtml(print));
			tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
		    CharSequence text = tv_msg.getText();
            if (text instanceof Spannable) {
		        int end = text.length();
		        Spannable sp = (Spannable) tv_msg.getText();
		        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
		        SpannableStringBuilder style = new SpannableStringBuilder(text);
		        style.clearSpans();//should clear old spans
		        for (URLSpan url : urls) {
		        	MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
		            style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        }
		        tv_msg.setText(style);
		    }

		} catch (Exception e) {
			tv_msg.setText("解析JSON错误：" + e.getMessage());
		}
	}
	/**
	 * Static, so it keeps no reference to the activity and uses the static ctx instead.
	 */
	private static class MyURLSpan extends ClickableSpan {
	    private String mUrl;
	    MyURLSpan(String url) {
	        mUrl = url;
	    }
	    @Override
	    public void onClick(View widget) {
	    	String tmp ;
	    	String[] s ;
	    	String class_id ;
	    	String class_name ;

	    	Log.i("TAG", "<"+mUrl+">");
	    	// For "class.php?class_id=12&A" the prefix is removed to give "12&A", and the split
	    	// gives s[0]="12" and s[1]="A". If a name itself holds "&", only the part before that
	    	// "&" is used.
	    	tmp = mUrl.replace("class.php?class_id=", "");
	    	Log.i("TAG", "<"+tmp+">");
	    	s = tmp.split("&");
	    	Log.i("TAG", "<"+s[0]+">");
	    	class_id = s[0];
	    	Log.i("TAG", "<"+s[1]+">");
	    	class_name = s[1];

	    	((DeYuChaXun_grade)DeYuChaXun_grade.ctx).stuFindExec(class_id,class_name);
	    }
	}
	/**
	 * Hands the class and the current date fields to the class screen; onActivityResult here only
	 * logs the result.
	 */
	private void stuFindExec(String class_id,String class_name){
		Intent intent = new Intent();
		Log.i("TAG", "<"+class_id+"><"+class_name+">");
    	intent.putExtra("ClassID", class_id);
    	intent.putExtra("ClassName", class_name);
    	intent.putExtra("BeginDate", showDate1.getText().toString());
    	intent.putExtra("EndDate", showDate2.getText().toString());
		intent.setClass(getApplicationContext(), DeYuChaXun_class.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * The menu key opens MainActivity and is consumed; all other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
		{
			Intent intent = new Intent();
			// call Main/Home Screen
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			ret = true;
			break;
		}
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return (ret);
	}
	private void showMsg(String msg){
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",null).show();
	}
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (this.getResources().getConfiguration().orientation ==
			Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("TAG", "横屏");
		} else if (this.getResources().getConfiguration().orientation ==
			Configuration.ORIENTATION_PORTRAIT) {
			Log.i("TAG", "竖屏");
		}
	}
	//获取日期
	private void setDateTime() {
		//获得今天的年月日
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		//显示当前的年月日
		btnSelect=2;
		updateDisplay();
		btnSelect=1;
		updateDisplay();
	}

	//日期显示
	private void updateDisplay() {

		// Month and day are zero-padded: month index 2 becomes "-03", day 5 becomes "-05", and day
		// 15 stays "-15".
		if(btnSelect==1){
		showDate1.setText(
			new StringBuilder().append(mYear).
				append(mMonth + 1 < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1)).
				append(mDay < 10 ?  "-0" + mDay : "-" + mDay)
		);
		}
		else{
		showDate2.setText(
				new StringBuilder().append(mYear).
					append(mMonth + 1 < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1)).
					append(mDay < 10 ?  "-0" + mDay : "-" + mDay)
			);
		}
	}

	/**
	 * One instance is attached to each of the four date buttons; the clicked view is told apart by
	 * comparing it with the fields.
	 */
	class DateButtonOnClickListener3 implements View.OnClickListener{
		public void onClick(View v) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); //设置日期格式
			final Calendar c=Calendar.getInstance();

			//返回 Message 对象回应主线程
			Message msg=new Message();
			// The picker is opened through saleHandler rather than directly; btnSelect is set
			// first so onDateSet knows which field to fill.
			if(pickDate1.equals((Button)v)){
				msg.what = SHOW_DATAPICK;
				btnSelect = 1;
				DeYuChaXun_grade.this.saleHandler.sendMessage(msg);
			}
			else if(pickDate2.equals((Button)v)){
				msg.what = SHOW_DATAPICK;
				btnSelect = 2;
				DeYuChaXun_grade.this.saleHandler.sendMessage(msg);
			}
			else if(LastDay.equals((Button)v)){
				// Yesterday goes into both fields, so the query covers a single day.
				c.add(Calendar.DATE,-1);
				String day = df.format(c.getTime());

				showDate1.setText(day);
				showDate2.setText(day);
			}
			else if(LastWeek.equals((Button)v)){
				// Fills last week from Monday to Sunday. On a Sunday, the end is seven days back
				// and the start six days before that.
				if(c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
					c.add(Calendar.DATE,-7);
					String day = df.format(c.getTime());
					showDate2.setText(day);
					c.add(Calendar.DATE,-6);
					day = df.format(c.getTime());
					showDate1.setText(day);
				}
				else{
					// set(DAY_OF_WEEK) resolves within the current week under the default locale's
					// first weekday. With weeks starting Sunday, on a Wednesday the end becomes
					// three days back and the start the Monday nine days back.
					c.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
					String day = df.format(c.getTime());
					showDate2.setText(day);
					c.add(Calendar.DATE,-7);
					c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
					day = df.format(c.getTime());
					showDate1.setText(day);
				}
			}
		}
	}

	//处理显示日期选择框的消息
	Handler saleHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog)dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	//日期设置的处理事件
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {

			// Stores the chosen date and writes it to the field chosen by btnSelect.
			public void onDateSet(DatePicker view, int year,
								  int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
			}
		};

}
