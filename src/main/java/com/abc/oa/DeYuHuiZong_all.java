/*
 * Lets the user choose a begin and end date and queries a remote API for an evaluation summary
 * table over that range. The results are shown as tappable HTML lines in a TextView. A query click
 * first logs into the platform when no session id exists, and the login handler then calls
 * queryAllThread itself. Each HttpConnection reports back through a Handler: what 0 shows the
 * progress dialog, 1 carries an Exception and 2 carries the response string. The date buttons
 * share btnSelect and mYear/mMonth/mDay, so updateDisplay writes into whichever EditText btnSelect
 * names. Tapping a result line opens DeYuHuiZong_grade with that line's two ids and the current
 * date texts.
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
import android.widget.TextView;

import com.abc.activity.appstart.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeYuHuiZong_all extends Activity implements View.OnClickListener{
	
	/**
	 * Application object that holds the session id, session key, API URL and JSON utility shared
	 * by the requests here.
	 */
	MobileOAApp appState;
	ProgressDialog pd;
	/**
	 * Counts successful logins from this activity; loginApiThread only sends a login while this is
	 * 0 and the session id is empty.
	 */
	private int ApiConnect = 0;

	private TextView tv_msg = null;
	private Button queryBtn;
	
	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;
	private Button LastDay = null;
	private Button LastWeek = null;
	
	/**
	 * Id passed to showDialog, onCreateDialog and onPrepareDialog for the single date picker
	 * dialog.
	 */
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Message code sent to saleHandler to open the date picker.
	 */
	private static final int SHOW_DATAPICK = 0;
	/**
	 * Date held for the picker, with the month zero-based as Calendar.MONTH returns it; both date
	 * fields share these three values.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/**
	 * Read by updateDisplay to pick the target EditText; any value other than 1 writes the end
	 * date.
	 */
	private int btnSelect = 1; // 1代表开始，2代表结束

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyuchaxun_all);	

		appState=(MobileOAApp)getApplicationContext();
		// Static reference to this instance; onDestroy clears it.
		ctx = this;		
		
		tv_msg = (TextView) findViewById(R.id.TextView);
		
		queryBtn = (Button) findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(this);
		
		pd=new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");


		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);

		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		// One listener class serves all four date buttons and tells them apart by comparing the
		// clicked view with each field.
		pickDate1.setOnClickListener(new DateButtonOnClickListener2());
		pickDate2.setOnClickListener(new DateButtonOnClickListener2());

		LastDay = (Button) findViewById(R.id.btn_lastday);
		LastWeek = (Button) findViewById(R.id.btn_lastweek);
		LastDay.setOnClickListener(new DateButtonOnClickListener2());
		LastWeek.setOnClickListener(new DateButtonOnClickListener2());

		// 获取当前的年、月、日
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

		// 显示当前日期
		setDateTime();

		Log.i("TAG", "DeYuHuiZong_all:onCreate...");
		}
		
		@Override
		protected void onStart() { 
			Log.i("TAG", "DeYuHuiZong_all:onStart...");
			super.onStart();
			} 

		@Override
		protected void onResume() { 
			Log.i("TAG", "DeYuHuiZong_all:onResume...");
			super.onResume();
			} 
			
		@Override
		protected void onPause() {
			Log.i("TAG", "DeYuHuiZong_all:onPause...");
			super.onPause();
			} 

		@Override
		protected void onStop() {
			Log.i("TAG", "DeYuHuiZong_all:onStop...");
			super.onStop();
			} 

		@Override
		protected void onDestroy() {
			Log.i("TAG", "DeYuHuiZong_all:onDestroy...");
			// Cleared only when it still points at this instance, so a newer instance's reference
			// is not wiped.
			if (ctx == this) ctx = null;
			super.onDestroy();
			} 

		@Override
		protected void onRestart() {
			Log.i("TAG", "DeYuHuiZong_all:onRestart...");
			super.onRestart();
			} 

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			Log.i("TAG", "DeYuHuiZong_all:onSaveInstanceState...");
			super.onSaveInstanceState(outState);
			} 

		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) { 
			Log.i("TAG", "DeYuHuiZong_all:onRestoreInstanceState...");
			super.onRestoreInstanceState(savedInstanceState);
			}

		@Override
		protected void onNewIntent(Intent intent) {
			Log.i("TAG", "DeYuHuiZong_all:onNewIntent...");
			super.onNewIntent(intent);
			}
		
		@Override    
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		Bundle bundle = new Bundle();
		Log.i("TAG", "result in " + requestCode);

		super.onActivityResult(requestCode, resultCode, data);

		} 
		
	/**
	 * Sends the range query, but only when a session id already exists; otherwise it returns
	 * without posting.
	 */
	private void queryAllThread() {   		
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes the keyboard, using showDate1's window token, before the progress dialog appears.
		imm.hideSoftInputFromWindow(showDate1.getWindowToken(), 0);		

		// 查询服务器
		if(appState.getSessionId().length() != 0){
			// Clears the previous result before the new response is written.
			tv_msg.setText("");
			Handler handler=new Handler() {

				@Override
				public void handleMessage(Message msg) 
				{
			        switch(msg.what)
			        {
					case 0:
						pd.setMessage("数据查询中，请稍候...");
						pd.show();
			        	break; 
			        case 1: 
			        	Exception e = (Exception) msg.obj;
			        	pd.hide();
			        	showMsg("查询失败，错误信息:" + e.getMessage());
			        	break;
					case 2:
			        	String response = (String) msg.obj;  
			        	resolveJson(response);
			        	pd.hide();
			        	break;    
			        }
				}
			};
			// The request is built by string concatenation: the session id and key from appState,
			// the two date texts exactly as they appear in the fields, and a data map naming six
			// result columns R1 to R6.
			String body= "{\"cmd\":\"getData\"," +
				"\"tableName\":\"dy_get_eva_gather_item\"," +
				"\"tableTag\":\"fzsz_get_eva_gather_item\"," +
				"\"sid\":\"" + appState.getSessionId() + "\"," +
				"\"key\":\"" + appState.getSessionKey() + "\"," +
				"\"cond\":{\"gather_type\":1,\"begin_dt\":\"" + showDate1.getText() + "\",\"end_dt\":\"" + showDate2.getText() + "\"},"+
				"\"data\":{\"R1\":\"name\",\"R2\":\"xgname\",\"R3\":\"dspname\",\"R4\":\"object\",\"R5\":\"count\",\"R6\":\"scores\"},"+
				"\"page\":{} }";
			// The JSON goes out as the value of a single form field named request.
			String parameter = "request=" + body;  
			HttpConnection conn=new HttpConnection(handler);
			conn.post(appState.getApiUrl(), parameter);
			}
		}    
		
	/**
	 * Logs into the platform only when there is no session; an existing sid and key are reused.
	 */
	private void loginApiThread() {
		// 登录api，sid和key有存在的不重新注册
		if(this.ApiConnect == 0  && this.appState.getSessionId().length() == 0)	{
			Handler handler=new Handler() {

				@Override
				public void handleMessage(Message msg) 
				{
			        switch(msg.what)
			        {
					case 0:
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
			        	break; 

			        case 1: 
			        	Exception e = (Exception) msg.obj;
			        	pd.hide();
			        	showMsg("登录公共平台失败，错误信息:" + e.getMessage());
			        	break;

					case 2:
			        	String response = (String) msg.obj;  
			        	// Stores the sid and key on success; queryAllThread then applies its own
			        	// session check, so a failed login posts no query.
			        	resolveApiRespose(response);
			        	pd.hide();

						//登陆成功之后要查询
						queryAllThread();
			        	break;    
			        }
				}
			};
			
			// Login request of type api_login_inside carrying a fixed user name and password pair.
			String parameter = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\""+ 
				"API_USER\",\"user_pwd\":\"API_PASSWORD\"}}";
			HttpConnection conn=new HttpConnection(handler);
			conn.post(appState.getApiUrl(), parameter);
		}
	}	
	
	/********************************************************
	函数名称：resolveApiRespose 
	函数描述：解析登陆公共平台，返回sid和key
	*********************************************************/
	private void resolveApiRespose(String json)
	{
		try {
			JSONObject jsonObj = new JSONObject(json.trim());
			// A non-zero code is an error. The fixed invalid-SID message resets the stored sid
			// through the JSON utility and asks the user to try again; any other message is
			// appended to the text already shown.
			if(jsonObj.getInt("code") != 0){
				String msg = jsonObj.getString("msg");
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次" + "\n");
					}
				else{
					tv_msg.setText(tv_msg.getText().toString() + jsonObj.getString("msg") + "\n");
					}
				}
			else{
				//登录成功后
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
				// Set only on success, so later clicks skip the login step.
				this.ApiConnect ++;
				}
		} 
		catch (JSONException e) {	
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}

	// 按键响应函数
	@Override
	public void onClick(View v) {		
		Log.i("TAG", "$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		// Only the query button is handled here; the date buttons have their own listener.
		if (v == queryBtn){
			loginApiThread();
			queryAllThread();			
		}		
		}

	/**
	 * 查看是否可以通过Intent进行跳转
	 * 
	 * @param context 当前所在的Activity
	 * @param action 需要跳转的Activity
	 * @return 是否存在可响应的Activity
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity can handle the action under MATCH_DEFAULT_ONLY.
		return list.size() > 0;
	}	
	
	private void resolveJson(String json) {
		String print;
		try
		{
		//尝试利用json库解析,并显示到标签中
		Log.i("TAG", json);
		JSONObject m = new JSONObject(json);
		int code = m.getInt("code");
		if(code == 0)
			{
			// The records count decides the output: 0 gives the no-records sentence, and otherwise
			// the loop runs that many times over the Data rows.
			int Num = m.getInt("records");		
			if(Num == 0)
				print = "所选择时间段内无学生考评记录";
			else
				{
				JSONObject getObj = m.getJSONObject("results");
				JSONArray dataAry = getObj.getJSONArray("Data");
				Log.i("TAG", "Num:" + m.getString("records"));
				final JSONArray array = (JSONArray) dataAry.opt(0);
				print = "各年段德育常规考评汇总：<br/>";
				// Each row is a JSON array read by position: 0 and 7 go into the link, 1 is the
				// label, 3 the bracketed name, 5 the count and 6 the score.
				for(int i = 0; i < m.getInt("records"); i++)
					{			
					JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
					// When column 4 is "3" the line is tagged as a class and counted in 次;
					// otherwise it is counted in 人. For example, a row with column 0 "5" and
					// column 7 "9" gets href class.php?grade_id=5&9, which MyURLSpan later splits
					// back into "5" and "9".
					if("3".equals(dataDataAry.optString(4))){
						print += "<br/>" 
							+ "<a href=\"class.php?grade_id=" + dataDataAry.optString(0) + "&" + dataDataAry.optString(7) + "\"><u>"
							+ dataDataAry.optString(1) + "：" + "[班级][" + dataDataAry.optString(3) + "]" + "   " 
							+ dataDataAry.optString(5) + "次" + "   " + dataDataAry.optString(6) + "分。"
							+ "<br/>" + "</u></a>";
					}
					else{
						print += "<br/>" 
							+ "<a href=\"class.php?grade_id=" + dataDataAry.optString(0) + "&" + dataDataAry.optString(7) + "\"><u>"
							+ dataDataAry.optString(1) + "：[" + dataDataAry.optString(3) + "]" + "   " 
							+ dataDataAry.optString(5) + "人" + "   " + dataDataAry.optString(6) + "分。"
							+ "<br/>" + "</u></a>";
					}					
					}
				}
		}
		else
		{
			//json字符串里有msg属性
			//如果sid非法的话，把sid重置
			print = m.getString("msg");
			// The same invalid-SID reply is handled here as in resolveApiRespose: the sid is reset
			// and the user is asked to repeat the action.
			if("SID非法".equals(print))
			{
				appState.getJsonUtil().resetSid();
				print = "请再操作一次";
			}
		}	
		
		//实现HTML说明的文本输出
		tv_msg.setText(Html.fromHtml(print));
		//实现超链接的点击
		tv_msg.setMovementMethod(LinkMovementMethod.getInstance()); 
		// Html.fromHtml turns each anchor into a URLSpan. Those spans are replaced with MyURLSpan
		// so that a tap calls back into this activity and the relative href is not opened as a
		// link.
		CharSequence text = tv_msg.getText(); 
		  if (text instanceof Spannable)
		  { 
			  int end = text.length();
			  Spannable sp = (Spannable) tv_msg.getText();
			  URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			  SpannableStringBuilder style = new SpannableStringBuilder(text);
			  // clearSpans drops every span, including the underline spans from u tags, so only
			  // the new clickable spans remain; ClickableSpan draws its own underline.
			  style.clearSpans();//should clear old spans
			  for (URLSpan url : urls)
			  {
				  MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				  style.setSpan(myURLSpan, sp.getSpanStart(url),
				  sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			  }
			  tv_msg.setText(style);
		   }
		}
		catch(Exception ex){
			// Any parse or cast failure in this method ends here, and the error text replaces the
			// whole result.
			tv_msg.setText("解析JSON错误：" + ex.getMessage());
		}
	}
	
	/**
	 * Static span holding one href; the activity is reached through the tapped view's context, as
	 * noted below.
	 */
	private static class MyURLSpan extends ClickableSpan
		{
		private String mUrl; MyURLSpan(String url)
		{
		mUrl = url; }
		
		@Override
		public void onClick(View widget) {
			Log.i("TAG", "<" + mUrl + ">");
			// Expects the href form built in resolveJson: the prefix is removed and the rest is
			// split on &, so s[0] is the grade id and s[1] the second id.
			String tmp =mUrl.replace("class.php?grade_id=","");
			Log.i("TAG", "<" + tmp + ">");
			String[] s =tmp.split("&");	
			Log.i("TAG", "<" + s[0] + ">");
			String grade_id = s[0];
			Log.i("TAG", "<" + s[1] + ">");
			// The span is static and reaches the activity through the context of the tapped view.
			String dsp_id = s[1];
			((DeYuHuiZong_all)widget.getContext()).classFindExec(grade_id, dsp_id);
		}
			
		}

	/**
	 * Passes both ids and the current begin and end texts to the detail screen; onActivityResult
	 * here only logs the request code.
	 */
	private void classFindExec(String grade_id, String dsp_id){
		Intent intent = new Intent();
			Log.i("TAG", "<" + grade_id + ">");
			intent.putExtra("GradeId", grade_id);
			intent.putExtra("DspID", dsp_id);
			intent.putExtra("BeginDate", showDate1.getText().toString());
			intent.putExtra("EndDate", showDate2.getText().toString());
			intent.setClass(getApplicationContext(), DeYuHuiZong_grade.class);
			startActivityForResult(intent, 0);
	}
		
	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	static Context ctx = null; // 解析类里面必须静态

	/********************************************************
	函数名称：onKeyDown 
	函数描述：按下设备上的按键时会调用此函数，下面的if语句针对菜单键进行操作
	参数说明：keyCode - 按键的键盘码
			  event - 按键触发事件
	*********************************************************/
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// 查看是否按Menu按键
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key opens MainActivity and consumes the event; all other keys go to the
			// default handling.
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			// 启动新的活动
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//显示信息提示框
	private void showMsg(String msg)
	{
		// Modal message with a single Ok button whose null listener just dismisses the dialog.
		new AlertDialog.Builder(this)
		.setMessage(msg)
		.setPositiveButton("Ok",null)
		.show();		
	} 
	
	/********************************************************
	函数名称：onConfigurationChanged 
	函数描述：当设备的屏幕方向改变时会调用此函数
	参数说明：newConfig - 设备现在的屏幕情况
	*********************************************************/
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Only logs the new orientation; no layout is reloaded here.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Log.i("TAG", "横屏");
		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Log.i("TAG", "竖屏");
		}
	} 
		
		// 点击按钮之后弹出来一个dialog
		class DateButtonOnClickListener2 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		// Same yyyy-MM-dd shape that updateDisplay produces, so the shortcut buttons and the
		// picker fill the fields alike.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		Message msg = new Message();
		// The picker buttons do not open the dialog directly. They set btnSelect and post
		// SHOW_DATAPICK to saleHandler, which calls showDialog.
		if (pickDate1.equals((Button) v)) {
		msg.what = SHOW_DATAPICK;
		btnSelect = 1;// 设置按钮标识，用来区分开始和结束
		saleHandler.sendMessage(msg);
		} else if (pickDate2.equals((Button) v)) {
			msg.what = SHOW_DATAPICK;
			btnSelect = 2;
			saleHandler.sendMessage(msg);
		} else if (LastDay.equals((Button) v)) {
		// 昨天
		c.add(Calendar.DAY_OF_MONTH, -1);
		// Yesterday fills both fields, giving a one-day range.
		String day = df.format(c.getTime());
		showDate1.setText(day);
		showDate2.setText(day);
		} else if (LastWeek.equals((Button) v)) {
		// 上周
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
		// 是周日，回到上周日
		c.add(Calendar.DAY_OF_MONTH, -7);
		// On a Sunday (DAY_OF_WEEK 1) the end date is the Sunday seven days back and the start is
		// six days before that. For example, Sunday the 14th gives a range from the 1st to the
		// 7th.
		String day = df.format(c.getTime());
		showDate2.setText(day);
		c.add(Calendar.DAY_OF_MONTH, -6);
		day = df.format(c.getTime());
		showDate1.setText(day);
		} else {
		// 回到上一个周日
		c.set(Calendar.DAY_OF_WEEK, 1);// 本周日
		// On other days, setting DAY_OF_WEEK to Sunday picks the Sunday of the Calendar's current
		// week, which assumes a Sunday-first week. For example, Wednesday the 17th goes to Sunday
		// the 14th as the end; minus 7 gives the 7th, and setting Monday gives the 8th as the
		// start.
		String day = df.format(c.getTime());
		showDate2.setText(day);
		// 再推回一周
		c.add(Calendar.DAY_OF_MONTH, -7);
		// 回推到周一
		c.set(Calendar.DAY_OF_WEEK, 2);// 本周一
		day = df.format(c.getTime());
		showDate1.setText(day);
		}
		}
		}
		}
	/**
	 * Runs showDialog from the message queue rather than inside the click callback.
	 */
	Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		// 处理消息
		switch (msg.what) {
		case SHOW_DATAPICK:
		showDialog(DATE_DIALOG_ID);
		break;
		}
		}
		};

	/**
	 * Runs only when the user confirms the picker: it stores the chosen date and writes it into
	 * the field that btnSelect names.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// 单击Dialog中的OK按钮后的动作
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
		// 获取修改后的年、月、日
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;
		// 刷新一下显示
		updateDisplay();
		}
		};

	/**
	 * Fills both fields with today. It sets btnSelect to 2 for the end field, then to 1 for the
	 * start field, leaving it at 1.
	 */
	private void setDateTime() {
		// 获取当前的年、月、日
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		btnSelect = 2;
		updateDisplay();
		btnSelect = 1;
		updateDisplay();
		}

	// 更新日期显示
	private void updateDisplay() {
		// Adds one to the zero-based month and zero-pads month and day. For example, mMonth 2 and
		// mDay 5 give "-03-05" after the year.
		if (btnSelect == 1) {
		showDate1.setText(new StringBuilder()
		.append(mYear)
		.append(
		(mMonth + 1) < 10 ? "-0" + (mMonth + 1)
		: "-" + (mMonth + 1))
		.append((mDay < 10) ? "-0" + mDay : "-" + mDay));
		} else {
		showDate2.setText(new StringBuilder()
		.append(mYear)
		.append(
		(mMonth + 1) < 10 ? "-0" + (mMonth + 1)
		: "-" + (mMonth + 1))
		.append((mDay < 10) ? "-0" + mDay : "-" + mDay));
		}
		}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
		// Built once with the date current at that time; later openings reuse this dialog.
		dialog = new DatePickerDialog(this, mDateSetListener, mYear,
		mMonth, mDay);
		break;
		default:
		break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
		break;
		default:
		break;
		}
		}
}
