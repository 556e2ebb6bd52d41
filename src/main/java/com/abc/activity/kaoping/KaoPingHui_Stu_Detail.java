/*
 * Shows one student's evaluation (考评) detail records for a date range as text in tv_msg. The
 * student number comes from the launching intent, from the class picker (request 300) or from a
 * scanned code (request 306). Each of these paths stores it in schoolNo and then calls
 * loginApiThread followed by queryStuThread. loginApiThread puts a session id and key into the
 * shared MobileOAApp state when none exists, queryStuThread sends a get_eva_detail request with
 * the two date fields and the student number, and resolveJson formats the reply. Progress and
 * errors go through the handler's message codes 0, 1 and 2, while the date fields are filled by a
 * DatePickerDialog reached through saleHandler and btnSelect.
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
import com.abc.activity.chengjiguanli.ScanBarCode;
import com.abc.activity.chengjiguanli.SelectClassNum;
import com.abc.activity.hudong.RenKeBanJi;
import com.abc.code.CaptureActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.SimpleCrypto;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaoPingHui_Stu_Detail extends Activity implements View.OnClickListener {
	private ProgressDialog pd;
	private int ApiConnect = 0; // 判断登陆Api接口是否成功
	private TextView queryBtn;
	private Button scanBtn;
	private Button stdFindBtn;
	MobileOAApp appState;
	/**
	 * Static, so it outlives the instance; onDestroy clears it only while it still points at the
	 * closing instance.
	 */
	static Context ctx = null;
	LayoutAnimal title;
	private TextView tv_msg = null;
	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;
	/**
	 * Date last chosen or initialised, shared by both date fields; mMonth is 0-based as Calendar
	 * returns it, so the display adds 1.
	 */
	private int mYear; // 年
	private int mMonth; // 月
	private int mDay; // 日
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Selects which date field updateDisplay writes: 1 for showDate1, any other value for
	 * showDate2.
	 */
	private int btnSelect = 1;
	/**
	 * Student number sent as stu_no; empty until an intent extra, the class picker or a scan sets
	 * it.
	 */
	private String schoolNo = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaopinghui_stu_detail); // 要极其小心，这里一定要
														// 看看有木有写错。
		appState = (MobileOAApp) getApplicationContext();// appState这个实例，生命与整个APP相同，可以用来放session_id等等
		ctx = this;
		Intent intent1 = getIntent();
		// ag records whether the launching intent already named a student, in which case login and
		// query run right away.
		boolean ag = false;
		if (intent1 != null && intent1.getStringExtra("SchoolNo") != null) {
			schoolNo = intent1.getStringExtra("SchoolNo");
			ag = true;
		}
		tv_msg = (TextView) findViewById(R.id.TextView);
		View view = (View) this.findViewById(R.id.bottom);
		queryBtn = (TextView) view.findViewById(R.id.button2);
		queryBtn.setOnClickListener(this);
		scanBtn = (Button) view.findViewById(R.id.button3);
		scanBtn.setOnClickListener(this);
		stdFindBtn = (Button) view.findViewById(R.id.button4);
		stdFindBtn.setOnClickListener(this);

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);
		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());
		// 获取当前的年、月、日
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Fills both date fields with today; an intent carrying SchoolNo then overwrites them with
		// its BeginDate and EndDate extras.
		setDateTime();
		if (ag) {
			appState.setSchoolNo(schoolNo);
			showDate1.setText(intent1.getStringExtra("BeginDate"));
			showDate2.setText(intent1.getStringExtra("EndDate"));
			loginApiThread(); // 登录
			queryStuThread(); // 查询
		}
		initTitle();
		Log.i("TAG", "DeYuChaXun_stu:onCreate...");
	}

	@Override
	protected void onDestroy() {
		// Only clears the shared ctx if a newer instance has not already replaced it.
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle("学生考评明细");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {

		case 300:// 任课班级选择返回
			// Result code 303 from RenKeBanJi carries the chosen student as school_no, which is
			// also stored in appState.
			if (resultCode == 303) {
				schoolNo = intent.getStringExtra("school_no");

				appState.setSchoolNo(schoolNo);

				loginApiThread(); // 登录
				queryStuThread(); // 查询
			}
			break;

		case 306:// 二维码扫描结果返回
			if (resultCode == 307) {
				String scanResult = intent.getStringExtra("RESULT");
				Log.i("TAG", "contents:" + scanResult);

				String sno = "";
				// For card codes, if the character at index 12 is not a digit (getNumericValue
				// gives a negative value or one above 9), the 11 characters at 12..22 are taken,
				// otherwise those at 10..20. A code too short for its range leaves schoolNo
				// unchanged and skips the query. For example, a 21-character code with a digit at
				// index 12 yields substring(10, 21).
				if (scanResult.startsWith("A1")) {// 卡号
					if (scanResult.length() < 13)
						break;
					char c1 = scanResult.charAt(12);
					if (Character.getNumericValue(c1) < 0
							|| Character.getNumericValue(c1) > 9) {
						Log.i("TAG", "2:" + c1);
						if (scanResult.length() < 23)
							break;
						sno = scanResult.substring(12, 23);
					} else {
						Log.i("TAG", "1:" + c1);
						if (scanResult.length() < 21)
							break;
						sno = scanResult.substring(10, 21);
					}
				} else if (scanResult.startsWith("A3")) {// 代老师登录二维码解密
					sno = "G1001030001";
					// The number is the text before the first @ of the decrypted code; if
					// decryption throws UnsupportedEncodingException, the value set just above is
					// kept.
					try {
						sno = SimpleCrypto.myDecrypt(scanResult).split("@")[0];
					} catch (UnsupportedEncodingException e) {
					}
				} else if (scanResult.startsWith("B1")) {// 老师号解密
					sno = "G1001030001";
					try {
						sno = SimpleCrypto.myDecrypt(scanResult).split("@")[0];
					} catch (UnsupportedEncodingException e) {
					}
				} else if (scanResult.startsWith("http://")) {// 学籍卡
					int pos = scanResult.indexOf(".png");
					if (pos < 0)
						break;
					sno = scanResult.substring(7, pos);
				} else if (scanResult.endsWith(".png")) {// 学籍卡
					int pos = scanResult.indexOf(".png");
					if (pos < 0)
						break;

					sno = scanResult.substring(0, pos);
				} else {
					// For any other code, the number is the part before the first @ minus its
					// first 6 characters; a part of exactly 6 characters gives an empty number.
					String[] info = scanResult.split("@");
					if (info[0].length() < 6)
						break;
					sno = info[0].substring(6);
				}
				// Unlike the 300 branch, appState's school number is not updated here.
				schoolNo = sno;

				loginApiThread(); // 登录
				queryStuThread(); // 查询

			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "扫描取消", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "扫描异常", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Every break above lands here, so the superclass still receives the result.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Message codes: 0 shows the spinner, 1 hides it and shows the Exception carried in msg.obj in
	 * a dialog, and 2 hides it once a reply has arrived.
	 */
	Handler handler = new Handler() {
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
			default:
				break;
			}
		}
	};

	// 部分导航页面能获取sid,需要手动登录
	private void queryStuThread() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(showDate1.getWindowToken(), 0);		
		// Without a session id the query is skipped and tv_msg keeps its text, such as the login
		// error. loginApiThread is what fills it in.
		if (appState.getSessionId().length() == 0)
			return;
		tv_msg.setText("");
		try {
			handler.sendMessage(Message.obtain(handler, 0));
			JsonUtil ju = appState.getJsonUtil();
			// eva_object is sent as the fixed value 1; the dates are sent exactly as they appear
			// in the two fields.
			JSONObject cond = new JSONObject();
			cond.put("eva_object", "1");
			cond.put("user_id", appState.getUserId_2());
			cond.put("begin_dt", showDate1.getText().toString());
			cond.put("end_dt", showDate2.getText().toString());
			cond.put("stu_no", schoolNo);
			// The order of these names fixes the column indices resolveJson reads: 1 class_name, 3
			// stu_name, 4 dsp_name, 5 eva_date, 6 score, 7 eva_user_name.
			List<String> data = new ArrayList<String>();
			data.add("grade_name");
			data.add("class_name");
			data.add("stu_no");
			data.add("stu_name");
			data.add("dsp_name");
			data.add("eva_date");
			data.add("score");
			data.add("eva_user_name");
			String jsonstr = ju.head("getData", "get_eva_detail").cond(cond)
					.setData(data).pageNull().requestApi();
			handler.sendMessage(Message.obtain(handler, 2));
			resolveJson(jsonstr);

		} catch (Exception e) {
			// Any failure while building or sending the request, including JSON errors, is shown
			// through handler code 1.
			handler.sendMessage(Message.obtain(handler, 1, e));
		}
	}

	private void loginApiThread() {
		// Logs in only when there has been no earlier successful login and no stored session id;
		// otherwise it does nothing and the caller's query uses the current session.
		if (ApiConnect == 0 && appState.getSessionId().length() == 0) {// 第一次调用接口
			try {
				handler.sendMessage(Message.obtain(handler, 0));
				JsonUtil ju = appState.getJsonUtil();
				JSONObject data = new JSONObject();
				data.put("user_name", "szapi");
				data.put("user_pwd", "<API_PASSWORD>");
				String jsonstr = ju.setRequest("api_login_inside").setData(data)
						.requestApi();
				handler.sendMessage(Message.obtain(handler, 2));
				resolveApiRespose(jsonstr);
				// The query also runs here after a login attempt, so when the login yields a
				// session, a caller that then calls queryStuThread sends the query again.
				queryStuThread();
			} catch (Exception e) {
				handler.sendMessage(Message.obtain(handler, 1, e));
			}
		}
	}

	// 解析登录接口返回
	private void resolveApiRespose(String jsonstr) {
		try {
			JSONObject jsonObj = new JSONObject(jsonstr.trim());
			// A nonzero code means the login failed: an invalid-SID message resets the SID and
			// asks the user to retry, and any other message is appended to tv_msg. No session is
			// stored in either case.
			if (jsonObj.getInt("code") != 0) {
				String print = jsonObj.getString("msg");
				if ("SID非法".equals(print)) {
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				} else
					tv_msg.setText(tv_msg.getText().toString()
							+ jsonObj.getString("msg") + "\n");
				return;
			} else {
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
				// Once nonzero, loginApiThread does not log in again until resolveJson resets it
				// after an invalid SID.
				ApiConnect++;
			}
		} catch (JSONException e) {
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == queryBtn) {
			loginApiThread();
			queryStuThread();
		} else if (v == scanBtn) {
			// Request code 306 is matched in onActivityResult, which expects result code 307 with
			// the scanned text under RESULT.
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 306);
		} else if (v == stdFindBtn) {
			Intent intent = new Intent();
			intent.putExtra("Type", "学生考评明细");
			intent.setClass(this, RenKeBanJi.class);
			// Request code 300 matches the class-picker branch in onActivityResult.
			startActivityForResult(intent, 300);
		}
	}

	/**
	 * Passes the app's school year and term and grade 0 to SelectClassNum under request code 20.
	 */
	private void stdFindExec() {
		Intent intent = new Intent();
		intent.putExtra("SchoolYear", appState.getSchoolYear());
		intent.putExtra("SchoolTerm", appState.getSchoolTerm());
		intent.putExtra("DefGrade", 0);
		intent.setClass(this, SelectClassNum.class);
		Log.i("TAG", "goto selclass 20");
		startActivityForResult(intent, 20);
	}

	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity resolves for the action under the default category.
		return list.size() > 0;
	}

	private void scanBarCode() {
		Intent intent = new Intent();
		intent.putExtra("Mode", "schoolno");
		intent.setClass(this, ScanBarCode.class);
		Log.i("TAG", "goto ScanBarCode");
		// Opens ScanBarCode in schoolno mode with request code 0.
		startActivityForResult(intent, 0);
	}

	// 解析考评明细查询结果
	private void resolveJson(String jsonstr) {
		try {
			String print;
			JSONObject jsonObj = new JSONObject(jsonstr);
			int iCode = jsonObj.getInt("code");
			if (iCode == 0) {
				// records gives the row count; when it is zero, a no-record message is shown
				// instead of reading results.
				int iRecords = jsonObj.getInt("records");
				if (iRecords == 0)
					print = "无该学生考评记录";
				else {
					JSONArray jsonary = jsonObj.getJSONObject("results")
							.getJSONArray("Data");
					// The header takes class_name and stu_name from the first row.
					JSONArray data = (JSONArray) jsonary.opt(0);
					print = data.optString(1) + " " + data.optString(3) + " "
							+ "考评明细：\n\n";
					// Each row becomes <eva_date>dsp_name followed by the score. A negative score
					// is labelled 扣分 and a zero or positive one 加分; for example, score -2 by
					// evaluator X gives ",扣分-2 (X)". A non-integer score makes parseInt throw,
					// which lands in the catch below.
					for (int j = 0; j < jsonObj.getInt("records"); j++) {
						JSONArray data1 = (JSONArray) jsonary.opt(j);
						print += "<" + data1.optString(5) + ">"
								+ data1.optString(4);
						if (Integer.parseInt(data1.optString(6)) < 0)
							print += ",扣分" + data1.optString(6) + " ("
									+ data1.optString(7) + ")\n\n";
						else
							print += ",加分" + data1.optString(6) + " ("
									+ data1.optString(7) + ")\n\n";
					}
				}

			} else {
				print = jsonObj.getString("msg");
				// An invalid SID is reset and ApiConnect is cleared, so the next loginApiThread
				// call logs in again.
				if ("SID非法".equals(print)) {
					appState.getJsonUtil().resetSid();
					ApiConnect = 0;
					print = "请再操作一次";
				}
			}
			tv_msg.setText(print);

		} catch (Exception ex) {
			// Any parse or format failure replaces the whole text with the error message.
			tv_msg.setText("解析JSON错误：" + ex.getMessage());
		}
	}

	// 当主菜单被触发时，首页跳转至主菜单
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The menu key opens MainActivity and consumes the event; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	private void showMsg(String _msg) {
		AlertDialog alert = new AlertDialog.Builder(this).setMessage(_msg)
				.setPositiveButton("Ok", null).show();
	}

	class DateButtonOnClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Message msg = new Message();
			// Only records which field was tapped; the dialog itself is opened through
			// saleHandler.
			if (pickDate1.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 1;
			} else if (pickDate2.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 2;
			}
			saleHandler.sendMessage(msg);
		}
	}

	Handler saleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				// showDialog builds the picker once through onCreateDialog and refreshes its date
				// through onPrepareDialog on every later show.
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Writes today into showDate2 first, then showDate1, leaving btnSelect at 1.
		btnSelect = 2;
		updateDisplay();
		btnSelect = 1;
		updateDisplay();
	}

	// 更新日期显示
	private void updateDisplay() {
		// Formats year-month-day with zero padding; month index 2 and day 5 give -03-05 after the
		// year.
		if (btnSelect == 1)
			showDate1.setText(new StringBuilder()
					.append(mYear)
					.append((mMonth + 1 < 10) ? "-0" : "-")
					.append(mMonth + 1)
					.append((mDay < 10) ? "-0" : "-")
					.append(mDay));
		else
			showDate2.setText(new StringBuilder()
					.append(mYear)
					.append((mMonth + 1 < 10) ? "-0" : "-")
					.append(mMonth + 1)
					.append((mDay < 10) ? "-0" : "-")
					.append(mDay));
	}

	// 日期控件的事件
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The chosen date goes into the shared fields and then into whichever field btnSelect
			// names.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

}
