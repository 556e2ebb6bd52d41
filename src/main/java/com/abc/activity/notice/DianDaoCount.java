/*
 * Shows a roll-call summary table for a date range, with one header row and one row per class
 * holding seven status counts. onCreate fills the two date fields with the date one week back and
 * today, then calls initTable. initTable requests the counts from the server, appends them to list
 * and turns them into rows in table, which is the list the Score_RA adapter displays. Either pick
 * button records its target field in btnSelect and posts a message to saleHandler, which opens the
 * shared date dialog; the chosen date returns through mDateSetListener into mYear, mMonth and mDay
 * and then into the selected field. The bottom button clears list and table and reloads using the
 * current field text.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.adapter.Score_RA;
import com.abc.adapter.Score_RA.TableCell;
import com.abc.adapter.Score_RA.TableRow;
import com.abc.model.Roll_Count;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 点到统计
 */
@SuppressWarnings("unused")
public class DianDaoCount extends Activity {
	MobileOAApp appState;
	private ListView lv;
	private Score_RA se_ra;
	/**
	 * The same list object is handed to Score_RA in onCreate, so rows are changed in place and
	 * followed by notifyDataSetChanged; assigning a new list here would leave the adapter showing
	 * the old one.
	 */
	private ArrayList<TableRow> table = new ArrayList<TableRow>();
	LayoutAnimal title;
	private EditText showDate1 = null; // 用来显示日期的编辑框
	private EditText showDate2 = null; // 用来显示日期的编辑框
	private Button pickDate1 = null; // 选择日期按钮
	private Button pickDate2 = null; // 选择日期按钮
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private int mHour = 0;
	private int mMin = 0;
	/**
	 * Selects which field updateDisplay writes: 1 means showDate1, any other value means
	 * showDate2. The pick-button listener sets it before the dialog opens.
	 */
	private int btnSelect = 1;
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 2;
	private static final int SHOW_DATAPICK = 0;
	/** 保存年月日等信息的字符变量 */
	private StringBuilder MData;
	/**
	 * Parsed rows from every initTable call are appended here, and only the refresh button clears
	 * it, so calling initTable again without clearing would repeat rows.
	 */
	private List<Roll_Count> list = new ArrayList<Roll_Count>();
	/** 加载日期监听事件 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			DianDaoCount.this.mYear = year;
			DianDaoCount.this.mMonth = monthOfYear;
			DianDaoCount.this.mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there
	 * and can show the dialog. Only SHOW_DATAPICK is handled and other codes are ignored.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diandaocount);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		lv = (ListView) this.findViewById(R.id.ListView01);

		se_ra = new Score_RA(this, table);
		lv.setAdapter(se_ra);
		View v = this.findViewById(R.id.bottom);
		TextView t = (TextView) v.findViewById(R.id.button2);
		// Both lists must be cleared before reloading, because initTable appends to list and to
		// table and would otherwise keep the old header and rows.
		t.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				list.clear();
				table.clear();
				initTable();
			}
		});

		showDate1 = (EditText) this.findViewById(R.id.showDate1);
		showDate2 = (EditText) this.findViewById(R.id.showDate2);
		// 设置参数信息
		pickDate1 = (Button) this.findViewById(R.id.but_showDate1);
		pickDate2 = (Button) this.findViewById(R.id.but_showDate2);
		// 绑定一个单击事件，用户设置动态的加载事件
		pickDate1.setOnClickListener(new DateButtonOnClickListener1());
		pickDate2.setOnClickListener(new DateButtonOnClickListener1());

		/* 获取日历的一个实例，里面包含了当前的年月日 */
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		setDateTime();
		initTitle();
		// The first load uses the default one-week range set just above.
		initTable();
	}

	/** 加载顶部标题 */
	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle("点到汇总");
	}

	/**
	 * Requests roll-call counts for the chosen date range and rebuilds the table as a header row
	 * plus one row per class. Any exception in the request or parsing is reported with a short
	 * message, and the header and any rows parsed before the failure are still shown.
	 */
	public void initTable() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("begin_time", showDate1.getText().toString());
			hashmap.put("end_time", showDate2.getText().toString());
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			// The request runs synchronously on the calling thread, which here is the main thread.
			// The dates are sent as the raw field text, which is yyyy-MM-dd unless the user has
			// typed something else.
			String json = jsonUtil.head("get_roll_call_count").cond(hashmap)
					.page().requestS14CentApi();

			jsonUtil.resolveJson(json);
			// moveToNext steps through the rows of the response resolved above, and each row
			// becomes one Roll_Count holding one class's counts.
			while (jsonUtil.moveToNext()) {
				String zc = jsonUtil.getString(jsonUtil.getColumnIndex("zc"));
				String cd = jsonUtil.getString(jsonUtil.getColumnIndex("cd"));
				String zt = jsonUtil.getString(jsonUtil.getColumnIndex("zt"));
				String kk = jsonUtil.getString(jsonUtil.getColumnIndex("kk"));
				String sj = jsonUtil.getString(jsonUtil.getColumnIndex("sj"));
				String bj = jsonUtil.getString(jsonUtil.getColumnIndex("bj"));
				String xj = jsonUtil.getString(jsonUtil.getColumnIndex("xj"));
				String class_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("class_name"));
				String class_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("class_id"));
				Roll_Count r = new Roll_Count(zc, cd, zt, kk, sj, bj, xj,
						class_name, class_id, "", "", "");
				list.add(r);

			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "点到统计加载失败", Toast.LENGTH_SHORT).show();
		}
		// The screen width is split into length (9) shares. The first column takes one share plus
		// 110 pixels for class names, and every other column takes one share. On a 1080-pixel-wide
		// display, width is 120, so the class column is 230 and each count column is 120.
		final String[] process = { "班级/状态", "正常", "迟到", "旷课", "早退", "病假", "事假", "销假" };
		final int length = 9;
		final int height = 100;
		int width = (this.getWindowManager().getDefaultDisplay().getWidth())
				/ length;
		TableCell[] titles = new TableCell[process.length];
		for (int i = 0; i < process.length; i++) {
			String s = process[i];
			if (i == 0) {
				titles[i] = new TableCell(s, width + 110, height, 0, 0);
			} else {
				titles[i] = new TableCell(s, width, height, 0, 0);
			}
		}
		table.add(new TableRow(titles)); // 添加表头

		for (int i = 0; i < list.size(); i++) {
			Roll_Count r = list.get(i);
			TableCell[] title = new TableCell[process.length];

			System.out.println("添加" + r.getClass_name());
			TableCell tcell = new TableCell(r.getClass_name(), width + 110,
					height, 0, 0);
			title[0] = tcell;
			setTableCell(r.getClass_id(), "1", "正常", tcell);

			// Columns follow the header order 正常, 迟到, 旷课, 早退, 病假, 事假, 销假, so kk comes before zt
			// and bj before sj here, unlike the order the Roll_Count constructor takes them in.
			title[1] = new TableCell(r.getZc(), width, height, 0, 0);
			title[2] = new TableCell(r.getCd(), width, height, 0, 0);
			title[3] = new TableCell(r.getKk(), width, height, 0, 0);
			title[4] = new TableCell(r.getZt(), width, height, 0, 0);
			title[5] = new TableCell(r.getBj(), width, height, 0, 0);
			title[6] = new TableCell(r.getSj(), width, height, 0, 0);
			title[7] = new TableCell(r.getXj(), width, height, 0, 0);

			table.add(new TableRow(title)); // 添加数据行
		}
		// Tells the ListView that table changed so it redraws.
		se_ra.notifyDataSetChanged();
	}

	private void setTableCell(String id, String type, String name,
			TableCell tcell) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("grade_no", id);
		map.put("type", type);
		map.put("begin_time", showDate1.getText().toString());
		map.put("end_time", showDate2.getText().toString());
		map.put("typeName", name);

	}

	/**
	 * 获取默认的日期 与时间
	 */
	private void setDateTime() {
		// showDate2 gets today as year-MM-dd with zero padding, and showDate1 gets the date seven
		// days earlier through SimpleDateFormat. The month is 0-based, so mMonth 2 with mDay 5
		// yields the suffix -03-05. btnSelect ends as 2, and mYear, mMonth and mDay hold today,
		// which is where the dialog opens first.
		btnSelect = 1;
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		btnSelect = 2;
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);
		String date = new StringBuilder().append(mYear).append("").toString();

		date += (mMonth + 1 < 10) ? ("-0" + (mMonth + 1)) : ("-" + (mMonth + 1));
		date += (mDay < 10) ? "-0" + mDay : "-" + mDay;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dateNow = new Date(); // 当前时间
		Calendar cl = Calendar.getInstance();
		cl.setTime(dateNow);
		cl.add(Calendar.WEEK_OF_YEAR, -1); // 一周前
		Date dateFrom = cl.getTime();
		showDate1.setText(sdf.format(dateFrom));
		showDate2.setText(date);

	}

	/**
	 * 更新日期
	 */
	private void updateDisplay() {
		/*
		 * 利用StringBuilder显示日期 因为外部的是从0开始的，因此要在原来的基础上加上1
		 */

		MData = new StringBuilder().append(mYear).append("")
		// 依此将 年 月，日加入到组件中
		.append((mMonth + 1 < 10) ? ("-0" + (mMonth + 1)) : ("-" + (mMonth + 1)))
				.append((mDay < 10) ? "-0" + mDay : "-" + mDay);
		// The padding matches setDateTime: mMonth 0 and mDay 9 give -01-09.
		if (btnSelect == 1) {
			showDate1.setText(MData.toString());
		} else {
			showDate2.setText(MData.toString());
		}
	}

	/** 使用回调函数 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called once for DATE_DIALOG_ID, after which the framework reuses the dialog; any other
		// id gets null.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	/** 重新替换及初始化对话框 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/** 通过类DateButtonOnClickListener实现对日期操作的点击事件监听 */
	class DateButtonOnClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			/* 创建Message 发送数据 */
			Message msg = new Message();
			/* 把按钮的值取出来 Button按键 */
			if (pickDate1.equals((Button) v)) {
				msg.what = 0;
				btnSelect = 1;
			} else if (pickDate2.equals((Button) v)) {
				msg.what = 0;
				btnSelect = 2;
			}
			/* 调用主线程发送Message给主线程 */

			saleHandler.sendMessage(msg);
		}

	}

}
