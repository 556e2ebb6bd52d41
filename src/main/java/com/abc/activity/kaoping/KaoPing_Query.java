/*
 * Lets the user choose a start and end date, sends an evaluation summary query for that range, and
 * shows each result row as a tappable link that opens KaoPing_Grade for that row. A query click
 * first logs in when no session id exists, and the login reply then starts the query; with a
 * session id the query goes out directly. Network calls run on worker threads, while handler and
 * runOnUiThread bring progress, errors and replies back to the main thread. The date fields, the
 * picker dialog and the shortcut buttons share mYear, mMonth, mDay and btnSelect, which decides
 * which field a picked date fills.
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

public class KaoPing_Query extends Activity implements View.OnClickListener {

	MobileOAApp appState;
	ProgressDialog pd;

	/**
	 * Counts successful logins. loginApiThread only logs in while this is 0, and an
	 * invalid-session reply in resolveJson sets it back to 0.
	 */
	private int ApiConnect = 0;

	private TextView tv_msg;
	private TextView queryBtn;
	LayoutAnimal title;
	/**
	 * Static so that the static MyURLSpan can reach the live activity when a link is tapped;
	 * onCreate sets it and onDestroy clears it.
	 */
	static Context ctx = null;
	// 日期选择框对象
	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;
	private Button LastDay = null;
	private Button LastWeek = null;
	// 日期对象
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * 1 sends a picked date to showDate1; any other value sends it to showDate2.
	 */
	private int btnSelect=1;
	// 创建日期对话框，用于选择日期
	private static final int DATE_DIALOG_ID = 1;
	// 创建日期按钮统一的消息
	private static final int SHOW_DATAPICK = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoping_grade);
		appState = ((MobileOAApp) getApplicationContext());

		ctx = this;
		initTitle();
		tv_msg = (TextView) findViewById(R.id.TextView);
		View view = findViewById(R.id.bottom);
		queryBtn = (TextView) view.findViewById(R.id.button2);
		queryBtn.setOnClickListener(this);

		// 进度条弹出框
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		// 日期初始化
		showDate1 = (EditText) this.findViewById(R.id.showDate1);
		showDate2 = (EditText) this.findViewById(R.id.showDate2);
		pickDate1 = (Button) this.findViewById(R.id.but_showDate1);
		pickDate2 = (Button) this.findViewById(R.id.but_showDate2);
		pickDate1.setOnClickListener(new DateButtonOnClickListener2());
		// Every button gets its own listener instance; the listener tells the buttons apart by
		// comparing the clicked view.
		pickDate2.setOnClickListener(new DateButtonOnClickListener2());
		
		// LastDay and LastWeek sit in the bottom bar like queryBtn, so they are looked up through
		// view.
		LastDay = (Button) view.findViewById(R.id.button3);
		LastWeek = (Button) view.findViewById(R.id.button4);
		LastDay.setOnClickListener(new DateButtonOnClickListener2());
		LastWeek.setOnClickListener(new DateButtonOnClickListener2());

		// setDateTime reads the calendar again and overwrites these values right away.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// 调用初始化日期方法
		setDateTime();
	}

	public void initTitle() {
		title = new LayoutAnimal(KaoPing_Query.this).initTwo(
				(View) findViewById(R.id.top)).setTitle("考评查询");
	}

	final static int SHOW_PROGRESS = 0;
	final static int HIDE_PROGRESS = 2;
	final static int ERROR_MSG = 1;

	/**
	 * Created on the main thread with the activity, so worker threads post progress and errors
	 * here and the dialog and alert are only touched on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				pd.setMessage("数据查询中，请稍候...");
				pd.show();
				break;
			case ERROR_MSG:
				// ERROR_MSG always carries the caught exception in obj, from either worker thread.
				Exception e = (Exception) msg.obj;
				pd.hide();
				showMsg("查询失败，错误信息:" + e.getMessage());
				break;
			case HIDE_PROGRESS:
				pd.hide();
				break;
			}
		}
	};

	private void queryAllThread() {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(showDate1.getWindowToken(), 0);
		// A query is sent only once a session id exists. Without one, tv_msg keeps its text, such
		// as the login error.
		if (appState.getSessionId().length() != 0) {
			// 清屏
			tv_msg.setText("");
			// The request runs on its own thread; the reply is shown on the main thread.
			new Thread() {
				@Override
				public void run() {
					try {
						handler.sendMessage(Message.obtain(handler, SHOW_PROGRESS));

						JsonUtil jsonUtil = appState.getJsonUtil();
						JSONObject cond = new JSONObject();
						cond.put("gather_type", "1");
						cond.put("user_id", appState.getUserId_2());
						// The date fields are read on the worker thread, so the range sent is
						// whatever the fields hold when the thread runs.
						cond.put("begin_dt", showDate1.getText().toString());
						cond.put("end_dt", showDate2.getText().toString());

						// resolveJson reads each returned row by index, up to index 7, not by
						// these names.
						List<String> data = new ArrayList<String>();
						data.add("name");
						data.add("xgname");
						data.add("dspname");
						data.add("object");
						data.add("count");
						data.add("scores");
						// 通信获取结果
						final String json = jsonUtil.head("getData", "get_eva_gather_item")
								.cond(cond).setData(data).pageNull().requestApi();
						// Progress is hidden before the reply is parsed; parse errors are shown by
						// resolveJson itself, not through ERROR_MSG.
						handler.sendMessage(Message.obtain(handler, HIDE_PROGRESS));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								resolveJson(json);
							}
						});
					} catch (Exception e) {
						handler.sendMessage(Message.obtain(handler, ERROR_MSG, e));
					}
				}
			}.start();
		}
	}

	private void loginApiThread() {
		// Both conditions must hold: no login counted yet and no session id. Otherwise nothing
		// happens here and the query in onClick runs on its own.
		if (ApiConnect == 0
				&& appState.getSessionId().length() == 0) {
			// The login runs on its own thread; its reply is read, and the query started, on the main thread.
			new Thread() {
				@Override
				public void run() {
					try {
						handler.sendMessage(Message.obtain(handler, SHOW_PROGRESS));

						JsonUtil jsonUtil = appState.getJsonUtil();
						// 默认用户登陆设定
						JSONObject data = new JSONObject();
						data.put("user_name", "YOUR_API_USER");
						data.put("user_pwd", "YOUR_API_PASSWORD");
						// 通信获取结果
						final String json = jsonUtil.setRequest("api_login_inside")
								.setData(data).requestApi();
						handler.sendMessage(Message.obtain(handler, HIDE_PROGRESS));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The session id is stored before queryAllThread runs, so that
								// call passes its session check; after a failed login the id stays
								// empty and the query is skipped.
								resolveApiRespose(json);
								queryAllThread();
							}
						});
					} catch (Exception e) {
						handler.sendMessage(Message.obtain(handler, ERROR_MSG, e));
					}
				}
			}.start();
		}
	}

	private void resolveApiRespose(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json.trim());
			// Any non-zero code is an error carrying msg; code 0 carries sid and key.
			if (jsonObj.getInt("code") != 0) {
				// json返回错误
				String msg = jsonObj.getString("msg");
				// For this one msg value the stored sid is reset and the user is asked to act
				// again; any other message is appended below the current text.
				if ("SID非法".equals(msg)) {
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				} else
					tv_msg.setText(tv_msg.getText().toString()
							+ jsonObj.getString("msg") + "\n");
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
		if (v == queryBtn) {
			// With no session, queryAllThread here only hides the keyboard, and the login callback
			// starts the real query; with a session, loginApiThread does nothing and this call
			// sends the query.
			loginApiThread();
			queryAllThread();
		}
	}

	/**
	 * 判断隐式Intent指向的Activity是否可用
	 * 
	 * @param context
	 *            上下文信息
	 * @param action
	 *            动作名称
	 * @return true，可用；false，不可用
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity matches the action with the default category.
		return list.size() > 0;
	}

	private void resolveJson(String json) {
		String print;
		try {
			Log.i("TAG", json);
			JSONObject jsonObj = new JSONObject(json);
			int code = jsonObj.getInt("code");
			if (code == 0) {
				// A zero record count prints a fixed message and skips reading results.
				if (jsonObj.getInt("records") == 0)
					print = "所选择时间段内无学生考评记录";
				else {
					JSONObject ResultsObj = jsonObj.getJSONObject("results");
					JSONArray DataAry = ResultsObj.getJSONArray("Data");
					Log.i("TAG", "Num:" + jsonObj.getString("records"));
					JSONArray test = (JSONArray) DataAry.opt(0);
					print = "各年段德育常规考评汇总：" + "<br/>";
					// Rows are taken by index up to the records count; opt returns null past the
					// end of Data, and reading that row then throws into the catch below, which
					// puts the error into tv_msg.
					for (int i = 0; i < jsonObj.getInt("records"); i++) {
						JSONArray tmp = (JSONArray) DataAry.opt(i);
						
						// Column 4 equal to "3" marks a class row, shown with a count in 次; any
						// other value is shown with a count in 人. Both link to class.php?grade_id=
						// plus column 0, '&' and column 7, so 12 in column 0 and 5 in column 7
						// give class.php?grade_id=12&5.
						if("3".equals(tmp.optString(4)))//班级
						{
							print += "<br/>"
									+ "<a href=\"class.php?grade_id="
									+ tmp.optString(0)
									+ "&"
									+ tmp.optString(7)
									+ "\"><u>"
									+ tmp.optString(1)
									+ "："+"[班级][" 
									+ tmp.optString(3)+ "]   "									
									+ tmp.optString(5)
									+ "次   "
									+ tmp.optString(6)
									+ "分。<br/></u></a>";							
						}
						else//不是班级
						{
							print += "<br/>"
									+ "<a href=\"class.php?grade_id="
									+ tmp.optString(0)
									+ "&"
									+ tmp.optString(7)
									+ "\"><u>"
									+ tmp.optString(1)
									+ "："+"["  
									+ tmp.optString(3)+ "]   "									
									+ tmp.optString(5)
									+ "人   "
									+ tmp.optString(6)
									+ "分。<br/></u></a>";
						}
					}
				}
			} else {
				// json返回错误
				print = jsonObj.getString("msg");
				if ("SID非法".equals(print)) {
					appState.getJsonUtil().resetSid();
					// Resetting the counter lets loginApiThread log in again on the next click.
					ApiConnect = 0;
					print = "请再操作一次";
				}
			}
			tv_msg.setText(Html.fromHtml(print));
			// 为tv_msg设置点击事件，使可以响应点击中的链接
			tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = tv_msg.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) tv_msg.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// clearSpans drops every span from the copy, including the underline spans and the
				// original URLSpans, so each link range ends up with only its MyURLSpan, whose
				// onClick handles the tap instead of URLSpan's own handling.
				style.clearSpans();// 去掉颜色等差异
				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tv_msg.setText(style);
			}
		} catch (Exception ex) {
			tv_msg.setText("解析JSON错误：" + ex.getMessage());
		}

	}

	// 点击链接跳转到考评详情界面
	private static class MyURLSpan extends ClickableSpan {

		/**
		 * Holds the href built in resolveJson: class.php?grade_id= followed by two values joined
		 * by '&'.
		 */
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			Log.i("TAG", "<" + mUrl + ">");
			String tmp = mUrl.replace("class.php?grade_id=", "");
			Log.i("TAG", "<" + tmp + ">");
			// For class.php?grade_id=12&5 the prefix removal leaves 12&5 and the split gives 12
			// and 5. An empty column 7 leaves a trailing '&', which split drops, so s has one
			// element and reading s[1] throws.
			String[] s = tmp.split("&");
			Log.i("TAG", "<" + s[0] + ">");
			String grade_id = s[0];
			Log.i("TAG", "<" + s[1] + ">");
			// The activity is reached through the static ctx set in onCreate.
			String dsp_id = s[1];
			((KaoPing_Query) ctx).classFindExec(grade_id, dsp_id);
		}
	}

	private void classFindExec(String grade_id, String dsp_id) {
		Intent intent = new Intent();
		Log.i("TAG", "<" + grade_id + ">");
		intent.putExtra("GradeId", grade_id);
		intent.putExtra("DspID", dsp_id);
		intent.putExtra("BeginDate", showDate1.getText().toString());
		intent.putExtra("EndDate", showDate2.getText().toString());

		// KaoPing_Grade gets the tapped row's two ids and the range currently in the date fields,
		// which may differ from the shown result's range if the fields were edited since.
		intent.setClass(getApplicationContext(), KaoPing_Grade.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The menu key opens MainActivity and is consumed; every other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Clears ctx only if it still refers to this instance, so a newer instance that has
		// already set it keeps its reference.
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

	// ////////////////////////////////////日期选择区处理///////////////////////////////////////////////
	// 将日期框的初始化日期设定为此系统日期
	private void setDateTime() {

		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Both fields get today's date by writing the end field first and the start field last,
		// which leaves btnSelect at 1.
		btnSelect=2;
		updateDisplay();
		btnSelect=1;
		updateDisplay();
	}

	// 将所选的日期显示在相应的文本框中
	private void updateDisplay() {
		if (btnSelect==1) {
			// Calendar months are 0-based, so mMonth 2 is written as -03; month and day below 10
			// get a leading zero, the same yyyy-MM-dd form the shortcut buttons write.
			showDate1.setText(new StringBuilder().append(mYear).append(
					(mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-"
							+ (mMonth + 1)).append(
					(mDay < 10) ? "-0" + mDay : "-" + mDay));
		} else {
			showDate2.setText(new StringBuilder().append(mYear).append(
					(mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-"
							+ (mMonth + 1)).append(
					(mDay < 10) ? "-0" + mDay : "-" + mDay));
		}
	}

	// 触发查询
	private void kqclick() {
		// Runs the same path as tapping the query button, so login-then-query applies.
		onClick(queryBtn);
	}

	// 选择日期后更新显示
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picked date goes to the field chosen by btnSelect, which the pick buttons set
			// just before the dialog is shown.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	// 弹出对话框的 方法
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Called once by showDialog for this id; later showings reuse the dialog and only
		// onPrepareDialog runs.
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	// 控制对话框什么时候弹出
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	// 选择按钮的监听器
	class DateButtonOnClickListener2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			Message msg = new Message();
			String beginDate = null;
			String endDate = null;
			if (pickDate1.equals((Button) v)) {
				msg.what = KaoPing_Query.SHOW_DATAPICK;
				btnSelect=1;
				// The dialog is shown through saleHandler after btnSelect is set, so onDateSet
				// writes to the matching field.
				saleHandler.sendMessage(msg);
			} else if (pickDate2.equals((Button) v)) {
				msg.what = KaoPing_Query.SHOW_DATAPICK;
				btnSelect=2;
				saleHandler.sendMessage(msg);
			}  else if(LastDay.equals((Button) v)){
				// Yesterday goes into both fields, a one-day range, and the query runs at once.
				c.add(Calendar.DATE, -1);
				String pre = df.format(c.getTime());
				showDate1.setText(pre);
				showDate2.setText(pre);
				kqclick();
			}
			else if(LastWeek.equals((Button) v)){
				// On a Sunday, going back 7 days gives the end date and 6 more the Monday before
				// it, a Monday-to-Sunday range.
				if(c.get(c.DAY_OF_WEEK)==c.SUNDAY){//如果是星期日
				c.add(c.DATE,-7);
				//得到上周的最后一天
				 endDate = df.format(c.getTime());
				showDate2.setText(endDate);
				//得到上周的第一天
				c.add(c.DATE, -6);
				beginDate = df.format(c.getTime());
				showDate1.setText(beginDate);
				}
				else{
					//非星期日的时候，先设到本星期的星期日
					c.set(c.DAY_OF_WEEK,c.SUNDAY);
					endDate = df.format(c.getTime());
					showDate2.setText(endDate);
					//再减七天
					c.add(c.DATE,-7);
					//求得上个星期的星期一
					c.set(c.DAY_OF_WEEK,c.MONDAY);
					beginDate = df.format(c.getTime());
					showDate1.setText(beginDate);
				}
				kqclick();
			}
		}
	}

	// 启动日期选择对话框
	Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(KaoPing_Query.DATE_DIALOG_ID);
				break;
			}
		}
	};

}
