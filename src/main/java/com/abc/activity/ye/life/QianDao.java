/*
 * Queries student punch-card records for one grade between two date-time strings and shows them in
 * a grid, with pickers for editing the range. Each query runs a MyThread that, holding the shared
 * JsonUtil's lock, fills a fresh row list through initData and posts it to a main-looper handler,
 * which copies it into the list the adapter holds. Failures post an error toast first. The yichang
 * flag, set by the two query buttons, decides whether every returned row is kept or only those
 * with a known action. onCreate starts one query at once, covering one year back to now.
 */
package com.abc.activity.ye.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.abc.adapter.QianDaoA;
import com.abc.model.KaoQinUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class QianDao extends Activity {
	private final String TAG = QianDao.class.getSimpleName();
	private GridView gridview;
	/**
	 * Adapter over list itself; list is only changed on the main thread, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private QianDaoA rkbjdapter;
	MobileOAApp appState;
	private List<KaoQinUtil> list;
	/**
	 * Read once from the launching intent's "grade_id" extra and sent unchanged with every query.
	 */
	private String grade_id;

	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which is why it precedes the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiandao);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		// The list and adapter must exist before setDateTime, which clears the list and starts the
		// first query.
		initListView();
		// Both fields are bound before setDateTime writes the default range into them and initData
		// reads them.
		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);
		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		// Both buttons share one listener class, which tells them apart by identity.
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());
		grade_id = getIntent().getStringExtra("grade_id");
		setDateTime();
	}

	private void initListView() {
		list = new ArrayList<KaoQinUtil>();
		rkbjdapter = new QianDaoA(this, list);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(rkbjdapter);
	}

	/**
	 * Set by the query buttons before each thread starts and read by initData on the worker
	 * thread: true keeps every row tagged 0, false keeps only rows whose action is neither empty
	 * nor "未知", tagged 1.
	 */
	private Boolean yichang = false;

	/** 考勤正常查询 **/
	public void chaXun(View v) {
		yichang = true;
		// The adapter holds this same list instance, so it is told here; the rows appear when
		// the handler puts them in the list.
		list.clear();
		rkbjdapter.notifyDataSetChanged();
		new Thread(new MyThread(handler)).start();
	}

	/** 考勤异常查询 **/
	public void chaXunYiChang(View v) {
		yichang = false;
		list.clear();
		rkbjdapter.notifyDataSetChanged();
		new Thread(new MyThread(handler)).start();
	}

	/**
	 * Runs on the worker thread. Any failure, including a null action, is reported as
	 * MESSAGE_ERROR. Rows added before the failure stay in rows.
	 */
	private void initData(List<KaoQinUtil> rows) {
		Log.d(TAG, "initData");
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// school_term is sent as a string; begin_time and end_time are sent as the fields show
			// them, in yyyy-MM-dd HH:mm:ss form, with no parsing.
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("grade_id", grade_id);
			hashmap.put("begin_time", showDate1.getText().toString());
			hashmap.put("end_time", showDate2.getText().toString());
			// The response is handed to resolveJson and then walked with moveToNext; both work on
			// state inside the shared jsonUtil, which is why MyThread holds its lock.
			String json = jsonUtil.head("get_student_attendance_detail")
					.cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				// Both branches read the same nine columns; they differ only in the filter and the
				// last constructor argument.
				if (yichang) {
					String action = jsonUtil.getStringColumn("action");
					String stu_punch_card_id = jsonUtil
							.getStringColumn("stu_punch_card_id");
					String student_name = jsonUtil
							.getStringColumn("student_name");
					String seat_no = jsonUtil.getStringColumn("seat_no");
					String punchCard_date = jsonUtil
							.getStringColumn("punchCard_date");
					String punchCard_time = jsonUtil
							.getStringColumn("punchCard_time");
					String verifyMode = jsonUtil
							.getStringColumn("verifyMode");
					String user_id =jsonUtil.getStringColumn("user_id");
					String place_name = jsonUtil
							.getStringColumn("place_name");
					KaoQinUtil kao = new KaoQinUtil(stu_punch_card_id,
							student_name, seat_no, punchCard_date,
							punchCard_time, verifyMode, place_name, action,user_id,
							0);
					rows.add(kao);
				} else {
					String action = jsonUtil.getStringColumn("action");
					if (!action.equals("") && !action.equals("未知")) {
						String stu_punch_card_id = jsonUtil
								.getStringColumn("stu_punch_card_id");
						String student_name = jsonUtil
								.getStringColumn("student_name");
						String seat_no = jsonUtil.getStringColumn("seat_no");
						String punchCard_date = jsonUtil
								.getStringColumn("punchCard_date");
						String punchCard_time = jsonUtil
								.getStringColumn("punchCard_time");
						String verifyMode = jsonUtil
								.getStringColumn("verifyMode");
						String place_name = jsonUtil
								.getStringColumn("place_name");
						String user_id = jsonUtil.getStringColumn("user_id");
						KaoQinUtil kao = new KaoQinUtil(stu_punch_card_id,
								student_name, seat_no, punchCard_date,
								punchCard_time, verifyMode, place_name, action,user_id,
								1);
						rows.add(kao);
					}
				}
			}
		} catch (Exception e) {
			// handler错误
			Message message = new Message();
			// Sent from the worker thread before MyThread.run sends MESSAGE_START, so the handler
			// shows the toast first and then the partial rows.
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
	}

	public void back(View v) {
		finish();
	}

	/**
	 * MESSAGE_START carries a List<KaoQinUtil> and MESSAGE_ERROR an Exception; the casts in
	 * handleMessage rely on that.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	/**
	 * Bound to the main looper, so the list, adapter, toast and dialog are touched only on the UI
	 * thread, whichever thread sends.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				// Replacing rather than appending keeps overlapping queries from mixing: the list
				// shows the rows of whichever query's message arrives last.
				list.clear();
				list.addAll((List<KaoQinUtil>) msg.obj);
				rkbjdapter.notifyDataSetChanged();
				pd.dismiss();
				break;
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				// The list is not cleared here; the MESSAGE_START that follows supplies the rows.
				rkbjdapter.notifyDataSetChanged();
				Toast.makeText(QianDao.this,
						"发生错误!" + e.getMessage(), Toast.LENGTH_SHORT)
						.show();
				pd.dismiss();
				break;
			default:
				break;
			}

		}
	};

	private void showMsg(String msg) {
		new AlertDialog.Builder(QianDao.this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

	/**
	 * 日期
	 */
	private EditText showDate1 = null; // 输入的日期
	private EditText showDate2 = null; // 输入的日期

	private Button pickDate1 = null; // 选择日期按钮
	private Button pickDate2 = null; // 选择日期按钮

	/**
	 * 1 sends the next chosen time to showDate1, any other value to showDate2.
	 */
	private int btnSelect = 1;

	/**
	 * 获取系统当前年月日时分
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMin;
	/**
	 * Date part built by updateDisplay; updateDisplayTime needs it to be set first.
	 */
	private StringBuilder MData;

	/**
	 * 设置当前年月日时分
	 */
	private void setDateTime() {
		btnSelect = 1;
		Calendar cal = Calendar.getInstance();
		// showDate1 gets the same yyyy-MM-dd HH:mm:ss form that updateDisplayTime produces, but
		// with real seconds rather than 00.
		cal.add(Calendar.YEAR, -1);// 一年前的日期
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String thatDay = sdf.format(date);
		showDate1.setText(thatDay);

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);

		// Routing the current time through the display methods with btnSelect 2 writes it into
		// showDate2; btnSelect stays 2 until a date button is pressed.
		btnSelect = 2;
		updateDisplay();
		updateDisplayTime();
		yichang = true;
		list.clear();
		new Thread(new MyThread(handler)).start();
	}

	/**
	 * 拼接年月日字符串
	 */
	private void updateDisplay() {
		// Example: mMonth 2 and mDay 5 give the year followed by "-03-05"; values already two
		// digits are appended as they are.
		MData = new StringBuilder()
				// Month is 0 based so add 1
				.append(mYear)
				.append(
						((mMonth + 1) < 10) ? "-0" + (mMonth + 1) : "-"
								+ (mMonth + 1))
				.append(mDay < 10 ? "-0" + mDay : "-" + mDay);

	}

	/**
	 * 将年月日时分显示在对应的 EditText 上
	 */
	private void updateDisplayTime() {
		String time = MData.toString();
		if (btnSelect == 1) {

			// The four branches pad hour and minute to two digits: mHour 9, mMin 5 adds "
			// 09:05:00", and mHour 14, mMin 30 adds " 14:30:00". Seconds are always 00.
			if (mHour < 10 && mMin < 10) {
				showDate1.setText(new StringBuilder().append(time)
						.append(" 0").append(mHour).append(":0").append(mMin)
						.append(":").append("00"));
			} else if (mMin < 10) {
				showDate1.setText(new StringBuilder().append(time).append(" ")
						.append(mHour).append(":0").append(mMin).append(":")
						.append("00"));
			} else if (mHour < 10) {
				showDate1.setText(new StringBuilder().append(time)
						.append(" 0").append(mHour).append(":").append(mMin)
						.append(":").append("00"));
			} else {
				showDate1.setText(new StringBuilder().append(time).append(" ")
						.append(mHour).append(":").append(mMin).append(":")
						.append("00"));
			}
		} else {

			if (mHour < 10 && mMin < 10) {
				showDate2.setText(new StringBuilder().append(time)
						.append(" 0").append(mHour).append(":0").append(mMin)
						.append(":").append("00"));
			} else if (mMin < 10) {
				showDate2.setText(new StringBuilder().append(time).append(" ")
						.append(mHour).append(":0").append(mMin).append(":")
						.append("00"));
			} else if (mHour < 10) {
				showDate2.setText(new StringBuilder().append(time)
						.append(" 0").append(mHour).append(":").append(mMin)
						.append(":").append("00"));
			} else {
				showDate2.setText(new StringBuilder().append(time).append(" ")
						.append(mHour).append(":").append(mMin).append(":")
						.append("00"));
			}

		}
	}

	/**
	 * Only stores the date and rebuilds MData; the field is rewritten when the time listener
	 * fires, so if the time dialog is cancelled the field keeps its old text although MData holds
	 * the new date.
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
	/**
	 * Writes the full date and time into the field chosen by btnSelect.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMin = minute;
			updateDisplayTime();
		}
	};

	/**
	 * 日期控件的事件
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;
	private static final int SHOW_DATAPICK = 0;

	class DateButtonOnClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Message msg = new Message();
			// Records which field the next chosen time goes into.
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

	/**
	 * Created with the activity on the main thread, so its messages are handled there.
	 */
	Handler saleHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				// The time dialog is shown first so the date dialog opens over it: the user picks
				// the date, then the time underneath, and only the time step writes the field.
				showDialog(TIME_DIALOG_ID);
				showDialog(DATE_DIALOG_ID);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DATE_DIALOG_ID) {
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		} else if (id == TIME_DIALOG_ID) {
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMin,
					true);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == DATE_DIALOG_ID) {
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
		} else if (id == TIME_DIALOG_ID) {
			((TimePickerDialog) dialog).updateTime(mHour, mMin);
		}
	}

	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// The refresh message, with this query's rows, is sent whether or not initData failed.
			List<KaoQinUtil> rows = new ArrayList<KaoQinUtil>();
			// Queries share the one JsonUtil and its rows: one query at a time.
			synchronized (appState.getJsonUtil()) {
				initData(rows);
			}
			Message message = new Message();
			message.what = MESSAGE_START;
			message.obj = rows;
			handler.sendMessage(message);
		}
	}

}
