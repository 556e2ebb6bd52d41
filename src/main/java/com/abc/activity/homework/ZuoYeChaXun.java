/*
 * Shows a grid of homework records for the class and course passed in the launching intent,
 * filtered by a grade spinner and a start and end date-time range. Queries run on a background
 * MyThread, which passes the filter fields to ZuoYeBean.initData while holding a lock on the app's
 * shared JsonUtil. It then posts the rows to the main-looper handler, which swaps them into the
 * list the ZuoYeA adapter displays. The date buttons go through a second handler that opens time
 * and date pickers, whose listeners write formatted text back into the two EditTexts the next
 * query reads.
 */
package com.abc.activity.homework;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.SpinerPopWindow;
import com.abc.adapter.ZuoYeA;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.MyDialog;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopSpinnerClickListener;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.model.json.bean.ZuoYeBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZuoYeChaXun extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener {

	private GridView gridview;
	/**
	 * The same list object the adapter was built with, so it is only cleared and refilled in
	 * place; assigning a new list would leave the grid showing the old one.
	 */
	private List<ZuoYeBean> list;
	private ZuoYeA tsdapter;
	private View v;

	private TextView request;

	MobileOAApp appState;
	private NetworkStateReceiver mNetworkStateReceiver;
	// 维护的滑动条
	private List<SpinnerBean> spinner_cuorse = new ArrayList<SpinnerBean>();
	/**
	 * Text and id of the selected spinner entry; the id is sent as the grade filter, and the first
	 * entry's id is empty.
	 */
	private String temporary_name = "";
	private String temporary_id = "";
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
	// 每堂课特有
	private String class_id;
	String course_id;
	String course_name;
	// 各种弹出框的定义
	ProgressDialog pd;
	MyDialog myDialog;

	// 最上面的布局
	LayoutAnimal title;

	private SpinerPopWindow mSpinerPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuoyechaxun);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// 监听网络
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(spinner_cuorse, 0);
		mSpinerPopWindow.setItemListener(this);

		// 初始化界面，拿到控件
		showDate1 = (EditText) findViewById(R.id.showDate1); // 显示时间控件
		showDate2 = (EditText) findViewById(R.id.showDate2); // 显示时间控件
		pickDate1 = (Button) findViewById(R.id.but_showDate1); // 选择时间按钮
		pickDate2 = (Button) findViewById(R.id.but_showDate2); // 选择时间按钮

		// 为“选择日期”按钮添加点击事件
		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());

		// 初始化选择器
		setDateTime();
		// 拿到manager的传值
		getIntentDate();
		// 初始化listview
		initListView();
		// 初始化title
		initTitle();
		// 初始化下拉表
		initCourse();
		// 获取数据
		new Thread(new MyThread(handler)).start();

	}

	/**
	 * Adds the grade choices in display order and selects index 0, whose check flag is already 1.
	 * setHero writes into title, so this must run after initTitle.
	 */
	public void initCourse() {
		SpinnerBean s = new SpinnerBean("全部", "", 1);
		spinner_cuorse.add(s);
		SpinnerBean s1 = new SpinnerBean("优", "1", 0);
		spinner_cuorse.add(s1);
		SpinnerBean s2 = new SpinnerBean("良", "2", 0);
		spinner_cuorse.add(s2);
		SpinnerBean s3 = new SpinnerBean("中", "3", 0);
		spinner_cuorse.add(s3);
		SpinnerBean s4 = new SpinnerBean("差", "4", 0);
		spinner_cuorse.add(s4);
		SpinnerBean s5 = new SpinnerBean("未交", "5", 0);
		spinner_cuorse.add(s5);
		setHero(0);

	}

	private void showSpinWindow() {
		// Sizes the popup to the title view's current width so the drop-down lines up under it.
		mSpinerPopWindow.setWidth(title.getTopViewTitle().getWidth());
		mSpinerPopWindow.showAsDropDown(title.getTopViewTitle());
	}

	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}

	/**
	 * Clears the check flag on every entry, sets it on the chosen one, and copies its text and id
	 * into the fields the next query reads. Picking only changes the filter; the grid refreshes
	 * when the query button is pressed.
	 */
	private void setHero(int pos) {
		if (pos >= 0 && pos <= spinner_cuorse.size()) {
			// 标示出选中的数值
			SpinnerBean s = spinner_cuorse.get(pos);
			for (SpinnerBean i : spinner_cuorse) {
				i.setCheck(0);
			}
			s.setCheck(1);
			temporary_name = "" + s.getSpinnerTxT();
			temporary_id = "" + s.getSpinnerId();
			title.getTopViewTitle().setText(temporary_name);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mNetworkStateReceiver);
	}

	// 初始化title
	public void initTitle() {
		title = new LayoutAnimal(this)
				.initNoFind(findViewById(R.id.nofind)).initFour(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load))
				.setNoFiTxt(
						getResources().getText(R.string.zuoyeCha).toString());

		title.setTopSpinnerClickListener(new TopSpinnerClickListener() {

			@Override
			public void centerBtnClick() {
				showSpinWindow();
			}

			@Override
			public void rightBtnTermClick() {

			}
		});

		title.startLogNoF();

	}

	private static final int SHOW_DATAPICK = 0;// 显示日期对话框
	// handler 的定义
	Handler handler = new Handler(Looper.getMainLooper()) {
		// Bound to the main looper so MyThread can post from its background thread while the list
		// and adapter are touched only on the UI thread. initData also receives this handler, so
		// codes other than 0 can arrive from it.
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0: // UI组件界面的更新
				list.clear();
				// Copies the rows into the adapter's list rather than keeping the posted list.
				list.addAll((List<ZuoYeBean>) message.obj);
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 1: {
				// Code 1 expects an Exception in obj; its message is appended to the error text
				// shown to the user.
				Exception e = (Exception) message.obj;
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				appState.showMsg(ZuoYeChaXun.this,
						"发生错误!" + e.getMessage());
				break;
			}
			case 100:
				title.clearLoading();
				break;
			case 111:
				// 111 hides and 101 shows the title's no-data view.
				title.setNoVB(View.GONE);
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			case 99:
				clear();
			default:
				break;
			}

		}
	};

	public void clear() {
		list.clear();
		tsdapter.notifyDataSetChanged();
	}

	private void getIntentDate() {
		Intent intent = getIntent();
		class_id = intent.getStringExtra("class_id");
		course_id = intent.getStringExtra("course_id");
		course_name = intent.getStringExtra("course_name");
		v = findViewById(R.id.bottom1);
		request = (TextView) v.findViewById(R.id.button2);
		request.setText("查询");
		request.setOnClickListener(mOnClickListener);
	}

	/**
	 * Used only as a Runnable inside a new Thread. It reads the current filter fields, has initData
	 * fill a list of its own (one query at a time through the shared JsonUtil) and posts it with 0,
	 * so the grid takes the rows on the main thread.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Each run fills a fresh list, so rows from an overlapping earlier query are not mixed in;
		 * whichever thread posts last decides what the grid shows.
		 */
		public void run() {
			List<ZuoYeBean> rows = new ArrayList<ZuoYeBean>();
			// Queries share the one JsonUtil and its rows: one query at a time.
			synchronized (appState.getJsonUtil()) {
				ZuoYeBean
						.initData(course_id, class_id, showDate1.getText()
								.toString(), showDate2.getText().toString(),
								temporary_id, rows, handler, appState);
			}

			// Sent unconditionally once initData returns and the lock is released, so case 0
			// replaces the grid with whatever rows were gathered.
			Message message = new Message();
			message.what = 0;
			message.obj = rows;
			handler.sendMessage(message);

		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int id = v.getId();
			switch (id) {

			case R.id.button2:
				// Clear first; the refresh then shows the empty grid until the new query's rows
				// arrive and replace the list.
				list.clear();
				new Thread(new MyThread(handler)).start();
				dataChanged();
				break;

			}
		}
	};

	private void dataChanged() {

		tsdapter.notifyDataSetChanged();
	}

	// 初始化listview
	private void initListView() {
		list = new ArrayList<ZuoYeBean>();
		tsdapter = new ZuoYeA(ZuoYeChaXun.this, list);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(tsdapter);
	}

	// 日历

	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;

	/**
	 * Date part built by updateDisplay from the last picked date. It is null until the first pick,
	 * and is then reused for whichever field updateDisplayTime writes next.
	 */
	private StringBuilder MData;
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private int mHour = 0;
	private int mMin = 0;

	/**
	 * Tells the time listener which field to write; the clicked date button sets it before the
	 * dialogs open.
	 */
	private int btnSelect = 1; // 1代表开始，2代表结束

	/**
	 * 获取当前日期
	 */
	private void setDateTime() {
		// Fills both fields from the clock: the start is today at 00:00:00, and the end is today
		// at the current hour and minute with 59 seconds. Calendar months start at 0, so month
		// index 2 prints as -03, and at 9:05 the end reads 09:05:59.
		btnSelect = 1;
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期

		btnSelect = 2;
		mHour = c.get(Calendar.HOUR_OF_DAY);// 获取当前小时
		mMin = c.get(Calendar.MINUTE);// 获取当前分钟

		String date = new StringBuilder().append(mYear).toString();
		date = new StringBuilder(date).append(
				(mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))
				.toString();
		date = new StringBuilder(date).append(
				mDay < 10 ? "-0" + mDay : "-" + mDay).toString();

		String end_time = "";
		if (mHour < 10) {
			end_time = "0" + mHour;
		} else {
			end_time = new StringBuilder().append(mHour).toString();
		}
		end_time = new StringBuilder(end_time).append(":").toString();

		if (mMin < 10) {
			end_time = new StringBuilder(end_time).append("0" + mMin).toString();
		} else {
			end_time = new StringBuilder(end_time).append(mMin).toString();
		}
		end_time = new StringBuilder(end_time).append(":").toString();
		end_time = new StringBuilder(end_time).append("59").toString();

		showDate1.setText(new StringBuilder(date).append(" ")
				.append("00:00:00"));
		showDate2.setText(new StringBuilder(date).append(" ").append(end_time));
	}

	/**
	 * Builds yyyy-MM-dd with the same zero padding as setDateTime. It leaves the EditTexts alone;
	 * only the time pick writes them.
	 */
	private void updateDisplay() {
		MData = new StringBuilder().append(mYear)
				.append((mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1)).append((mDay < 10) ? "-0" + mDay : "-" + mDay);

	}

	private void updateDisplayTime() {
		// Before any date pick, this falls back to mYear, mMonth and mDay, which setDateTime set
		// to today.
		if (MData == null) {
			updateDisplay();
		}
		String time = MData.toString();
		// Pads hour and minute to two digits across four branches and always ends with :00
		// seconds. For example, 14 and 7 give 14:07:00, and 9 and 5 give 09:05:00, each after the
		// date and a space.
		if (btnSelect == 1) {
			if (mHour < 10 && mMin < 10) {
				showDate1.setText(new StringBuilder(time).append(" 0")
						.append(mHour).append(":0").append(mMin).append(":")
						.append("00"));
			} else {
				if (mMin < 10) {
					showDate1.setText(new StringBuilder(time).append(" ")
							.append(mHour).append(":0").append(mMin)
							.append(":").append("00"));
				} else {
					if (mHour < 10) {
						showDate1.setText(new StringBuilder(time).append(" 0")
								.append(mHour).append(":").append(mMin)
								.append(":").append("00"));
					} else {
						showDate1.setText(new StringBuilder(time).append(" ")
								.append(mHour).append(":").append(mMin)
								.append(":").append("00"));
					}
				}
			}
		} else {
			if (mHour < 10 && mMin < 10) {
				showDate2.setText(new StringBuilder(time).append(" 0")
						.append(mHour).append(":0").append(mMin).append(":")
						.append("00"));
			} else {
				if (mMin < 10) {
					showDate2.setText(new StringBuilder(time).append(" ")
							.append(mHour).append(":0").append(mMin)
							.append(":").append("00"));
				} else {
					if (mHour < 10) {
						showDate2.setText(new StringBuilder(time).append(" 0")
								.append(mHour).append(":").append(mMin)
								.append(":").append("00"));
					} else {
						showDate2.setText(new StringBuilder(time).append(" ")
								.append(mHour).append(":").append(mMin)
								.append(":").append("00"));
					}
				}
			}
		}
	}

	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;

	/**
	 * Managed dialogs are built once per id from the values at that moment. onPrepareDialog resets
	 * them to the current fields each time they are shown, so a reopened picker starts from the
	 * last choice.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMin,
					true);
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
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMin);
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// Only stores the date; the EditText changes when the time dialog is confirmed.
			updateDisplay();
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMin = minute;
			updateDisplayTime();
		}
	};

	Handler saleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				// The time dialog is opened first and the date dialog second, so the date dialog
				// is shown over it and answered first. Its listener thus sets MData before the
				// time listener formats the text.
				showDialog(TIME_DIALOG_ID);
				showDialog(DATE_DIALOG_ID);
				break;
			default:
				break;
			}
		}
	};

	// 按钮点击事件
	class DateButtonOnClickListener1 implements View.OnClickListener {
		/**
		 * Records which field the pickers will fill, then posts the open request to saleHandler
		 * instead of showing the dialogs directly.
		 */
		public void onClick(View v) {
			Message msg = new Message();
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

}
