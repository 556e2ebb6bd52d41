/*
 * Shows a per-class punch-card summary for one grade and one date-and-time window in a grid.
 * onCreate builds the views, then a background thread loads the grade list; back on the UI thread
 * it picks a default grade and calls setDateTime, which issues the first query for today up to the
 * current minute. Each query runs initData inside a MyThread worker that holds the app's shared
 * JsonUtil lock, and it hands its rows to handler on the main looper, which swaps them into list.
 * The pickers and the grade dropdown only change date, start_time, end_time and
 * temporary_grade_no, which the next query and a tapped grid cell read.
 */
package com.abc.activity.kaoqin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.KaoBanA;
import com.abc.adapter.SpinerPopWindow;
import com.abc.model.KaoBanUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 班考汇总主单
 */
public class BanKao extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener {

	private GridView gridview;
	private List<KaoBanUtil> list;
	private KaoBanA kba;
	MobileOAApp appState;
	ProgressDialog pd;
	private StringBuilder MData;
	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private int mHour = 0;
	private int mMin = 0;
	/**
	 * updateDisplayTime writes start_time when this is 1 and end_time otherwise; setDateTime
	 * leaves it at 2.
	 */
	private int btnSelect = 1;// 1是开始日期按钮，2是结束日期按钮
	private final static int SHOW_DATAPICK = 0;// 日期选择
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
	private String temporary_grade = "";
	private String temporary_grade_no = "";
	/**
	 * Defaults until setDateTime runs: it replaces date and end_time, but start_time stays
	 * "00:00:00" until the start time picker changes it.
	 */
	private String date = "2014-04-01";
	private String start_time = "00:00:00";
	private String end_time = "08:00:00";

