/*
 * Lets the user pick a start and end date-time, then loads ZuoYeBean entries for a class in that
 * range into a list, and opens ZuoYeGuangLi for a tapped entry. onCreate fills both fields with
 * defaults, reads class_id from the intent and starts a MyThread at once. The query button clears
 * the shared list and starts another MyThread. MyThread passes class_id, both field texts, the
 * list and the main-thread handler to ZuoYeBean.initData, then posts code 0 so the adapter
 * refreshes. Picking a time goes from a button click through saleHandler to the date and time
 * dialogs, and btnSelect decides which field is written.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.abc.adapter.ZuoYeTimeA;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.xxzh.model.json.bean.ZuoYeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZuoYeTime extends Activity {
	private ZuoYeTimeA tsdapter;
	private List<ZuoYeBean> list;
	MobileOAApp appState;
	private NetworkStateReceiver mNetworkStateReceiver;
	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;
	/**
	 * Picker state shared by both fields. mMonth is zero-based as Calendar gives it, so every
	 * display adds 1.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private int mHour = 0;
	private int mMin = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;
	/**
	 * Holds the date part "yyyy-MM-dd" set by updateDisplay. It stays null until a date is picked.
	 */
	private StringBuilder MData ;
	private static final int SHOW_DATAPICK = 0;
	/**
	 * 1 targets showDate1 and any other value targets showDate2. The click listener sets it before
	 * the dialogs open.
	 */
	private int btnSelect = 1;
	private ListView ListView;
	private View v;
	private String class_id;
	private TextView request;
	/**
	 * Shown by the query button. In this file it is dismissed only on codes 101 and 111.
	 */
	ProgressDialog pd;
	LayoutAnimal title;
	
	/**
	 * Bound to the main looper so MyThread can post results that touch views. MyThread sends code
	 * 0 after initData returns. Code 1 expects an Exception in msg.obj and shows its message. Code
	 * 99 empties the list, and codes 101 and 111 toggle the not-found view and close the progress
	 * dialog.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 1:
				Exception e = (Exception) msg.obj;
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				appState.showMsg(ZuoYeTime.this, "发生错误!"
						+ e.getMessage());
				break;
			case 99:
				clear();
				break;
			case 100:
				title.clearLoading();
				break;
				
			case 101:
				title.setNoVB(View.VISIBLE);
				pd.dismiss();
				break;
			case 111:
				title.setNoVB(View.GONE);
				pd.dismiss();
				break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuoyetime);
		// 实现全局变量，在整个系统中共享
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);

		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and paired with unregisterReceiver in onDestroy.
		registerReceiver(mNetworkStateReceiver, filter);


		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);
		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		
		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());
		// Order matters: setDateTime fills the fields and getIntentDate sets class_id before the
		// first MyThread reads them. initListView creates list and tsdapter, and initTitle creates
		// title; the handler then uses both.
		setDateTime();
		getIntentDate();
		initListView();
		initTitle();
		new Thread(new MyThread(handler)).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}

	public void initTitle(){
		title = new LayoutAnimal(this)
		.initNoFind(findViewById(R.id.nofind))
		.initTwo(findViewById(R.id.top))
		.initLoading(findViewById(R.id.load))
		.setNoFiTxt(getResources().getText(R.string.zuoyetime).toString())
		.setTitle("选择日期");
		title.startLogNoF();
	}
	
	public void clear(){
		list.clear();
		tsdapter.notifyDataSetChanged();
	}
	
	private void getIntentDate() {
		class_id = getIntent().getStringExtra("class_id");
		v = findViewById(R.id.bottom1);
		request = (TextView) v.findViewById(R.id.button2);
		request.setText("查询");
		request.setOnClickListener(mOnClickListener);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.button2) {
				// The list is emptied before the new thread refills it. dataChanged clears the old
				// rows right away, and the thread's code 0 refreshes again when loading ends.
				list.clear();
				pd.show();
				new Thread(new MyThread(handler)).start();
				dataChanged();
			}
		}
	};

	private void dataChanged() {
		tsdapter.notifyDataSetChanged();
	}
	
	private void initListView() {
		list = new ArrayList<ZuoYeBean>();
		tsdapter = new ZuoYeTimeA(this, list);
		ListView = (ListView) findViewById(R.id.gridview);
		ListView.setAdapter(tsdapter);
		ListView.setOnItemClickListener(mOnItemClickListener);
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the tapped row's position, which indexes the same list the adapter shows.
			ZuoYeBean z = list.get(arg2);
			Intent i = new Intent(ZuoYeTime.this,ZuoYeGuangLi.class);
			i.putExtra("class_id", class_id);
			i.putExtra("course_id", z.getCourse_id());
			i.putExtra("course_name", z.getCourse_name());
			i.putExtra("time", z.getTime());
			startActivity(i);
		}
	};	

	private void setDateTime() {
		btnSelect = 1;
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// btnSelect ends at 2 here, but each date button click resets it before any dialog opens.
		btnSelect = 2;
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);
		Calendar cal = Calendar.getInstance();
		// WEEK_OF_MONTH -1 moves back seven days, so the start default is one week before now,
		// keeping the real seconds.
		cal.add(Calendar.WEEK_OF_MONTH, -1); 
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String yesterday = format.format(cal.getTime());
		System.out.println(yesterday);
		showDate1.setText(yesterday);
		// The end default is now with seconds forced to 59. For example, month index 2, hour 9 and
		// minute 5 give "-03" and " 09:05:59".
		String date = "";
		date = date + mYear;
		date = date + ((mMonth + 1) < 10 ? "-0" + (mMonth + 1)
				: "-" + (mMonth + 1));
		date = date + ((mDay < 10) ? "-0" + mDay : "-" + mDay);
		String end_time = "";
		if(mHour < 10){
			end_time += "0"+mHour;
		}else{
			end_time += mHour;
		}
		end_time = end_time
				+ ":"
				+ ((mMin < 10) ? "0" + mMin : mMin + "")
				+ ":"+  "59";
		date = date +" "+ end_time;
		showDate2.setText(date);
	}

	/**
	 * Zero-pads month and day. For example, month index 0 and day 7 give "-01-07" after the year.
	 */
	private void updateDisplay() {
		MData =  new StringBuilder().append(mYear).append(
				(mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))
				.append((mDay < 10) ? "-0" + mDay : "-" + mDay);
	}

	/**
	 * MData holds "yyyy-MM-dd" from updateDisplay; if no date was picked yet it is built from the
	 * current date fields. Seconds are always
	 * "00" here, e.g. hour 7, minute 3 gives " 07:03:00". btnSelect 1 writes the start field; any
	 * other value writes the end field.
	 */
	private void updateDisplayTime() {
		if (MData == null) {
			updateDisplay();
		}
		String time = MData.toString();
		if (btnSelect == 1) {
			if (mHour < 10 && mMin < 10) {
				showDate1.setText(time + " 0" + mHour + ":0" + mMin +":"+ "00");
			} else if (mMin < 10) {
				showDate1.setText(time + " " + mHour + ":0" + mMin+":"+ "00");
			} else if (mHour < 10) {
				showDate1.setText(time + " 0" + mHour + ":" + mMin+":"+ "00");
			} else {
				showDate1.setText(time + " " + mHour + ":" + mMin+":"+ "00");
			}			
		} else {
			if (mHour < 10 && mMin < 10) {
				showDate2.setText(time + " 0" + mHour + ":0" + mMin+":"+ "00");
			} else if (mMin < 10) {
				showDate2.setText(time + " " + mHour + ":0" + mMin+":"+ "00");
			} else if (mHour < 10) {
				showDate2.setText(time + " 0" + mHour + ":" + mMin+":"+ "00");
			} else {
				showDate2.setText(time + " " + mHour + ":" + mMin+":"+ "00");
			}
			
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The Activity creates each dialog once per id. onPrepareDialog re-syncs it with the
		// current fields every time it is shown.
		if (id == DATE_DIALOG_ID) {
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		} else if (id == TIME_DIALOG_ID) {
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMin,
					true);
		} else {
			return null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (id == DATE_DIALOG_ID) {
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
		} else if (id == TIME_DIALOG_ID) {
			((TimePickerDialog) dialog).updateTime(mHour, mMin);
		}
	}

	class DateButtonOnClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// what defaults to 0, which equals SHOW_DATAPICK, so a click from any view opens the
			// dialogs. Only btnSelect differs between the buttons.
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

	/**
	 * Only stores the date and rebuilds MData. The text field changes only when the time dialog is
	 * confirmed, through updateDisplayTime.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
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
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The time dialog opens first and the date dialog second, so the date dialog lies on
			// top and is answered before the time.
			case SHOW_DATAPICK:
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

		@Override
		public void run() {
			// Both field texts are read when this runs, so the range is whatever the fields hold
			// at that moment. initData receives the shared list and the handler directly.
			ZuoYeBean.initData(class_id, showDate1.getText().toString(), showDate2.getText().toString(),list, handler, appState);
			Message message = new Message();
			// Code 0 is posted after initData returns, and it refreshes the adapter and clears the
			// loading state.
			message.what = 0; 
			handler.sendMessage(message);
		}
	}

}
