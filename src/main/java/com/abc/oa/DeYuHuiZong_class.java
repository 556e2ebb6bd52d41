/*
 * Queries an API for one class's per-student evaluation summary over a date range and lists each
 * student as a tappable line. The class comes either from the launching intent, which also carries
 * a dsp id and the two dates and starts the query at once, or from the SelectClassNum screen
 * (request code 10). loginApiThread logs in first when the app holds no session id, then runs
 * queryClassThread. resolveJson turns the reply into HTML links, and MyURLSpan routes a tap to
 * stuDetailFindExec. The date fields, ClassID/ClassName, autoFind and the session values in
 * appState are shared by all these steps.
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
import com.abc.activity.chengjiguanli.SelectClassNum;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeYuHuiZong_class extends Activity implements View.OnClickListener {
	MobileOAApp appState;
	/**
	 * Counts successful logins made here; loginApiThread only logs in while this is still 0 and
	 * the session id is empty.
	 */
	private int ApiConnect = 0;
	/**
	 * Static; each new instance overwrites it and clears it again in onDestroy. Link taps reach
	 * the screen through the tapped view's context.
	 */
	static Context ctx = null;

	private TextView tv_msg = null;
	private Button queryBtn;
	ProgressDialog pd;
	/**
	 * Sized by SysMaxGrade while onCreate fills getMaxGrade() entries, so getMaxGrade() must not
	 * exceed SysMaxGrade or the copy loop overflows the array.
	 */
	String[] gradeNo = new String[MobileOAApp.SysMaxGrade];

	private String ClassID, ClassName;
	/**
	 * dsp_ID is only sent in the query while autoFind is true.
	 */
	private int grade_ID, dsp_ID;
	private boolean autoFind;

	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;

	private Button LastDay = null;
	private Button LastWeek = null;

	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Chooses which field updateDisplay and the date dialog write: 1 is showDate1, anything else
	 * is showDate2.
	 */
	private int btnSelect = 1;

	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyuchaxun_class);

		appState = ((MobileOAApp) getApplicationContext());
		for (int i = 0; i < appState.getMaxGrade(); i++) {
			gradeNo[i] = new String(appState.getGradeNo(i));
		}

		ctx = this;

		Intent data = this.getIntent();

		// A DspID extra marks an automatic query; parseInt below throws NumberFormatException if
		// that extra is not a whole number.
		if (data != null && data.getStringExtra("DspID") != null) {
			ClassID = data.getStringExtra("ClassID");
			ClassName = data.getStringExtra("ClassName");
			dsp_ID = Integer.parseInt(data.getStringExtra("DspID"));
			autoFind = true;
		} else {
			autoFind = false;
		}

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

		pickDate1.setOnClickListener(new DateButtonOnClickListener4());

		pickDate2.setOnClickListener(new DateButtonOnClickListener4());

		LastDay = (Button) findViewById(R.id.btn_lastday);
		LastWeek = (Button) findViewById(R.id.btn_lastweek);
		LastDay.setOnClickListener(new DateButtonOnClickListener4());
		LastWeek.setOnClickListener(new DateButtonOnClickListener4());

		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Resets both date fields to today before the intent's dates can override them.
		setDateTime();

		Log.i("TAG", "DeYuHuiZong_class:onCreate..." + ClassID);

		// The two calls work as a pair: with no session, queryClassThread returns at once and the
		// login handler runs it later; with a session, loginApiThread does nothing and the query
		// runs here.
		if (autoFind == true) {
			showDate1.setText(data.getStringExtra("BeginDate"));
			showDate2.setText(data.getStringExtra("EndDate"));
			loginApiThread();
			queryClassThread();
		}
	}

	@Override
	protected void onStart() {
		Log.i("TAG", "DeYuHuiZong_class:onStart...");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i("TAG", "DeYuHuiZong_class:onResume...");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i("TAG", "DeYuHuiZong_class:onPause...");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i("TAG", "DeYuHuiZong_class:onStop...");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.i("TAG", "DeYuHuiZong_class:onDestroy...");
		// Only clears the shared field if no newer instance has taken it over.
		if (ctx == this) {
			ctx = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.i("TAG", "DeYuHuiZong_class:onRestart...");
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("TAG", "DeYuHuiZong_class:onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("TAG", "DeYuHuiZong_class:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "DeYuHuiZong_class:onNewIntent...");
		super.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Bundle b = new Bundle();

		Log.i("TAG", "result in " + requestCode);

		// Request 10 comes from clsFindExec. autoFind was cleared by the button press, so this
		// query omits dsp_id.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			b = data.getExtras(); // data为B中回传的Intent
			ClassID = b.getString("ClassID");
			ClassName = b.getString("ClassName");
			loginApiThread();
			queryClassThread();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void queryClassThread() {

		// Hides the soft keyboard so it does not cover the results.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(showDate1.getWindowToken(), 0);

		// Without a session id nothing is sent; the login callback calls this method again once a
		// session exists.
		if (appState.getSessionId().length() != 0) {
			tv_msg.setText("");
			// HttpConnection reports through this handler: what 0 means the request started, 1
			// carries an Exception, 2 carries the response text.
			Handler handler = new Handler() {

				public void handleMessage(Message message) {
					switch (message.what) {
					case 0:
						pd.setMessage("数据查询中，请稍候...");
						pd.show();
						break;
					case 1:
						Exception e = (Exception) message.obj;

						pd.hide();
						showMsg("查询失败，错误信息:" + e.getMessage());
						break;
					case 2:
						String response = (String) message.obj;
						resolveJson(response);
						pd.hide();
						break;
					}
				}

			};

			String requestJson;
			try {
				JSONObject cond = new JSONObject();
				// The fields R1 to R6 below are sent under "data"; resolveJson reads the reply
				// rows by position, not by these names.
				cond.put("gather_type", 3);
				cond.put("begin_dt", showDate1.getText().toString());
				cond.put("end_dt", showDate2.getText().toString());
				cond.put("class_id", String.valueOf(ClassID));

				if (autoFind == true) {
					cond.put("dsp_id", String.valueOf(dsp_ID));
				}

				JSONObject fields = new JSONObject();
				fields.put("R1", "name");
				fields.put("R2", "xgname");
				fields.put("R3", "dspname");
				fields.put("R4", "object");
				fields.put("R5", "count");
				fields.put("R6", "scores");

				JSONObject request = new JSONObject();
				request.put("cmd", "getData");
				request.put("tableName", "dy_get_eva_gather_item");
				request.put("tableTag", "fzsz_get_eva_gather_item");
				request.put("sid", String.valueOf(appState.getSessionId()));
				request.put("key", String.valueOf(appState.getSessionKey()));
				request.put("cond", cond);
				request.put("data", fields);
				request.put("page", new JSONObject());
				requestJson = request.toString();
			} catch (JSONException e) {
				showMsg("查询失败，错误信息:" + e.getMessage());
				return;
			}

			// The JSON goes as the value of a single request form field.
			String data = "request=" + requestJson;
			new HttpConnection(handler).post(appState.getApiUrl(), data);
		}
	}

	private void loginApiThread() {

		// Skips the login once a session id exists or a login here has already succeeded.
		if (ApiConnect == 0 && appState.getSessionId().length() == 0) {
			Handler handler = new Handler() {

				public void handleMessage(Message message) {
					switch (message.what) {
					case 0:
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
						break;
					case 1:
						Exception e = (Exception) message.obj;

						pd.hide();
						showMsg("登录公共平台失败，错误信息:" + e.getMessage());
						break;
					case 2:
						String response = (String) message.obj;
						resolveApiRespose(response);
						pd.hide();
						// The query is retried even after a failed login, but it only sends if
						// resolveApiRespose stored a session id.
						queryClassThread();
						break;
					}
				}

			};
			String data = "request="
					+ "{\"request_type\":\"api_login_inside\","
					+ "\"data\":{\"user_name\":\"szapi\",\"user_pwd\":\"<API_PASSWORD>\"}"
					+ "}";
			new HttpConnection(handler).post(appState.getApiUrl(), data);
		}
	}

	private void resolveApiRespose(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json.trim());
			// A non-zero code is an error. The "SID非法" reply resets the sid via the JSON helper
			// and asks the user to try again; any other message is appended to the text view.
			if (jsonObj.getInt("code") != 0) {
				String msg = jsonObj.getString("msg");
				if ("SID非法".equals(msg)) {
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次" + "\n");
				} else {
					tv_msg.setText(tv_msg.getText().toString()
							+ jsonObj.getString("msg") + "\n");
				}
			} else {
				// On success the sid and key are kept in appState, so later queries from any
				// screen reuse them.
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
		if (v == queryBtn) {
			autoFind = false;
			clsFindExec();
		}
	}

	private void clsFindExec() {

		Intent intent = new Intent();

		intent.putExtra("SchoolYear", appState.getSchoolYear());
		intent.putExtra("SchoolTerm", appState.getSchoolTerm());
		// A default grade of 0 is passed to the class chooser; its reply arrives in
		// onActivityResult with code 10.
		intent.putExtra("DefGrade", 0);
		intent.setClass(this.getApplicationContext(), SelectClassNum.class);
		Log.i("TAG", "goto selclass 10");
		this.startActivityForResult(intent, 10);
	}

	/**
	 * Returns true when at least one activity can handle the action under MATCH_DEFAULT_ONLY; an
	 * empty query result gives false.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	private void resolveJson(String json) {

		try {
			JSONObject jsonObj = new JSONObject(json);
			int code = jsonObj.getInt("code");
			JSONArray dataAry;
			// Error replies are handled the same way as in resolveApiRespose, except the message
			// replaces the text instead of being appended.
			if (code != 0) {
				String msg = jsonObj.getString("msg");
				if ("SID非法".equals(msg)) {

					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次");
				} else {
					tv_msg.setText(msg);
				}
			} else {
				int records;

				records = jsonObj.getInt("records");

				// A records count of 0 shows the "no records" line instead of reading results.
				if (records != 0) {
					String print = "";

					JSONObject resultsObj;

					resultsObj = jsonObj.getJSONObject("results");

					print = ClassName + "学生德育常规考评汇总：" + "<br/>";

					dataAry = resultsObj.getJSONArray("Data");

					// Each row is an array read by position: index 0 goes into the link target,
					// and indexes 1, 3, 5 and 6 form the visible text. optString yields an empty
					// string for a missing index rather than throwing.
					for (int i = 0; i < dataAry.length(); i++) {
						JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
						print = print + "<br/>" + "<a href=" + "\""
								+ "class.php?school_no="
								+ dataDataAry.optString(0) + "\"" + ">"
								+ "<u>"
								+ dataDataAry.optString(1) + "："
								+ "[" + dataDataAry.optString(3) + "]"
								+ "   "
								+ dataDataAry.optString(5) + "次"
								+ "   "
								+ dataDataAry.optString(6) + "分。"
								+ "<br/>" + "</u>" + "</a>";
					}

					tv_msg.setText(Html.fromHtml(print));

					// LinkMovementMethod makes the spans respond to taps.
					tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
					CharSequence text = tv_msg.getText();
					// Html.fromHtml turns each anchor into a URLSpan, which on its own would try
					// to open the href. Here every span is replaced by a MyURLSpan over the same
					// range so a tap opens the student screen instead.
					if (text instanceof Spannable) {
						int end = text.length();
						Spannable sp = (Spannable) tv_msg.getText();
						URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
						SpannableStringBuilder style = new SpannableStringBuilder(
								text);
						// clearSpans drops every span, the <u> underlines included; the added
						// ClickableSpans draw their own underline.
						style.clearSpans();
						for (URLSpan url : urls) {
							MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
							style.setSpan(myURLSpan, sp.getSpanStart(url),
									sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						tv_msg.setText(style);
					}
				} else {
					tv_msg.setText("没有查到 " + ClassName + " 考评记录");
				}
			}
		} catch (Exception ex) {
			tv_msg.setText("解析JSON错误：" + ex.getMessage());
		}
	}

	/**
	 * Opens the student detail screen for one school number, passing on the current date range.
	 */
	private void stuDetailFindExec(String school_no) {

		Intent intent = new Intent();

		Log.i("TAG", "<sn:" + school_no + ">");
		intent.putExtra("SchoolNo", school_no);
		intent.putExtra("BeginDate", showDate1.getText().toString());
		intent.putExtra("EndDate", showDate2.getText().toString());
		intent.setClass(this.getApplicationContext(), DeYuChaXun_stu.class);
		this.startActivityForResult(intent, 0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean status = false;

		// The menu key jumps to MainActivity and consumes the event; other keys keep their default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			Intent intent = new Intent();

			intent.setClass(this, MainActivity.class);
			startActivity(intent);

			status = true;
		} else {
			status = super.onKeyDown(keyCode, event);
		}

		return status;
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Only logs the new orientation; the layout is not changed.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("TAG", "横屏");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("TAG", "竖屏");
		}
	}

	// The callback received when the user "picks" a date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Writes the chosen date into whichever field btnSelect names at this moment.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * 设置日期
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Writes today into showDate2 first, then showDate1, and leaves btnSelect at 1.
		btnSelect = 2;
		updateDisplay();
		btnSelect = 1;
		updateDisplay();
	}

	private void updateDisplay() {

		// Pads month and day to two digits. For example mMonth 2 and mDay 5 give "-03-05", since
		// months start at 0.
		if (btnSelect == 1) {
			showDate1.setText(
			// 月份是从0开始的，所以要+1
					new StringBuilder()
							.append(mYear)
							.append(mMonth + 1 < 10 ? "-0" + (mMonth + 1)
									: "-" + (mMonth + 1))
							.append((mDay < 10) ? "-0" + mDay : "-" + mDay));
		} else {
			showDate2.setText(
			// 月份是从0开始的，所以要+1
					new StringBuilder()
							.append(mYear)
							.append(mMonth + 1 < 10 ? "-0" + (mMonth + 1)
									: "-" + (mMonth + 1))
							.append((mDay < 10) ? "-0" + mDay : "-" + mDay));
		}
	}

	/**
	 * Only DATE_DIALOG_ID builds a dialog; other ids return null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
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
		}
	}

	/**
	 * 日期控件的事件
	 */
	class DateButtonOnClickListener4 implements View.OnClickListener {

		public void onClick(View v) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			Message msg = new Message();

			// The two pick buttons only set btnSelect and ask saleHandler to show the date dialog.
			// The other two buttons fill both fields directly in yyyy-MM-dd.
			if (pickDate1.equals((Button) v)) {
				msg.what = 0;
				btnSelect = 1;
				saleHandler.sendMessage(msg);
			} else if (pickDate2.equals((Button) v)) {
				msg.what = 0;
				btnSelect = 2;
				saleHandler.sendMessage(msg);
			} else if (LastDay.equals((Button) v)) {
				// Yesterday becomes both the begin date and the end date.
				c.add(Calendar.DATE, -1);
				String day = df.format(c.getTime());
				showDate1.setText(day);
				showDate2.setText(day);
			} else if (LastWeek.equals((Button) v)) {
				// DAY_OF_WEEK 1 is Sunday. From a Sunday the range ends seven days back and begins
				// six days before that, Monday to Sunday.
				if (c.get(Calendar.DAY_OF_WEEK) == 1) {

					c.add(Calendar.DATE, -7);

					String day = df.format(c.getTime());
					showDate2.setText(day);
					c.add(Calendar.DATE, -6);

					day = df.format(c.getTime());
					showDate1.setText(day);
				} else {
					// The result depends on the calendar's first day of week. With a Sunday-first
					// week, a Wednesday on the 17th sets the end to Sunday the 14th. The end then
					// moves back to the 7th and then forward to Monday the 8th, giving the range
					// 8th to 14th.
					c.set(Calendar.DAY_OF_WEEK, 1);

					String day = df.format(c.getTime());
					showDate2.setText(day);

					c.add(Calendar.DATE, -7);
					c.set(Calendar.DAY_OF_WEEK, 2);

					day = df.format(c.getTime());
					showDate1.setText(day);
				}
			}
		}
	}

	/**
	 * Shows the date dialog through showDialog when it gets a SHOW_DATAPICK message.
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
	 * A static class holds no activity reference and reaches the screen through the tapped view.
	 */
	private static class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {

			// Removing the link prefix leaves the school number from column 0 of the row.
			String school_no = mUrl.replace("class.php?school_no=", "");

			((DeYuHuiZong_class) widget.getContext()).stuDetailFindExec(school_no);

		}

	}

}