	/**
	 * 显示下拉列表
	 */
	private TextView mTView;
	/**
	 * 显示下拉列表Button
	 */
	private ImageButton mBtnDropDown;
	/**
	 * 下拉列表PopupWindow
	 */
	private SpinerPopWindow mSpinerPopWindow;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_value:
				showSpinWindow();
				break;
			case R.id.bt_dropdown:
				showSpinWindow();
				break;
			}
		}
	};
	/**
	 * saleHandler also uses MESSAGE_START, for picker clicks; it is a separate Handler, so the two
	 * uses never meet.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	/**
	 * Bound to the main looper, so list, the adapter and pd are changed only on the UI thread. For
	 * MESSAGE_START obj is a List<KaoBanUtil>; for MESSAGE_ERROR it is an Exception.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				// The rows replace list rather than being appended, so each reply shows only its
				// own query's rows.
				list.clear();
				list.addAll((List<KaoBanUtil>) msg.obj);
				kba.notifyDataSetChanged();
				pd.dismiss();
				break;
			// When initData fails, MyThread still posts MESSAGE_START with the rows added before
			// the exception, so this toast is followed by that list update.
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				kba.notifyDataSetChanged();
				Toast.makeText(BanKao.this, "发生错误!" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature must be called before setContentView, which is why it runs before
		// both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankaohui);

		appState = (MobileOAApp) getApplicationContext();
		this.appState.addActivity(this);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(pd.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		initListView();
		showDate1 = (EditText) this.findViewById(R.id.showDate1);
		showDate2 = (EditText) this.findViewById(R.id.showDate2);
		pickDate1 = (Button) this.findViewById(R.id.but_showDate1);
		pickDate2 = (Button) this.findViewById(R.id.but_showDate2);
		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());

		mTView = (TextView) findViewById(R.id.tv_value);
		mTView.setOnClickListener(mOnClickListener);
		mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
		mBtnDropDown.setOnClickListener(mOnClickListener);

		mSpinerPopWindow = new SpinerPopWindow(this);
		// The popup starts with the empty spinner list; initGrade later fills that same list
		// object on the UI thread and refreshes the popup.
		mSpinerPopWindow.refreshData(spinner, 0);
		mSpinerPopWindow.setItemListener(this);
		// The grades load on their own thread; initGrade then calls setDateTime on the main thread,
		// because setDateTime starts the first query and that query reads temporary_grade_no.
		new Thread() {
			@Override
			public void run() {
				initGrade();
			}
		}.start();
	}

	/**
	 * Called on the worker thread from onCreate. It collects grades in a local list so spinner
	 * changes only on the UI thread. On failure it posts MESSAGE_ERROR, and the UI step below
	 * still runs with whatever rows were read.
	 */
	public void initGrade(){
		final List<SpinnerBean> rows = new ArrayList<SpinnerBean>();
		try{
		JsonUtil jsonUtil = this.appState.getJsonUtil();
		// The grade request runs on the calling thread, one query at a time through the shared
		// JsonUtil. Failures reach handler as MESSAGE_ERROR.
		synchronized (jsonUtil) {
			String json = jsonUtil.head("getData", "grade")
					.cond(new JSONObject()).page().requestApi();
			jsonUtil.resolveJson(json);
			//年级
			while (jsonUtil.moveToNext()) {
				String grade_id = jsonUtil.getString(jsonUtil.getColumnIndex("grade_id"));
				String grade_name = jsonUtil.getString(jsonUtil.getColumnIndex("grade_name"));
				 // Each grade becomes a SpinnerBean of name, id and check flag 0.
				 SpinnerBean s=new SpinnerBean(grade_name,grade_id,0);
				rows.add(s);
			}
		}

	}catch(Exception e){
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) return; // the screen closed while its grades loaded
				spinner.addAll(rows);
				mSpinerPopWindow.refreshData(spinner, 0);

				//适配年级值
				if (spinner.size() != 0) {
					// Example: grades A, B, C end with B shown, since the next block overrides
					// this one; with only A, A stays.
					SpinnerBean s=spinner.get(0);
					 mTView.setText(s.getSpinnerTxT());
				     temporary_grade = s.getSpinnerTxT();
				     temporary_grade_no= s.getSpinnerId();
				}
				// 有第二个年级时默认选中第二个
				if (spinner.size() > 1) {
					SpinnerBean s=spinner.get(1);
					 mTView.setText(s.getSpinnerTxT());
				     temporary_grade = s.getSpinnerTxT();
				     temporary_grade_no= s.getSpinnerId();
				}
				// Runs even when no grade loaded; temporary_grade_no then keeps its empty string
				// and the first query sends it as grade_no.
				setDateTime();
			}
		});
}
	
	/**
	 * 显示下拉列表
	 */
	private void showSpinWindow() {

		// The popup is sized to the text view so the list lines up under it.
		mSpinerPopWindow.setWidth(mTView.getWidth());
		mSpinerPopWindow.showAsDropDown(mTView);
	}

	/**
	 * 选择下拉Item
	 */
	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}

	/**
	 * 设置下拉框的显示
	 * 
	 * @param pos
	 */
	private void setHero(int pos) {
		if (pos >= 0 && pos <= spinner.size()) {
			SpinnerBean s=spinner.get(pos);
			// Every bean's check flag is cleared before the picked one is set to 1, so only that
			// one is marked.
			for(SpinnerBean bean : spinner)
            {
				bean.setCheck(0);               
            }			
			s.setCheck(1);
			mTView.setText(s.getSpinnerTxT());
			// Picking a grade does not start a query; it takes effect on the next chaXun or grid
			// tap.
			temporary_grade = s.getSpinnerTxT();
			temporary_grade_no = s.getSpinnerId();
			
		}
	}

	private void initListView() {
		list = new ArrayList<KaoBanUtil>();
		kba = new KaoBanA(BanKao.this, list);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(kba);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The extras come from the current fields, not from the values the shown rows were
				// queried with. A grade or time picked after the last query is what BanKaoMing
				// receives; only grade_id comes from the tapped row.
				KaoBanUtil kb = list.get(position);

				// 点击进入下一页
				Intent intent = new Intent(BanKao.this, BanKaoMing.class);

				// 填入年级id，打卡日期，上学时间起，上学时间止，班级id，
				intent.putExtra("grade_no", temporary_grade_no);
				intent.putExtra("punchCard_date", date);
				intent.putExtra("begin_time", start_time);
				intent.putExtra("end_time", end_time);
				intent.putExtra("grade_id", kb.getGrade_id());
				BanKao.this.startActivity(intent);
			}
		});

	}

	// 这是一个查询单据语句
	public void chaXun(View v) {
		// The grid empties at once and pd stays up until handler dismisses it for either message.
		list.clear();
		kba.notifyDataSetChanged();
		pd.show();
		// list is cleared here on the UI thread, and the adapter told; MESSAGE_START brings the
		// worker's rows to handler, which puts them in list.
		new Thread(new MyThread(handler)).start();

	}

	// 填充数据
	private void initData(List<KaoBanUtil> rows) {
		// Runs on a MyThread worker while the JsonUtil lock is held, and appends to the caller's
		// rows. grade_id is always sent as "0" and school_term as a string.
		try {
			JsonUtil jsonUtil = this.appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", this.appState.getSchoolYear());
			hashmap.put("school_term", this.appState.getSchoolTerm() + "");
			hashmap.put("grade_id", "0");
			hashmap.put("grade_no", temporary_grade_no);
			hashmap.put("punchCard_date", date);
			hashmap.put("begin_time", start_time);
			hashmap.put("end_time", end_time);
			String json = jsonUtil.head("get_stu_classroom_punch_card_summary")
					.cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			// Each result row becomes one KaoBanUtil holding five string columns, in request
			// order.
			while (jsonUtil.moveToNext()) {
				String grade_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("grade_id"));
				String class_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("class_name"));
				String stu_count = jsonUtil.getString(jsonUtil
						.getColumnIndex("stu_count"));
				String punchCard_count = jsonUtil.getString(jsonUtil
						.getColumnIndex("punchCard_count"));
				String unpunchCard_count = jsonUtil.getString(jsonUtil
						.getColumnIndex("unpunchCard_count"));
				KaoBanUtil kb = new KaoBanUtil(grade_id, class_name, stu_count,
						punchCard_count, unpunchCard_count);
				rows.add(kb);
			}

		} catch (Exception e) {
			// rows keeps the entries added before the failure; MyThread still sends them.
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
	}

	// 返回
	public void back(View v) {
		finish();
	}

	/**
	 * 得到AlertDialog对象并显示
	 * 
	 * @param msg
	 */
	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

	/**
	 * 初始化EditText的默认时间
	 */
	private void setDateTime() {
		// Set to 1 here and to 2 before the time step below, so btnSelect is 2 when the method
		// returns.
		btnSelect = 1;

		// 实例化日历对象
		final Calendar c = Calendar.getInstance();

		// 设置日历开始日期和结束日期的默认时间
		mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so the date string adds 1 and pads to two digits: month
		// index 3 and day 5 give "-04-05".
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		date = mYear + "";
		date += (mMonth + 1 < 10) ? "-0" + (mMonth + 1) : "-" + (mMonth + 1);
		date += (mDay < 10) ? "-0" + mDay : "-" + mDay;

		// 设置日历开始时间和结束时间的默认时间
		btnSelect = 2;

		// HOUR_OF_DAY 24小时制HOUR 12小时制
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);

		// end_time ends in ":59" so the current minute is included: 9:07 gives "09:07:59".
		end_time = mHour < 10 ? "0" + mHour : mHour + "";
		end_time += ":" + (mMin < 10 ? "0" + mMin : mMin) + ":59";
		showDate1.setText(date + " " + start_time);
		showDate2.setText(date + " " + end_time);
		// 填入数据
		list.clear();
		pd.show();
		// Same worker path as chaXun. The adapter learns of the cleared list only when handler
		// swaps in the new rows.
		new Thread(new MyThread(handler)).start();

	}

	/**
	 * 设置日历的日期时间
	 */
	private void updateDisplay() {
		// Only date changes here; the text fields pick up the new date when updateDisplayTime next
		// runs.
		MData = new StringBuilder().append(mYear)
				.append(mMonth + 1 < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))
				.append(mDay < 10 ? "-0" + mDay : "-" + mDay);
		date = MData.toString();

	}

	/**
	 * 设置日历的时间
	 */
	private void updateDisplayTime() {
		// Both fields share the single date. Each branch pads hour and minute to two digits: hour
		// 7 and minute 5 give "07:05:00". Picker times end in ":00", unlike the ":59" set by
		// setDateTime.
		String time = date;
		if (btnSelect == 1) {
			if (mHour < 10 && mMin < 10) {
				showDate1.setText(time + " 0" + mHour + ":0" + mMin + ":"
						+ "00");
				start_time = "0" + mHour + ":0" + mMin + ":00";
			} else if (mMin < 10) {
				showDate1.setText(time + " " + mHour + ":0" + mMin + ":"
						+ "00");
				start_time = mHour + ":0" + mMin + ":00";
			} else if (mHour < 10) {
				showDate1.setText(time + " 0" + mHour + ":" + mMin + ":"
						+ "00");
				start_time = "0" + mHour + ":" + mMin + ":00";
			} else {
				showDate1.setText(time + " " + mHour + ":" + mMin + ":"
						+ "00");
				start_time = mHour + ":" + mMin + ":00";
			}

		} else {
			if (mHour < 10 && mMin < 10) {
				showDate2.setText(time + " 0" + mHour + ":0" + mMin + ":"
						+ "00");
				end_time = "0" + mHour + ":0" + mMin + ":00";
			} else if (mMin < 10) {
				showDate2.setText(time + " " + mHour + ":0" + mMin + ":"
						+ "00");
				end_time = mHour + ":0" + mMin + ":00";
			} else if (mHour < 10) {
				showDate2.setText(time + " 0" + mHour + ":" + mMin + ":"
						+ "00");
				end_time = "0" + mHour + ":" + mMin + ":00";
			} else {
				showDate2.setText(time + " " + mHour + ":" + mMin + ":"
						+ "00");
				end_time = mHour + ":" + mMin + ":00";
			}

		}
		System.out.println("Data" + date);
		System.out.println("start_time" + start_time);
		System.out.println("end_time" + end_time);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this once per id and then reuses the dialog; onPrepareDialog loads the
		// current values each time it is shown.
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

	/** 初始化datepicker控件 */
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

	/** 初始化timepicker控件 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMin = minute;
			updateDisplayTime();
		}
	};

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// A reused dialog would otherwise show the values from when it was first built, not the
		// latest mYear, mMonth, mDay, mHour and mMin.
		if (id == DATE_DIALOG_ID) {
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
		} else if (id == TIME_DIALOG_ID) {
			((TimePickerDialog) dialog).updateTime(mHour, mMin);
		}
	}

	class DateButtonOnClickListener1 implements Button.OnClickListener {

		public void onClick(View v) {
			Message msg = new Message();

			if (pickDate1.equals((Button) v)) {
				msg.what = MESSAGE_START;
				btnSelect = 1;
			} else if (pickDate2.equals((Button) v)) {
				msg.what = MESSAGE_START;
				btnSelect = 2;
			}
			// The click only records which button was hit; saleHandler opens the dialogs.
			saleHandler.sendMessage(msg);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the UI
	 * thread, so showDialog runs there.
	 */
	Handler saleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				if (btnSelect == 1) {
					// Time is shown first and date second, so the date dialog sits on top and is
					// answered first. The time dialog beneath it then calls updateDisplayTime with
					// the new date already stored.
					showDialog(TIME_DIALOG_ID);
					showDialog(DATE_DIALOG_ID);
				} else if (btnSelect == 2) {
					// The end button opens only a time dialog; the end uses the same date as the
					// start.
					showDialog(TIME_DIALOG_ID);
				}
				break;
			}
		}
	};

	/**
	 * One query: a fresh rows list per run, so list itself is changed only by handler. The lock
	 * keeps initData from running alongside initGrade's grade request on the same JsonUtil.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			List<KaoBanUtil> rows = new ArrayList<KaoBanUtil>();
			// Queries share the one JsonUtil and its rows: one query at a time.
			synchronized (appState.getJsonUtil()) {
				initData(rows);
			}
			// Sent whether or not initData failed, so pd is always dismissed and the grid always
			// gets a list.
			Message message = new Message();
			message.what = MESSAGE_START;
			message.obj = rows;
			handler.sendMessage(message);
		}
	}
}
