/*
 * Queries attendance punch-card records for one grade between two date-times and lists them.
 * onCreate reads grade_id, fills the start field with the moment one year back and the end field
 * with now, and starts a first query; chaXun starts a new one. Each query runs MyThread on a
 * worker thread. It calls initData while holding the app's shared JsonUtil, collects the rows, and
 * posts MESSAGE_START so the main-looper handler swaps them into the adapter's list. Request
 * errors also post MESSAGE_ERROR for a toast. The date buttons post SHOW_DATAPICK to saleHandler,
 * which opens the time and date dialogs; their listeners write into the field chosen by btnSelect.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.abc.model.KaoQinUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.KaoQinA;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class BanJiKaoQin extends Activity {

	private List<KaoQinUtil> list;
	private KaoQinA rkbjdapter;
	private ListView gridview;
	MobileOAApp appState;
	private EditText showDate1 = null; // 开始时间显示框
	private EditText showDate2 = null; // 结束时间显示框
	private Button pickDate1 = null; // 选择开始日期按钮
	private Button pickDate2 = null; // 选择结束日期按钮
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMin;
	/**
	 * 1 selects the start field and any other value the end field; updateDisplayTime writes to
	 * showDate1 only when this is 1.
	 */
	private int btnSelect = 1;

	private final static int SHOW_DATAPICK = 0;
	private final static int DATE_DIALOG_ID = 1;
	private final static int TIME_DIALOG_ID = 2;
	private String grade_id;
	ProgressDialog pd;
	/**
	 * When true, initData keeps every row; when false, it drops rows whose action is empty or
	 * "未知". chaXun and setDateTime both set it to true.
	 */
	private Boolean yichang = false;

	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;

	/**
	 * Bound to the main looper, so handleMessage touches views on the UI thread even though
	 * MyThread posts from a worker.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				// Refills the same list instance the adapter was built with, so
				// notifyDataSetChanged shows the new rows.
				list.clear();
				list.addAll((List<KaoQinUtil>) msg.obj);
				rkbjdapter.notifyDataSetChanged();
				pd.dismiss();
				break;
			case MESSAGE_ERROR:
				// Only a toast here; the same run posts MESSAGE_START afterwards with whatever
				// rows it read.
				Exception e = (Exception) msg.obj;
				rkbjdapter.notifyDataSetChanged();
				Toast.makeText(BanJiKaoQin.this, "发生错误!" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;

			}
		}
	};

	// 日期控件的事件
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the date and rebuilds MData only; the field text changes when the time listener
		// runs updateDisplayTime.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	// 时间控件事件
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		// Combines the new time with MData's date and writes the result into the field btnSelect
		// points to.
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMin = minute;
			updateDisplayTime();
		}
	};
	/**
	 * Date part "yyyy-MM-dd" built by updateDisplay and read by updateDisplayTime; updateDisplay
	 * must run first, or this is still null.
	 */
	private StringBuilder MData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this precedes
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjikaoqin);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		// initListView must run before setDateTime, which clears list and starts the first query.
		initListView();
		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);
		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());
		// Read before setDateTime, whose first query sends grade_id.
		grade_id = getIntent().getStringExtra("grade_id");
		setDateTime();
		
	}

	private void initListView() {
		list = new ArrayList<KaoQinUtil>();
		rkbjdapter = new KaoQinA(this, list);
		gridview = (ListView) findViewById(R.id.gridview);
		gridview.setAdapter(rkbjdapter);
	}

	/**
	 * Re-runs the query with the fields' current text and forces the unfiltered mode.
	 */
	public void chaXun(View v) {
		yichang = true;
		// The list is cleared here on the main thread, and the adapter told; MESSAGE_START brings
		// the rows the worker reads.
		list.clear();
		rkbjdapter.notifyDataSetChanged();
		// MyThread is used as a Runnable here; its run executes on the new Thread.
		new Thread(new MyThread(handler)).start();
	}

	// 年份、学期、年级id、开始时间、结束时间
	private void initData(List<KaoQinUtil> rows) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			// The request conditions are the app's school year and term, grade_id from the intent,
			// and the two fields' text as begin_time and end_time.
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("grade_id", grade_id);
			hashmap.put("begin_time", showDate1.getText().toString());
			hashmap.put("end_time", showDate2.getText().toString());
			String json = jsonUtil.head("get_student_attendance_detail")
					.cond(hashmap).page().requestApi();
			// The reply is loaded into the shared jsonUtil and read row by row through moveToNext
			// and getString, which is why MyThread holds a lock on that object.
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				if (yichang == true) {
					String action = jsonUtil
							.getString(jsonUtil.getColumnIndex("action"));
					String punchCardId = jsonUtil.getString(jsonUtil
							.getColumnIndex("stu_punch_card_id"));
					String userName = jsonUtil.getString(jsonUtil
							.getColumnIndex("student_name"));
					String userId = jsonUtil.getString(jsonUtil
							.getColumnIndex("seat_no"));
					String date = jsonUtil.getString(jsonUtil
							.getColumnIndex("punchCard_date"));
					String time = jsonUtil.getString(jsonUtil
							.getColumnIndex("punchCard_time"));
					String verifyMode = jsonUtil.getString(jsonUtil
							.getColumnIndex("verifyMode"));
					String eventPlace = jsonUtil.getString(jsonUtil
							.getColumnIndex("user_id"));
					String ClassName = jsonUtil.getString(jsonUtil
							.getColumnIndex("place_name"));
					String userImg = jsonUtil.getString(jsonUtil
							.getColumnIndex("photo_name"));

					// The tenth argument is 0 for rows from the unfiltered mode and 1 in the
					// filtered branch below.
					KaoQinUtil kao = new KaoQinUtil(punchCardId, userName,
							userId, date, time, verifyMode, ClassName, action,
							eventPlace, 0, userImg);
					rows.add(kao);
				} else {
					String action = jsonUtil
							.getString(jsonUtil.getColumnIndex("action"));
					// The filtered mode skips rows whose action is empty or "未知".
					if (!action.equals("") && !action.equals("未知")) {
						String punchCardId = jsonUtil.getString(jsonUtil
								.getColumnIndex("stu_punch_card_id"));
						String userName = jsonUtil.getString(jsonUtil
								.getColumnIndex("student_name"));
						String userId = jsonUtil.getString(jsonUtil
								.getColumnIndex("seat_no"));
						String date = jsonUtil.getString(jsonUtil
								.getColumnIndex("punchCard_date"));
						String time = jsonUtil.getString(jsonUtil
								.getColumnIndex("punchCard_time"));
						String verifyMode = jsonUtil.getString(jsonUtil
								.getColumnIndex("verifyMode"));
						String ClassName = jsonUtil.getString(jsonUtil
								.getColumnIndex("place_name"));
						String eventPlace = jsonUtil.getString(jsonUtil
								.getColumnIndex("user_id"));
						String userImg = jsonUtil.getString(jsonUtil
								.getColumnIndex("photo_name"));

						KaoQinUtil kao = new KaoQinUtil(punchCardId, userName,
								userId, date, time, verifyMode, ClassName,
								action, eventPlace, 1, userImg);
						rows.add(kao);
					}
				}
			}
		} catch (Exception e) {
			// Request or parse errors go to the handler for a toast. Rows added before the error
			// stay in rows.
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}

	}

	public void back(View v) {
		this.finish();
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",
				null).show();
	}

	/**
	 * 设置日期
	 */
	private void setDateTime() {

		btnSelect = 1;

		final Calendar cal = Calendar.getInstance();
		// The start field becomes the current date and time one year back, to the second.
		cal.add(Calendar.YEAR, -1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String yesterday = sdf.format(cal.getTime());
		showDate1.setText(yesterday);

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);

		// With btnSelect at 2, updateDisplayTime writes the current date and minute, with seconds
		// "00", into showDate2.
		btnSelect = 2;
		updateDisplay();
		updateDisplayTime();
		yichang = true;
		list.clear();
		// The first query runs at once with these default bounds.
		new Thread(new MyThread(handler)).start();
	}

	/**
	 * 更新日期显示
	 */
	private void updateDisplay() {
		// Pads month and day to two digits after adding 1 to Calendar's zero-based month: mMonth 2
		// and mDay 5 give "-03-05".
		MData = new StringBuilder().append(mYear).append(
				(mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))
				.append((mDay < 10) ? "-0" + mDay : "-" + mDay);

	}

	private void updateDisplayTime() {

		String time = MData.toString();
		// The four branches zero-pad hour and minute separately: hour 7 and minute 5 give
		// "07:05:00", and hour 14 and minute 5 give "14:05:00".
		if (btnSelect == 1) {

			if (mHour < 10 && mMin < 10) {

				showDate1.setText(time + " " + "0" + mHour + ":" + "0" + mMin
						+ ":" + "00");
			} else if (mMin < 10) {

				showDate1.setText(time + " " + mHour + ":" + "0" + mMin + ":"
						+ "00");
			} else if (mHour < 10) {

				showDate1.setText(time + " " + "0" + mHour + ":" + mMin + ":"
						+ "00");
			} else {

				showDate1.setText(time + " " + mHour + ":" + mMin + ":" + "00");
			}
		} else {
			if (mHour < 10 && mMin < 10) {

				showDate2.setText(time + " " + "0" + mHour + ":" + "0" + mMin
						+ ":" + "00");
			} else if (mMin < 10) {

				showDate2.setText(time + " " + mHour + ":" + "0" + mMin + ":"
						+ "00");
			} else if (mHour < 10) {

				showDate2.setText(time + " " + "0" + mHour + ":" + mMin + ":"
						+ "00");
			} else {

				showDate2.setText(time + " " + mHour + ":" + mMin + ":" + "00");
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// A managed dialog is created once per id; later showings go through onPrepareDialog,
			// which pushes the current values into it.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMin,
					true);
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
			((TimePickerDialog) dialog).updateTime(mHour, mMin);
			break;
		}
	}

	class DateButtonOnClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			Message msg = new Message();
			// Records which field the coming dialogs will write to before the dialogs open.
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
	 * Created without a looper argument, so it uses the looper of the thread that constructs the
	 * activity.
	 */
	Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case SHOW_DATAPICK:
				// The date dialog opens second and sits above the time dialog. The date is picked
				// first, and the time listener then uses the MData just rebuilt.
				showDialog(TIME_DIALOG_ID);
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		/**
		 * MESSAGE_START is sent even after a failed query, so the list is refreshed either way,
		 * with the rows this query read.
		 */
		@Override
		public void run() {
			// A fresh list for each run, so the adapter's list is changed only on the main thread
			// by the handler.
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
