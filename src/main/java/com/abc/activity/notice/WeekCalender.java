/*
 * Shows one week's work schedule as a table and lets the user step between weeks and open entries
 * for editing. initTable requests the schedule for the week in week, parses each result row into a
 * Roll_Count in list, then rebuilds table as a header row plus one row per record and refreshes
 * the adapter. While week is 0 the filters are sent empty and the week number the server returns
 * is stored in week_order and week; afterwards the prev, next and current buttons set week, keep
 * it in 1 to 26 and reload. A tapped row passes its cell texts and record fields to
 * EditWeekCalender. Two background threads check module ids with CheckFunction, and only 5000148
 * can make the edit button visible.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.adapter.Score_RA;
import com.abc.fjoa.utils.DateUtil;
import com.abc.model.Roll_Count;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @function 周工作安排画面承载类
 */
public class WeekCalender extends Activity {

	private ListView lv;
	private Score_RA se_ra;
	/**
	 * After a full build, row 0 is the header and row i + 1 holds the cells for list entry i.
	 */
	private ArrayList<Score_RA.TableRow> table = new ArrayList<Score_RA.TableRow>();
	MobileOAApp appState;
	LayoutAnimal title;
	Button edit;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};
	private Button butWeekUp;
	private Button butWeek;
	private Button butWeekDown;
	private TextView weekTv;
	private TextView weekTimeTv;
	private RelativeLayout relativeLayout3;
	/**
	 * Week number the server reported on the first load with week 0; the current-week button
	 * returns to it.
	 */
	private String week_order;
	private List<Roll_Count> list = new ArrayList<Roll_Count>();
	/**
	 * 周次
	 */
	private int week = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekcalender);
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		lv = (ListView) findViewById(R.id.ListView01);
		se_ra = new Score_RA(this, table);
		lv.setAdapter(se_ra);
		butWeek = (Button) findViewById(R.id.butWeek);
		butWeekUp = (Button) findViewById(R.id.butWeekUp);
		butWeekDown = (Button) findViewById(R.id.butWeekDown);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		weekTv = (TextView) findViewById(R.id.weekTv);
		weekTimeTv = (TextView) findViewById(R.id.weekTimeTv);
		butWeek.setOnClickListener(new DateButtonOnClickListener1());
		butWeekUp.setOnClickListener(new DateButtonOnClickListener1());
		butWeekDown.setOnClickListener(new DateButtonOnClickListener1());
		initTitle();
		initTable();
		// 编辑按钮
		edit.setVisibility(View.VISIBLE);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WeekCalender.this, EditWeekCalender.class);
				startActivity(intent);
			}
		});
		// 点击表格行进入编辑
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Reused across clicks: slots 0 to 5 take the visible cell texts, slots 6 to 11 the
			// record's id fields, week order, dates and weekday.
			String tCell[] = new String[12];
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header row with no record; table row p pairs with list entry p
				// - 1.
				if (0 != position) {
					Roll_Count rollOne = list.get(position - 1);

					String week_calendar_id = rollOne.getClass_id();
					String school_term_id = rollOne.getClass_name();
					String weekorder = rollOne.getWeek_order();
					String begintime = rollOne.getBegin_time();
					String endtime = rollOne.getEnd_time();
					String week_day = rollOne.getZc();

					Score_RA.TableRow tableRow = table.get(position);
					for (int i = 0; i < tableRow.getSize(); i++) {
						Score_RA.TableCell tableCell = tableRow.getCellValue(i);
						tCell[i] = String.valueOf(tableCell.value);
					}

					tCell[6] = week_calendar_id;
					tCell[7] = school_term_id;
					tCell[8] = weekorder;
					tCell[9] = begintime;
					tCell[10] = endtime;
					tCell[11] = week_day;

					Intent intent = new Intent(WeekCalender.this, EditWeekCalender.class);

					intent.putExtra("weekdataArray", tCell);
					startActivity(intent);

				}
			}
		});
		// One check per module id; the threads only read permissions and touch the view through
		// runOnUiThread.
		new Thread(new MyThread(5000148)).start();
		new Thread(new MyThread(5000149)).start();
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initSix(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load))
				.setNoFiTxt("暂无周工作安排").setTitle("周工作安排");
		edit = (Button) findViewById(R.id.top).findViewById(R.id.edit);
		edit.setVisibility(View.GONE);
		title.startLogNoF();

	}

	/**
	 * 周工作
	 */
	public void initTable() {
		JsonUtil jsonUtil= appState.getJsonUtil();
		String url;
		try {
			title.startLogNoF();
			// Both lists are emptied first so every call rebuilds the table from scratch.
			list.clear();
			table.clear();
			JSONObject hashmap = new JSONObject();
			hashmap.put("begin_time","");
			hashmap.put("end_time", "");
			// With week 0 every filter is empty; otherwise the week is sent with the term and year
			// held by appState.
			if(week==0){
				hashmap.put("week", "");
				hashmap.put("school_term","");
				hashmap.put("school_year", "");
			}else{
				hashmap.put("week", week);
				hashmap.put("school_term",appState.getSchoolTerm());
				hashmap.put("school_year", appState.getSchoolYear());
			}
			url = jsonUtil.head("get_week_calender")
					.cond(hashmap).requestApi();
			jsonUtil.resolveJson(url);


			// Code "1" ends the load with the msg toast; since the header is built later in the
			// method, table stays empty.
			if (jsonUtil.getJsonKey("code") != null && jsonUtil.getJsonKey("code").toString().equals("1")) {
				Utils.showLongToast(appState, jsonUtil
						.getJsonKey("msg").toString());
				relativeLayout3.setVisibility(View.GONE);
				title.clearLoading();
				se_ra.notifyDataSetChanged();
				return;
			}
			// Only when week is 0 is the reported week also saved to week_order; an unparsable
			// value resets week to 0.
			if (jsonUtil.getJsonKey("week") != null) {
				relativeLayout3.setVisibility(View.VISIBLE);
				try {
					if (week == 0) {
						week_order = jsonUtil.getJsonKey("week").toString();
						week = Integer.valueOf(week_order);
					} else{
						week = Integer.valueOf(jsonUtil.getJsonKey("week").toString());
					}
					weekTv.setVisibility(View.GONE);
					weekTimeTv.setVisibility(View.GONE);
				} catch (Exception e) {
					week = 0;
				}
			}
			// Each pass reads one result row; the week label and date range are rewritten per row,
			// so the last row's dates are shown.
			while (jsonUtil.moveToNext()) {
				String zc = jsonUtil.getString(jsonUtil
						.getColumnIndex("week_day")); // 星期
				String cd = jsonUtil.getString(jsonUtil
						.getColumnIndex("work_content"));
				String zt = jsonUtil.getString(jsonUtil
						.getColumnIndex("work_time")); // 时间
				String kk = jsonUtil.getString(jsonUtil
						.getColumnIndex("join_person"));
				String sj = jsonUtil.getString(jsonUtil
						.getColumnIndex("main_person"));
				String bj = jsonUtil.getString(jsonUtil
						.getColumnIndex("work_addr")); // 地点
				String xj = jsonUtil.getString(jsonUtil
						.getColumnIndex("last_update_time"));
				String class_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("school_term_id"));
				String class_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("week_calendar_id"));
				String weekorder = jsonUtil.getString(jsonUtil
						.getColumnIndex("week_order"));
				String begin_date = jsonUtil.getString(jsonUtil
						.getColumnIndex("begin_date"));
				String end_date = jsonUtil.getString(jsonUtil
						.getColumnIndex("end_date"));
				weekTv.setText("第" + week + "周");
				weekTimeTv.setText(begin_date + "到" + end_date);
				weekTv.setVisibility(View.VISIBLE);
				weekTimeTv.setVisibility(View.VISIBLE);

				Roll_Count r = new Roll_Count(zc, cd, zt, kk, sj, bj, xj,
						class_name, class_id, weekorder, begin_date, end_date);
				list.add(r);
			}
		} catch (Exception e) {
			title.clearLoading();
			if (jsonUtil.getJsonKey("msg") != null) {
				Utils.showLongToast(appState, jsonUtil
						.getJsonKey("msg").toString());
			}
		}

		// No records: hands 0 to setNoVB on the wrapper whose empty-state text initTitle set.
		if (list.size() == 0) {
			title.clearLoading();
			title.setNoVB(0);

		}
		// This local array hides the LayoutAnimal field title, which is why the end of the method
		// uses this.title.
		Score_RA.TableCell title[];
		// 表头
		String tiString[] = new String[] {
				"星期", "工作内容", "时间", "地点", "参加人员", "主持"
		};
		// Base column width is a seventh of the screen; on a 1080 px screen td is 154, giving
		// widths 174, 404, 204, 214, 234 and 204.
		int td = getWindowManager().getDefaultDisplay().getWidth() / 7;
		title = new Score_RA.TableCell[tiString.length];
		for (int i = 0; i < tiString.length; i++) {
			int width = 0;
			int height = 100;
			String t = tiString[i];
			if (i == 0)
				width = td + 20;
			else if (1 == i)
				width = td + 250;
			else if (2 == i)
				width = td + 50;
			else if (3 == i)
				width = td + 60;
			else if (4 == i)
				width = td + 80;
			else if (5 == i)
				width = td + 50;
			title[i] = new Score_RA.TableCell(t, width, height, 0, 0);
		}
		table.add(new Score_RA.TableRow(title));
		for (int i = 0; i < list.size(); i++) {
			Roll_Count r = list.get(i);
			Score_RA.TableCell tcc[] = new Score_RA.TableCell[tiString.length];
			System.out.println("添加" + r.getClass_name());

			String day = DateUtil.getWeekDay(r.getZc()); // 星期

			Score_RA.TableCell tcell = new Score_RA.TableCell(day, title[0].width,
					title[0].height, 0, 0);
			tcc[0] = tcell;
			tcc[1] = new Score_RA.TableCell(r.getCd(), title[1].width,
					title[1].height, 0, 0);
			tcc[2] = new Score_RA.TableCell(r.getZt(), title[2].width,
					title[2].height, 0, 0);
			// An empty time lets the content cell take over the time column's width and adds 1 to
			// its layout_column.
			if ("".equals(r.getZt())) {
				tcc[1].width += title[2].width;
				tcc[1].layout_column += 1;
			}
			tcc[3] = new Score_RA.TableCell(r.getBj(), title[3].width,
					title[3].height, 0, 0);
			// Further widening needs time to be empty as well, so an empty place alone never
			// merges: empty time and place with widths above give 404 + 204 + 214 = 822 and
			// layout_column 2.
			if ("".equals(r.getBj()) && "".equals(r.getZt())) {
				tcc[1].width += title[3].width;
				tcc[1].layout_column += 1;
			}
			tcc[4] = new Score_RA.TableCell(r.getKk(), title[4].width, title[4].height,
					0, 0);
			if ("".equals(r.getKk()) && "".equals(r.getBj()) && "".equals(r.getZt())) {
				tcc[1].width += title[4].width;
				tcc[1].layout_column += 1;
			}
			tcc[5] = new Score_RA.TableCell(r.getSj(), title[5].width,
					title[5].height, 0, 0);
			Score_RA.TableRow tableRow = new Score_RA.TableRow(tcc);
			table.add(tableRow);
		}

		this.title.clearLoading();
		se_ra.notifyDataSetChanged();
	}

	class DateButtonOnClickListener1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// Goes back to the week reported on the first load; if week_order is null or not a
				// number, week becomes 0 and the clamp below makes it 1.
				if (butWeek.equals((Button) v)) {
					try {
						week = Integer.valueOf(week_order);
					} catch (Exception e) {
						week = 0;
					}
				} else if (butWeekDown.equals((Button) v)) {
					// The down button moves to the next week and the up button to the previous
					// one.
					week++;
				} else if (butWeekUp.equals((Button) v)) {
					week--;
				}
				// Keeps week within 1 to 26, so after any button press initTable always sends a
				// week filter.
				if (week < 1) {
					week = 1;
				} else if (week > 26) {
					week = 26;
				}
				initTable();
			} catch (Exception e) {
				Log.e("WeekCalender", String.valueOf(e.getMessage()));
			}
		}
	}

	private class MyThread extends Thread {
		int moduleId;

		public MyThread(final int moduleId) {
			super();
			this.moduleId = moduleId;
		}

		@Override
		public void run() {
			super.run();
			// The edit button is shown only when the check returns 1 for module 5000148; a result
			// for 5000149 changes nothing here.
			if (appState.CheckFunction(moduleId) == 1 && moduleId == 5000148) {
				// 视图只能在主线程中修改
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						edit.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

}
