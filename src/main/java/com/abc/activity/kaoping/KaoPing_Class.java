/*
 * Shows a class's summary of student evaluation scores for a date range, fetched from a server
 * API, as one tappable line per student, and opens a per-student detail screen when a line is
 * tapped. When the starting intent carries a ClassID, onCreate fills the dates from the extras and
 * runs login and query at once. Otherwise the user sets the dates, and the query button, "last
 * day" or "last week" opens a class picker whose result in onActivityResult starts login and
 * query. Login runs only while no session id exists and then chains the query itself, so calling
 * both methods in a row is safe either way. Network calls run on worker threads; handler drives
 * the progress dialog and resolveJson renders on the main thread.
 */
package com.abc.activity.kaoping;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import com.abc.activity.chengjiguanli.SelectClassNum;
import com.abc.activity.hudong.RenKeBanJi;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaoPing_Class extends Activity implements View.OnClickListener {
	/**
	 * Static so that the static MyURLSpan can reach the live activity when a link is tapped;
	 * onDestroy clears it.
	 */
	static Context ctx=null;
	private String ClassID;
	private String ClassName;
	MobileOAApp appState;
	/**
	 * Counts successful logins; loginApiThread only logs in while this is 0, and resolveJson
	 * resets it to 0 when the server rejects the session id.
	 */
	private int ApiConnect = 0;// 连接Session次数
	private TextView tv_msg = null;
	private EditText showDate1=null;
	private EditText showDate2=null;
	private Button pickDate1=null;
	private Button pickDate2=null;
	private Button LastDay=null;
	private Button LastWeek=null;
	private TextView queryBtn;
	// 日期变换相关定义
	private int mYear;
	private int mMonth;
	private int mDay;
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Selects which field updateDisplay writes: 1 is showDate1 (begin), any other value is
	 * showDate2 (end).
	 */
	private int btnSelect = 1;// 点的是哪个按钮
	ProgressDialog pd;
	
	/**
	 * Set only when the intent carries a non-empty DspID; Integer.parseInt throws on non-numeric
	 * text, which would abort onCreate.
	 */
	private int dsp_ID;
	/**
	 * True only for the intent-driven start; the query button sets it to false, so later queries
	 * omit dsp_id.
	 */
	private boolean autoFind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoping_stu); 
		appState = ((MobileOAApp)getApplicationContext());
		ctx=this;
		//接收传递过来的班级信息
		Intent data = getIntent();
		// Auto-query needs a ClassID extra; ClassName, DspID and the dates are read only in that
		// case.
		if (data!=null && data.getStringExtra("ClassID")!=null){
			ClassID=data.getStringExtra("ClassID");
			ClassName=data.getStringExtra("ClassName");
			if (data.getStringExtra("DspID")!=null && ! data.getStringExtra("DspID").isEmpty())
				dsp_ID = Integer.parseInt(data.getStringExtra("DspID"));
			autoFind=true;
		}
		else
			autoFind=false;
		
		tv_msg = (TextView)findViewById(R.id.TextView);
		View view = findViewById(R.id.bottom);
		
		queryBtn = (TextView) view.findViewById(R.id.button2);
		queryBtn.setOnClickListener(this);
		// 数据载入对话框
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		// 日期
		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);
		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		pickDate1.setOnClickListener(new DateButtonOnClickListener4());
		pickDate2.setOnClickListener(new DateButtonOnClickListener4());
		//最近一天与最近一周日期
		LastDay = (Button) view.findViewById(R.id.button3);
		LastWeek = (Button) view.findViewById(R.id.button4);
		LastDay.setOnClickListener(new DateButtonOnClickListener4());
		LastWeek.setOnClickListener(new DateButtonOnClickListener4());
		// These values are read again by setDateTime, which fills both date fields with today.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		setDateTime();
		// Runs after setDateTime so the intent's dates replace today's defaults; data is non-null
		// here because autoFind is only set inside the null check.
		if (autoFind==true){
			showDate1.setText(data.getStringExtra("BeginDate"));
			showDate2.setText(data.getStringExtra("EndDate"));
			// With no session, queryClassThread returns at once and the login thread runs the
			// query after storing the new session; with a session, login does nothing and the
			// query proceeds.
			loginApiThread();
			queryClassThread();
		}
		initTitle();

	}

	LayoutAnimal title;
	public void initTitle() {
		title=new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("学生考评汇总");
	}
	
	// 班级选择后处理，返回 class_id 和 class_name
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle b = new Bundle();
		// Code 10 is used by both the RenKeBanJi and SelectClassNum launches; the result must
		// carry class_id and class_name extras.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			b = data.getExtras(); // data为回传的Intent
			ClassID = b.getString("class_id");
			ClassName = b.getString("class_name");
			loginApiThread();
			queryClassThread();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void queryClassThread() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard that a date field may have opened.
		imm.hideSoftInputFromWindow(this.showDate1.getWindowToken(),0);
		// Without a session nothing is sent, and the message area keeps its text, such as the
		// login error.
		if (appState.getSessionId().length() == 0) {
			return;
		}
		tv_msg.setText("");//清空
		// The request runs on its own thread; the reply is shown on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
			
					handler.sendMessage(Message.obtain(handler,0));
					JsonUtil jsonUtil = appState.getJsonUtil();

					//putData
					JSONObject cond = new JSONObject();
					cond.put("gather_type", "3");
					cond.put("user_id", appState.getUserId_2());
					cond.put("begin_dt", showDate1.getText().toString());
					cond.put("end_dt", showDate2.getText().toString());
					cond.put("class_id", ClassID);
					// dsp_id is sent only for the intent-driven query, so one picked from the
					// class picker covers all items.
					if (autoFind==true)
						cond.put("dsp_id", dsp_ID);
			
					//setResult
					List<String>data=new ArrayList<String>();
					// These names are sent as the result columns; resolveJson reads rows by
					// position, not by these names.
					data.add("name");
					data.add("xgname");
					data.add("dspname");
					data.add("object");
					data.add("count");
					data.add("scores");
					final String msg = jsonUtil
								.head("getData", "get_eva_gather_item")
								.cond(cond)
								.setData(data)
								.pageNull().requestApi();
			
			
					// Hides the spinner before rendering; the reply text is parsed on the main
					// thread because it updates tv_msg.
					handler.sendMessage(Message.obtain(handler,2));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							resolveJson(msg);
						}
					});
				} catch (Exception e) {
					handler.sendMessage(Message.obtain(handler,1,e));
				}
			}
		}.start();
	}
	
	private void loginApiThread() {
		   // Both checks must pass, so a stored session or a prior successful login skips the
		   // network call entirely.
		   if ((ApiConnect==0)&&(appState.getSessionId().length() == 0)) {
		   	// The login runs on its own thread; its reply is read, and the query started, on the main
		   	// thread.
		   	new Thread() {
		   		@Override
		   		public void run() {
		   			try{
		   				handler.sendMessage(Message.obtain(handler,0));
		   				JsonUtil jsonUtil = appState.getJsonUtil();
		   				JSONObject data = new JSONObject();
		   				data.put("user_name", "YOUR_API_USER");
		   				data.put("user_pwd", "YOUR_API_PASSWORD");
		   				final String msg = jsonUtil.setRequest("api_login_inside")
		   										 .setData(data)
		   										 .requestApi();
		   				handler.sendMessage(Message.obtain(handler,2));
		   				runOnUiThread(new Runnable() {
		   					@Override
		   					public void run() {
		   						resolveApiRespose(msg);
		   						// Runs even when login failed; queryClassThread then finds no
		   						// session and leaves the login error visible.
		   						queryClassThread();
		   					}
		   				});
		   			} catch (Exception e) {
		   				handler.sendMessage(Message.obtain(handler,1,e));
		   			}
		   		}
		   	}.start();
		   }
	}
	
	private void resolveApiRespose(String edr){
		try {
			JSONObject jsonObj = new JSONObject(edr.trim());
			// A non-zero code is an error; the messages are appended to tv_msg, one per line,
			// rather than replacing it.
			if(jsonObj.getInt("code")!=0){
				String str = jsonObj.getString("msg");
				if("SID非法".equals(str)){
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				}else{
					tv_msg.setText(tv_msg.getText().toString() + jsonObj.getString("msg")+"\n");
				}
			}else{
				// The sid and key are kept on the application object so every JsonUtil request in
				// the app can use them.
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
				ApiConnect++;
			}
		} catch (JSONException e) {
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}

	/**
	 * Shared by login and query threads: 0 shows the spinner, 1 hides it and shows the exception
	 * text, 2 hides it.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){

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
					pd.hide();
					break;
			}
		}

	};
	
	@Override
	public void onClick(View v) {
		// Opening the picker is the only path to a manual query; the actual request starts in
		// onActivityResult.
		if (v == queryBtn) {
			autoFind=false;
			Intent intent = new Intent(this,
					RenKeBanJi.class);
			intent.putExtra("Type", "学生考评汇总");
			this.startActivityForResult(intent, 10);
		}
	}
	
	/**
	 * Used by the quick-date buttons so that after setting the range the user goes straight to
	 * choosing a class.
	 */
	private void kcclick(){
		this.onClick(queryBtn);
	}
	
	/**
	 * Sends the app's current school year and term with grade 0 to SelectClassNum, using the same
	 * request code 10 as the query button.
	 */
	private void clsFindExec() {
		Intent intent = new Intent();
		//组织查询参数
		intent.putExtra("SchoolYear", appState.getSchoolYear());
		intent.putExtra("SchoolTerm", appState.getSchoolTerm());
		intent.putExtra("DefGrade", 0);
		intent.setClass(getApplicationContext(), SelectClassNum.class);
		//启动Activity，启动后会有一个返回值
		Log.i("TAG", "goto selclass 10");
		startActivityForResult(intent, 10);
	}
	

	
	// 点击处理函数
	private static class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			// Recovers the value written after school_no= in the href built in resolveJson; for
			// href "class.php?school_no=X" it yields "X".
			String school_no=mUrl.replace("class.php?school_no=", "");
			((KaoPing_Class) ctx).stuDetailFindExec(school_no);
		}
	}

	

	/**
	 * 检查指定intent调用是否存在
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		// Returns true when at least one activity resolves the bare action in the default
		// category.
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	private void resolveJson(String edr) {
		try {
			JSONObject results = null;
			int rcrds = 0;
			JSONObject jsonObj = new JSONObject(edr);
			int code = jsonObj.getInt("code");
			if (code != 0) {
				String str = jsonObj.getString("msg");
				// A rejected session id clears the stored sid and resets ApiConnect so the next
				// query attempt can log in again.
				if ("SID非法".equals(str)) {
					appState.getJsonUtil().resetSid();
					ApiConnect = 0;
					tv_msg.setText("请再操作一次");
				} else {
					tv_msg.setText(jsonObj.getString("msg"));
					// The throw lands in the catch below, which replaces this text with the JSON
					// error prefix plus the same message.
					throw new Exception(jsonObj.getString("msg"));
				}
			} else {
				rcrds = jsonObj.getInt("records");
				if (rcrds == 0) {
					tv_msg.setText("没有查到 " + ClassName + " 考评记录");
				} else {
					// 查询成功，展示消息
					String print=ClassName+"学生德育常规考评汇总：<br/>"; 
					

					results = jsonObj.getJSONObject("results");
					JSONArray dataAry = results.getJSONArray("Data");
					for (int i = 0; i < dataAry.length(); i++) {
						// Each row is an array: index 0 goes into the link as the student key, and
						// indexes 1, 3, 5 and 6 are shown, with 5 followed by "次" and 6 by "分".
						JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
						print += "<br/>"
								+ "<a href=\"class.php?school_no="
								+ dataDataAry.optString(0) + "\"><u>"
								+ dataDataAry.optString(1) + "："
								+ "[" + dataDataAry.optString(3) + "]   "
								+ dataDataAry.optString(5)+"次   "
								+ dataDataAry.optString(6)
								+ "分。<br/></u></a>";
					}

					// Html.fromHtml turns each a tag into a URLSpan, which the next steps replace.
					tv_msg.setText(Html.fromHtml(print));
					// 设置文字可点击
					tv_msg.setMovementMethod(LinkMovementMethod.getInstance());

					// 处理字符串中的定义的文本
					CharSequence text = tv_msg.getText();
					if (text instanceof Spannable) {
						int end = text.length();
						Spannable sp = (Spannable) tv_msg.getText();
						URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
						SpannableStringBuilder style = new SpannableStringBuilder(
								text);
						// Removes every span from the copy, then re-adds only the link ranges as
						// MyURLSpan, so a tap calls stuDetailFindExec instead of opening the href
						// as a URL.
						style.clearSpans();

						for (URLSpan url : urls) {
							MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
							style.setSpan(myURLSpan, sp.getSpanStart(url),
									sp.getSpanEnd(url),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						tv_msg.setText(style);
					}		
				}
			}
		}

		catch (Exception ex) {
			tv_msg.setText("解析JSON错误：" + ex.getMessage());
		}

	}

	// 个人考评详细点击后处理
	private void stuDetailFindExec(String school_no) {

		// Passes the student key and the current date range; onActivityResult acts only on code
		// 10, so returning from this screen starts nothing.
		Intent intent = new Intent();
		Log.i("TAG", "<sn:" + school_no + ">");
		intent.putExtra("SchoolNo", school_no);
		intent.putExtra("BeginDate", showDate1.getText().toString());
		intent.putExtra("EndDate", showDate2.getText().toString());
		intent.setClass(getApplicationContext(), KaoPingHui_Stu_Detail.class);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 处理菜单函数
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bResult = false;
		switch (keyCode) {
		// The menu key opens MainActivity and consumes the event; all other keys go to the default
		// handling.
		case KeyEvent.KEYCODE_MENU:
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			bResult = true;
			break;
		}
		if (!bResult)
			bResult = super.onKeyDown(keyCode, event);

		return bResult;
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if no newer instance has already replaced it.
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",
				null).show();

	}

	// 初始日期
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Writes today into the end field first, then the begin field, leaving btnSelect at 1.
		btnSelect = 2;
		updateDisplay();
		btnSelect = 1;
		updateDisplay();
	}

	/**
	 * 更新日期显示
	 * 
	 **/
	private void updateDisplay() {
		// Month is zero-based in Calendar, so 1 is added and values below 10 are zero-padded:
		// mMonth 2 and mDay 5 give "-03-05".
		if (btnSelect == 1)
			this.showDate1.setText(new StringBuilder().append(mYear).append(
					(mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-"
							+ (mMonth + 1)).append(
					(mDay < 10) ? "-0" + mDay : "-" + mDay));
		else
			this.showDate2.setText(new StringBuilder().append(mYear).append(
					(mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-"
							+ (mMonth + 1)).append(
					(mDay < 10) ? "-0" + mDay : "-" + mDay));
	}

	/**
	 * 日期控件的事件
	 * 
	 **/
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the chosen date so that onPrepareDialog shows it next time, then writes it
			// into the field that btnSelect points to.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	// 日期控件处理函数，如需要传多个参数可在bundle添加并在Handler作相应获取
	Handler saleHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 生成Dialog
	 **/
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dp = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// showDialog creates this dialog only once per id and reuses it, which is why
			// onPrepareDialog resets its date each time.
			dp = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dp;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * 日期按钮的事件
	 * 
	 **/
	class DateButtonOnClickListener4 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
			Calendar c = Calendar.getInstance();
			Message msg = new Message();
			if (pickDate1.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 1;
				saleHandler.sendMessage(msg);
			} else if (pickDate2.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 2;
				saleHandler.sendMessage(msg);
			}else if(LastDay.equals((Button) v)){
				// Yesterday becomes both the begin and the end date, then the class picker opens.
				c.add(Calendar.DATE, -1);
				String day=df.format(c.getTime());
				showDate1.setText(day);
				showDate2.setText(day);
				kcclick();
			}else if(LastWeek.equals((Button) v)){
				// Calendar.DAY_OF_WEEK 1 is Sunday: on a Sunday the range is the Sunday seven days
				// earlier, back to the Monday six days before that.
				if(c.get(Calendar.DAY_OF_WEEK)==1){//星期天
					c.add(Calendar.DATE, -7);
					String day=df.format(c.getTime());
					showDate2.setText(day);
					c.add(Calendar.DATE, -6);
					day=df.format(c.getTime());
					showDate1.setText(day);
				}else{
					// The result depends on the Calendar's first day of week; with weeks starting
					// on Sunday, on a Wednesday the end becomes the Sunday three days earlier and
					// the begin the Monday nine days earlier.
					c.set(Calendar.DAY_OF_WEEK, 1);
					String day=df.format(c.getTime());
					showDate2.setText(day);
					c.add(Calendar.DATE, -7);
					c.set(Calendar.DAY_OF_WEEK, 2);
					day=df.format(c.getTime());
					showDate1.setText(day);
				}
				kcclick();
			}
		}
	}

}
