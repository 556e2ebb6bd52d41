/*
 * Shows per-student evaluation totals for one class over a date range and lets the user send each
 * student's summary as a message. Dates start as today in both fields. A ClassID in the intent, or
 * a class picked through the query button (request 10), logs in if no session exists and then runs
 * the query. resolveJson turns each returned row into an HTML link and a KaoPingUtil entry in
 * printList, which sendMessage later walks. Link clicks reach this activity through the static ctx
 * and open the detail screen for that school number. btnSelect decides which date field the picker
 * and updateDisplay write to.
 */
package com.abc.activity.kaoping;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.hudong.RenKeBanJi;
import com.abc.model.KaoPingUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.InterfacePost;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaoPingHui_Stu extends Activity implements
		View.OnClickListener {

	/**
	 * Zero means no login has succeeded since start or since the last SID-invalid query reply;
	 * loginApiThread only logs in while this is zero and the session id is empty.
	 */
	private int ApiConnect = 0;
	private TextView tv_msg = null;

	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;
	private Button LastDay = null;
	private Button LastWeek = null;
	private TextView queryBtn;
	MobileOAApp appState;
	ProgressDialog pd;
	/**
	 * 1 makes updateDisplay write showDate1, and any other value makes it write showDate2; the
	 * date buttons set it before the picker opens.
	 */
	private int btnSelect = 1;
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;

	/**
	 * what 0 shows the spinner, what 1 hides it and shows the Exception in msg.obj, and what 2
	 * just hides it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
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

	/**
	 * Filled by resolveJson with one entry per returned row and cleared at the start of every
	 * query, so it only ever holds the latest result that sendMessage will send.
	 */
	List<KaoPingUtil> printList = new ArrayList<KaoPingUtil>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaopinghui_stu);
		appState = (MobileOAApp) getApplicationContext();
		ctx = this;
		boolean autoFind = false;

		Intent inData = this.getIntent();
		// autoFind is set when the intent names a class, so the BeginDate and EndDate extras below
		// overwrite the default dates that setDateTime puts in.
		if (inData != null && inData.getStringExtra("ClassID") != null) {
			ClassID = inData.getStringExtra("ClassID");
			ClassName = inData.getStringExtra("ClassName");
			autoFind = true;

		}
		tv_msg = (TextView) findViewById(R.id.TextView);
		View v = (View) this.findViewById(R.id.bottom);
		// This button opens the class picker rather than querying directly; the query runs when
		// the picker returns under request 10.
		queryBtn = (TextView) v.findViewById(R.id.button2);
		queryBtn.setOnClickListener(this);

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		

		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);

		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		pickDate1.setOnClickListener(new DateButtonOnClickListener4());
		pickDate2.setOnClickListener(new DateButtonOnClickListener4());

		LastDay = (Button) v.findViewById(R.id.button3);
		LastWeek = (Button) v.findViewById(R.id.button4);
		LastDay.setOnClickListener(new DateButtonOnClickListener4());
		LastWeek.setOnClickListener(new DateButtonOnClickListener4());

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		setDateTime();

		// The dates are overwritten before any request so the query uses the caller's range. With
		// no session, loginApiThread queries once itself and this call queries again; each run
		// clears printList first, so entries are not doubled.
		if (autoFind) {
			showDate1.setText(inData.getStringExtra("BeginDate"));
			showDate2.setText(inData.getStringExtra("EndDate"));
			loginApiThread();
			queryClassThread();
		}

		initTitle();
		
		send_message = (TextView) findViewById(R.id.send_message);
		send_message.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				sendMessage();
			}
		});
	}
	/**
	 * Asks for confirmation first. An empty printList, whether from no query or zero records, only
	 * shows a toast.
	 */
	private void sendMessage(){
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("发送短信");  
		ad.setMessage("是否发送学生汇总给家长？");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {  
		public void onClick(DialogInterface dialog, int i) {
			if(printList.size()==0){
				Toast.makeText(KaoPingHui_Stu.this,"没有查到到考评记录，无需发送短信!", Toast.LENGTH_SHORT).show();
			}else{
				InterfacePost inter=new InterfacePost(KaoPingHui_Stu.this);
				// Each entry is sent separately with its own toast, so a partial failure shows a
				// mix of success and failure toasts. A return code of 0 counts as success.
				for(int j=0;j<printList.size();j++){
					KaoPingUtil k=printList.get(j);
					// The recipient is the id that resolveJson took from column 6 of the row, and
					// the body is that row's plain-text summary.
					int code=inter.faxin("", "", "普通信息", "", k.getTeacher_id(), "", "", k.getMsg(), "考评通知", "teacher_to_teacher", "");
					if(code==0){
						Toast.makeText(KaoPingHui_Stu.this,"发送成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(KaoPingHui_Stu.this,"发送失败！", Toast.LENGTH_SHORT).show();
						
					}
				}
			}
				   		
		}  
		});  
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {  
			  
		public void onClick(DialogInterface dialog, int i) {  
					
			}  
		});  
		ad.show();
	}
	
	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle("学生考评汇总");
	}
	
	/**
	 * Only request 10, the class picker started by onClick, is handled. Its class_id and
	 * class_name extras replace the current class before the login and query.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle = new Bundle();
		Log.i("TAG", "result in " + requestCode);
		switch (requestCode) {
		case 10:
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				this.ClassID = extras.getString("class_id");
				this.ClassName = extras.getString("class_name");
				loginApiThread();
				queryClassThread();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing beyond hiding the keyboard and clearing printList while the session id is
	 * empty, for instance after a failed login. Otherwise it posts get_eva_gather with gather_type
	 * "3", the user id, the two date fields' text as typed and the class id, and hands the reply
	 * to resolveJson.
	 */
	private void queryClassThread() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(showDate1.getWindowToken(), 0);
		printList.clear();
		if (appState.getSessionId().length() != 0) {
			tv_msg.setText("");
			try {
				handler.sendMessage(Message.obtain(handler, 0));
				JsonUtil jsonUtil=appState.getJsonUtil();
				JSONObject cond = new JSONObject();
				cond.put("gather_type", "3");
				cond.put("user_id", appState.getUserId_2());
				cond.put("begin_dt", showDate1.getText().toString());
				cond.put("end_dt", showDate2.getText().toString());
				cond.put("class_id", this.ClassID);
				List<String> data =new ArrayList<String>();
				data.add("name");
				data.add("subcount");
				data.add("pluscount");
				data.add("subscores");
				data.add("plusscores");
				String json = jsonUtil.head("getData",
						"get_eva_gather").cond(cond).setData(data).pageNull().requestApi();
				// Hides the spinner before parsing, because resolveJson catches its own errors and
				// would never reach the what 1 path.
				handler.sendMessage(Message.obtain(handler, 2));
				resolveJson(json);
			}catch(Exception e){
				handler.sendMessage(Message.obtain(handler, 1, e));
			}
		}
	}



	/**
	 * Posts api_login_inside with a fixed user name and password. On success resolveApiRespose
	 * stores the sid and key, and the query below then finds a non-empty session.
	 */
	private void loginApiThread() {
		// ApiConnect grows on a successful login and is reset when a query reply reports an
		// invalid SID, so a later action logs in again.
		if (ApiConnect == 0 && appState.getSessionId().length() == 0) {
			try {
				handler.sendMessage(Message.obtain(handler, 0));
				JsonUtil jsonUtil=appState.getJsonUtil();
				JSONObject data =new JSONObject();
				data.put("user_name", "API_USER");
				data.put("user_pwd", "API_PASSWORD");
				String json = jsonUtil.setRequest("api_login_inside").setData(data).requestApi();
				handler.sendMessage(Message.obtain(handler, 2));
				resolveApiRespose(json);
				//品格操评 自动查询
				queryClassThread();
			}catch(Exception e) {
				handler.sendMessage(Message.obtain(handler, 1, e));
			}
		}
	}

	/**
	 * On code 0 this stores sid and key and counts the login. An SID-invalid reply resets the sid
	 * in JsonUtil and asks the user to retry, leaving ApiConnect unchanged, unlike resolveJson.
	 * Any other message is appended to tv_msg.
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

	private String ClassID;
	private String ClassName;

	public void onClick(View v) {

		if (v == queryBtn) {
			Intent inent = new Intent(this, RenKeBanJi.class);
			inent.putExtra("Type", "学生考评汇总");
			startActivityForResult(inent, 10);
		}
	}

	/**
	 * Returns true when at least one activity matches the action under MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	TextView send_message;
	/**
	 * Set in onCreate to the latest instance and cleared when that instance is destroyed;
	 * MyURLSpan sends every link click to that instance.
	 */
	static Context ctx = null;
	LayoutAnimal title;
	/**
	 * Row arrays are read by index. 0 is the school number in the link, 1 the name, 2 the
	 * violation count, 3 the commendation count, 4 the points deducted, 5 the points added and 6
	 * the id used as the message recipient. For example, the row ["S01","A","2","1","3","2","T9"]
	 * gives a link to class.php?school_no=S01 reading A：违规2次,扣分3;表彰1次,加分2。 and the entry
	 * KaoPingUtil("T9", "A违规2人扣分3表彰1人加分2").
	 */
	private void resolveJson(String json) {
		int code;
		try {
			JSONObject jsonObj = new JSONObject(json);
			System.out.println(json);
			code = jsonObj.getInt("code");
			if (code!=0){
				String msg = jsonObj.getString("msg");
				if ("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					// Resetting the counter lets the next loginApiThread call log in again.
					ApiConnect = 0;
					tv_msg.setText("请再操作一次");
				} else {
					tv_msg.setText(msg);
				}
			} else{
				int count = jsonObj.getInt("records");
				// Zero records leaves printList empty, so a later sendMessage only shows a toast.
				if (count == 0) {
					tv_msg.setText("没有查到 " + this.ClassName + " 考评记录");
				} else {
					String print = ClassName + "学生德育常规考评汇总：<br/>";
					JSONObject resultsObj = jsonObj.getJSONObject("results"); 
					JSONArray dataAry = resultsObj.getJSONArray("Data");
					for(int i=0; i< dataAry.length(); i++ ){
						JSONArray dataDataAry = (JSONArray)dataAry.opt(i);
						print += "<br/>" + "<a href=\"class.php?school_no=" + dataDataAry.optString(0) + "\"><u>" 
						+dataDataAry.optString(1)+"：违规" + dataDataAry.optString(2) + "次,扣分" 
						+dataDataAry.optString(4) +";表彰" + dataDataAry.optString(3) 
						+"次,加分" + dataDataAry.optString(5)  + "。<br/></u></a>";
						String msg = dataDataAry.optString(1)+"违规" + dataDataAry.optString(2) + "人扣分" 
						+dataDataAry.optString(4)+"表彰" + dataDataAry.optString(3) 
						+"人加分"+ dataDataAry.optString(5);
						KaoPingUtil k = new KaoPingUtil(dataDataAry.optString(6),msg.toString().trim());
						printList.add(k);
						
					}
					tv_msg.setText(Html.fromHtml(print));
					tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
					CharSequence text = tv_msg.getText();

					// Html.fromHtml turns each href into a URLSpan whose default click opens it as
					// a URI. Each one is swapped for a MyURLSpan over the same start and end, so a
					// click opens the detail screen instead.
					if (text instanceof Spannable) {
						int end = text.length();
						Spannable sp = (Spannable) tv_msg.getText();
						URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
						SpannableStringBuilder style = new SpannableStringBuilder(
								text);
						// clearSpans also drops the UnderlineSpans from the u tags. The links stay
						// underlined because ClickableSpan draws its text underlined by default.
						style.clearSpans();// should clear old spans
						for (URLSpan url : urls) {
							MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
							style.setSpan(myURLSpan, sp.getSpanStart(url), sp
									.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						tv_msg.setText(style);
					}
				}
				}
			} catch (Exception ex) {
				tv_msg.setText("解析JSON错误：" + ex.getMessage());
			}
		
	}
	/**
	 * Keeps the raw href. A click strips the class.php?school_no= prefix, so
	 * class.php?school_no=S01 yields S01, and passes the rest to the activity held in ctx.
	 */
	private static class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			String school_no = mUrl.replace("class.php?school_no=", "");
			((KaoPingHui_Stu) KaoPingHui_Stu.ctx).stuDetailFindExec(school_no);
		}
	}

	/**
	 * Passes the school number and the current date fields to the detail screen. Request code 0
	 * has no case in onActivityResult, so any result it returns is ignored.
	 */
	private void stuDetailFindExec(String school_no) {
		Intent intent = new Intent();
		Log.i("TAG", "<sn:" + school_no + ">");
		intent.putExtra("SchoolNo", school_no);
		intent.putExtra("BeginDate", showDate1.getText().toString());
		intent.putExtra("EndDate", showDate2.getText().toString());
		intent.setClass(getApplicationContext(), KaoPingHui_Stu_Detail.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onDestroy() {
		// Clears ctx only when it still points here, so a newer instance that already replaced it
		// keeps working links.
		if (ctx == this) {
			ctx = null;
		}
		super.onDestroy();
	}

	/**
	 * The menu key opens MainActivity and consumes the event, while every other key gets the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent inent = new Intent();
			inent.setClass(this, MainActivity.class);
			startActivity(inent);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",
				null).show();
	}

	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * 设置日期
	 */
	private void setDateTime() {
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
	 * 更新日期显示
	 */
	private void updateDisplay() {
		if (btnSelect == 1) {
			this.showDate1.setText(new StringBuilder().append(mYear).append(
					(mMonth + 1) < 10 ? ("-0" + (mMonth + 1))
							: ("-" + (mMonth + 1))).append(
					mDay < 10 ? ("-0" + mDay) : ("-" + mDay)));
		} else {
			this.showDate2.setText(new StringBuilder().append(mYear).append(
					(mMonth + 1) < 10 ? ("-0" + (mMonth + 1))
							: ("-" + (mMonth + 1))).append(
					mDay < 10 ? ("-0" + mDay) : ("-" + mDay)));
		}
	}

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/*
	 * 日期控件
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	/*
	 * 初始化化日期控件
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/*
	 * 处理日期控件的Handler
	 */
	Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	/**
	 * 日期按钮按下触发日期控件事件
	 */
	class DateButtonOnClickListener4 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd");
			final Calendar c = Calendar.getInstance();

			Message msg = new Message();
			if (pickDate1.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 1;
				saleHandler.sendMessage(msg);
			} else if (pickDate2.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 2;
				saleHandler.sendMessage(msg);
			} else if (LastDay.equals((Button) v)) {
				// Both fields become yesterday, a single-day range.
				c.add(Calendar.DAY_OF_MONTH, -1);
				String day = df.format(c.getTime());
				showDate1.setText(day);
				showDate2.setText(day);
			} else if (LastWeek.equals((Button) v)) {
				// DAY_OF_WEEK 1 is Sunday. On a Sunday the end is the Sunday seven days back and
				// the start is six days before that, its Monday, so the range covers the previous
				// Monday to Sunday.
				if (c.get(Calendar.DAY_OF_WEEK) == 1) {
					c.add(Calendar.DAY_OF_MONTH, -7);
					String day = df.format(c.getTime());
					showDate2.setText(day);
					c.add(Calendar.DAY_OF_MONTH, -6);
					day = df.format(c.getTime());
					showDate1.setText(day);
				} else {
					// Calendar.set moves within the week that the Calendar's first day of week
					// defines. With weeks starting on Sunday, the end is this week's Sunday and
					// the start is the Monday six days before it, the same previous
					// Monday-to-Sunday span.
					c.set(Calendar.DAY_OF_WEEK, 1);
					String day = df.format(c.getTime());
					showDate2.setText(day);
					c.add(Calendar.DAY_OF_MONTH, -7);
					c.set(Calendar.DAY_OF_WEEK, 2);
					day = df.format(c.getTime());
					showDate1.setText(day);
				}
			}
		}
	}

}
