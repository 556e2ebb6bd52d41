/*
 * An Activity that lets the user pick one day from a horizontal strip of calendar days passed in
 * the intent, then a start and an end time, while a chart shows the intervals already booked on
 * that day. onCreate drops blank placeholder days and shifts position to match, then sizes the
 * GridView so each cell is a seventh of the screen width. It then starts a worker thread that
 * requests the booked intervals for the day at position. Results come back through handler as
 * message 2, and tapping a day posts message 1, which updates the header and requests again, so
 * position is the index both paths share. Time picks are checked against mList before the chart is
 * redrawn, and the confirm button broadcasts FINISH, then SURE with the choices, and closes.
 */
package com.abc.activity.venues;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.repair.FloorInfo;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.CustomDatePicker;
import com.abc.xxzh.utils.JsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectTimeAct extends Activity implements View.OnClickListener {

	LinearLayout tubiao_layout;
	ScrollView scroll_view;
	TextView address;
	HorizontalScrollView hor_scroll_view;
	private GridView grid_view;
	private HorizontalListViewAdapter mHorizontalListViewAdapter;
	int date;

	Button back;
	TextView title;
	TextView monthtime;
	TextView time;
	TextView start_time, end_time;
	/**
	 * Days from the "month" extra. After onCreate it holds only non-blank days, and position
	 * indexes into it.
	 */
	List<Date> monthList;
	TextView sure;
	FloorInfo selectFloorInfo;
	/**
	 * Both actions go out through LocalBroadcastManager when the user confirms.
	 */
	private static final String SURE_BROADCAST = "android.intent.action.SURE";
	private static final String FINISH_BROADCAST = "android.intent.action.FINISH";
	/**
	 * "1" means a free-text place taken from the "other" extra and sends teaching_place_id "0".
	 * Any other value uses the FloorInfo extra.
	 */
	String type;
	String other;

	/**
	 * Booked intervals of the day currently shown. Handler message 2 replaces it, the time pickers
	 * validate against it, and initChartView draws it.
	 */
	List<Event> mList = new ArrayList<Event>();
	ChartView chart_view;

	MobileOAApp appState;

	/**
	 * The user's own interval, reused and overwritten on every chart redraw.
	 */
	Event isSelect = new Event();
	/**
	 * Selected index into monthList. It starts from the "date" extra, is corrected in onCreate,
	 * and is set by message 1. getData, onWindowFocusChanged and the confirm button read it.
	 */
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_time);

		appState = (MobileOAApp) getApplicationContext();

		selectFloorInfo = (FloorInfo) getIntent().getSerializableExtra(
				"selectFloorInfo");
		monthList = (List<Date>) getIntent().getSerializableExtra("month");
		type = getIntent().getStringExtra("type");
		// Defaults to -1 when the extra is absent.
		position = getIntent().getIntExtra("date", -1);

		findView();

		// Collects only days with a non-empty day string, so the blanks are dropped from the
		// strip.
		List<Date> mm = new ArrayList<Date>();
		for (int i = 0; i < monthList.size(); i++) {
			if (!TextUtils.isEmpty(monthList.get(i).getDay())) {
				// Only the day flagged as selected writes the header text.
				if (monthList.get(i).isSelect()) {
					String weekName = "";
					int week = 0;
					// getFirst returns 0 for Sunday, which is remapped to 7 so week runs 1
					// (Monday) to 7 (Sunday); a Sunday thus gets weekName 日.
					if (getFirst(
							Integer.parseInt(monthList.get(i).getYear()),
							Integer.parseInt(monthList.get(i).getMonth()),
							Integer.parseInt(monthList.get(i).getDay())) == 0) {
						week = 7;
					} else {
						week = getFirst(
								Integer.parseInt(monthList.get(i).getYear()),
								Integer.parseInt(monthList.get(i).getMonth()),
								Integer.parseInt(monthList.get(i).getDay()));
					}
					if (week == 1) {
						weekName = "一";
					} else if (week == 2) {
						weekName = "二";
					} else if (week == 3) {
						weekName = "三";
					} else if (week == 4) {
						weekName = "四";
					} else if (week == 5) {
						weekName = "五";
					} else if (week == 6) {
						weekName = "六";
					} else if (week == 7) {
						weekName = "日";
					}
					time.setVisibility(View.VISIBLE);
					time.setText(monthList.get(i).getYear() + "年"
							+ monthList.get(i).getMonth() + "月"
							+ monthList.get(i).getDay() + "日" + "周"
							+ weekName);
				}
				mm.add(monthList.get(i));
			} else {
				if (i < 7) {// 第一周的空白占位天被去掉，选中位置随之前移
					position = position - 1;
				}

			}
		}
		// Refilling the same list object, instead of reassigning, keeps later code and the adapter
		// on one shared list.
		monthList.clear();
		monthList.addAll(mm);

		// Must run after the filtering, because the column count and grid width come from
		// monthList.size().
		changeGridView();

		mHorizontalListViewAdapter = new HorizontalListViewAdapter(this,
				monthList, handler);
		grid_view.setAdapter(mHorizontalListViewAdapter);
		// A tap marks only the tapped day as selected and posts message 1 with its index, which
		// reloads that day's bookings.
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int clickedPosition,
					long id) {
				for (int i = 0; i < monthList.size(); i++) {
					if (i == clickedPosition) {
						monthList.get(i).setSelect(true);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = i;
						handler.sendMessage(msg);
					} else {
						monthList.get(i).setSelect(false);
					}
				}
				mHorizontalListViewAdapter.notifyDataSetChanged();
			}
		});

		// getChinese returns its input unchanged for anything outside "1" to "12".
		monthtime.setText(getChinese(monthList.get(0).getMonth()));

		// The "type" extra must be present, since equals is called on it.
		if (type.equals("1")) {
			other = getIntent().getStringExtra("other");
			address.setText(other);

			// For a free-text place the broadcast later carries a new, empty FloorInfo.
			selectFloorInfo = new FloorInfo();
		} else {
			selectFloorInfo = (FloorInfo) getIntent().getSerializableExtra(
					"selectFloorInfo");
			other = "";
			// The place name is appended in parentheses only when present, after building, floor
			// and code.
			if (!TextUtils.isEmpty(selectFloorInfo.getPlace_name())) {
				address.setText(selectFloorInfo.getBuilding()
						+ selectFloorInfo.getFloor() + selectFloorInfo.getCode()
						+ "(" + selectFloorInfo.getPlace_name() + ")");
			} else {
				address.setText(selectFloorInfo.getBuilding()
						+ selectFloorInfo.getFloor() + selectFloorInfo.getCode());
			}
		}

		// getData runs on a worker thread and reports back only through handler messages.
		new Thread(new MyThread()).start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {// 在当前窗口获得焦点触发
			// Tries to leave three cells to the left of the selected day. For example, with
			// itemWidth 154 and position 10 in a 30-day list, it scrolls to 154 * 7 = 1078 px. Near
			// the end it scrolls to size - 6 cells. The first four days scroll to the start.
			if (position > 3 && position < monthList.size() - 6) {
				hor_scroll_view.smoothScrollTo(itemWidth * (position - 3), 0);
			} else if (position >= monthList.size() - 6) {
				hor_scroll_view.smoothScrollTo(itemWidth * (monthList.size() - 6),
						0);
			} else {
				hor_scroll_view.smoothScrollTo(0, 0);
			}
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel; at density 3.0, 1 dp gives 3
		// px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Set by changeGridView and used by onWindowFocusChanged for scroll offsets; it stays 0 until
	 * changeGridView runs.
	 */
	int itemWidth = 0;

	private void changeGridView() {
		WindowManager manager = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);

		// A 1080 px wide screen gives 154 px per cell, so seven days fit across.
		itemWidth = outMetrics.widthPixels / 7;// 得到item的宽度

		int itemPaddingH = dip2px(this, 1);// item之间的间隔
		// 表格总宽度
		int size = monthList.size();
		// With 30 days, 154 px cells and 3 px spacing, the width is 30 * 157 = 4710 px, wider than
		// the screen, so hor_scroll_view scrolls it.
		int gridviewWidth = (size) * (itemWidth + itemPaddingH);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		grid_view.setLayoutParams(params);
		grid_view.setColumnWidth(itemWidth);
		grid_view.setHorizontalSpacing(itemPaddingH);
		grid_view.setStretchMode(GridView.NO_STRETCH);
		// One row, with every day as its own column.
		grid_view.setNumColumns(size);
	}

	private class MyThread implements Runnable {
		@Override
		public void run() {
			getData();
		}
	}

	/**
	 * Reads monthList at position on the worker thread. It builds a request with the place id and
	 * the day's year, month and day strings joined by hyphens exactly as stored, with no padding
	 * added.
	 */
	private void getData() {
		Date day = null;
		try {
			day = monthList.get(position);
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();

			if (type.equals("1")) {
				hashmap.put("teaching_place_id", "0");
			} else {
				hashmap.put("teaching_place_id",
						selectFloorInfo.getTeaching_place_id());
			}

			hashmap.put("date", day.getYear() + "-"
					+ day.getMonth() + "-"
					+ day.getDay());

			// The reply text is parsed as JSON with a "code" field and, on success, a "data" array
			// of begin_time/end_time objects.
			String result = jsonUtil.head("place_apply_time_select")
					.cond(hashmap).requestApi();

			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			// Only code "0" replaces the day's event list. On any other code the day keeps its
			// previous list, but the message is still sent. If the request or parsing throws, the
			// message is still sent with the day's list emptied.
			if (code.equals("0")) {
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				// This local list shadows the field. It is stored on the Date, and the handler
				// copies it to the field only if that day is still selected.
				List<Event> mList = new ArrayList<Event>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject time_json = data.getJSONObject(i);
					Event eventItem = new Event();
					eventItem.setStart_time(JSONUtils.getString(time_json,
							"begin_time"));
					eventItem.setEnd_time(JSONUtils.getString(time_json,
							"end_time"));
					mList.add(eventItem);
				}

				day.setmList(mList);
			}
			Message message = new Message();
			// Message 2 carries the Date object itself, so the handler can compare it by
			// reference.
			message.what = 2;
			message.obj = day;
			handler.sendMessage(message);

		} catch (Exception e) {
			e.printStackTrace();
			// day stays null only when monthList.get(position) itself threw, and then nothing is
			// sent.
			if (day != null) {
				// The calendar's list holds only a marker entry with no times, which the chart
				// and the checks cannot read.
				day.setmList(new ArrayList<Event>());
				handler.sendMessage(handler.obtainMessage(2, day));
			}
		}
	}

	// 需要在主线程中 重写 handler类
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				position = (Integer) msg.obj;

				// A negative index hides the date header instead of loading data.
				if (position >= 0) {
					String weekName = "";
					int week = 0;
					if (getFirst(
							Integer.parseInt(monthList.get(position).getYear()),
							Integer.parseInt(monthList.get(position).getMonth()),
							Integer.parseInt(monthList.get(position).getDay())) == 0) {
						week = 7;
					} else {
						week = getFirst(
								Integer.parseInt(monthList.get(position)
										.getYear()),
								Integer.parseInt(monthList.get(position)
										.getMonth()),
								Integer.parseInt(monthList.get(position).getDay()));
					}
					if (week == 1) {
						weekName = "一";
					} else if (week == 2) {
						weekName = "二";
					} else if (week == 3) {
						weekName = "三";
					} else if (week == 4) {
						weekName = "四";
					} else if (week == 5) {
						weekName = "五";
					} else if (week == 6) {
						weekName = "六";
					} else if (week == 7) {
						weekName = "日";
					}
					time.setVisibility(View.VISIBLE);
					time.setText(monthList.get(position).getYear() + "年"
							+ monthList.get(position).getMonth() + "月"
							+ monthList.get(position).getDay() + "日" + "周"
							+ weekName);

					// Starts a new request for the tapped day; each tap starts its own thread.
					new Thread(new MyThread()).start();
				} else {
					time.setVisibility(View.GONE);
				}
				break;

			case 2:
				Date dateItem = (Date) msg.obj;
				// Results for a day that is no longer selected are dropped. For example, a slow
				// reply for an earlier tap arriving after a newer tap is ignored.
				if (dateItem != monthList.get(position)) {
					break;
				}
				// The field now points at this day's list, which the time-picker checks use.
				mList = dateItem.getmList();

				chart_view.setmList(mList);
				chart_view.invalidate();
				break;
			default:
				break;
			}
		};
	};

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("选择时间");

		monthtime = (TextView) findViewById(R.id.monthtime);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		scroll_view = (ScrollView) findViewById(R.id.scroll_view);

		address = (TextView) findViewById(R.id.address);

		hor_scroll_view = (HorizontalScrollView) findViewById(R.id.hor_scroll_view);
		grid_view = (GridView) findViewById(R.id.grid_view);

		time = (TextView) findViewById(R.id.time);
		start_time = (TextView) findViewById(R.id.start_time);
		start_time.setOnClickListener(this);
		end_time = (TextView) findViewById(R.id.end_time);
		end_time.setOnClickListener(this);

		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);

		tubiao_layout = (LinearLayout) findViewById(R.id.tubiao_layout);
		chart_view = (ChartView) findViewById(R.id.chart_view);
	}

	// 月份转中文
	public String getChinese(String month) {
		switch (month) {
		case "1":
			month = "一月";
			break;
		case "2":
			month = "二月";
			break;
		case "3":
			month = "三月";
			break;
		case "4":
			month = "四月";
			break;
		case "5":
			month = "五月";
			break;
		case "6":
			month = "六月";
			break;
		case "7":
			month = "七月";
			break;
		case "8":
			month = "八月";
			break;
		case "9":
			month = "九月";
			break;
		case "10":
			month = "十月";
			break;
		case "11":
			month = "十一月";
			break;
		case "12":
			month = "十二月";
			break;
		}
		return month;
	}

	private CustomDatePicker customDatePicker;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_time:
			customDatePicker = new CustomDatePicker(this,
					new CustomDatePicker.ResultHandler() {
						@Override
						public void handle(String time) { // 回调接口，获得选中的时间
							// With no bookings any time is accepted, and the chart is drawn once
							// both ends are set.
							if (mList.size() == 0) {
								// The picker returns "yyyy-MM-dd HH:mm", and substring(11) keeps
								// "HH:mm"; for example "1900-01-01 09:30" becomes "09:30".
								start_time.setText(time.substring(11));
								if (!TextUtils.isEmpty(end_time.getText()
										.toString())) {
									initChartView();
								}
								return;
							}

							boolean flag = true;
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							SimpleDateFormat sdf_ss = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							// Rejects a picked time strictly inside any booking. Booking times are
							// parsed with seconds, and the pick is placed on the booking's own
							// date prefix. Against 08:00:00–10:00:00, 09:30 is rejected but 10:00
							// passes because both bounds are strict. A booking that fails to parse
							// is skipped.
							for (int i = 0; i < mList.size(); i++) {
								long m_start = 0;
								long m_end = 0;
								long pick_long = 0;

								try {
									m_start = sdf_ss.parse(
											mList.get(i).getStart_time())
											.getTime();
									m_end = sdf_ss.parse(
											mList.get(i).getEnd_time()).getTime();
									pick_long = sdf.parse(mList.get(i).getStart_time().substring(0, 11) + time.substring(11)).getTime();
									if (pick_long > m_start
											&& pick_long < m_end) {
										flag = false;
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}

							if (flag) {
								start_time.setText(time.substring(11));

								if (!TextUtils.isEmpty(end_time.getText()
										.toString())) {
									if (mList.size() == 0) {
										initChartView();
										return;
									}

									// With both ends set, any booking whose start lies strictly
									// between the chosen start and end rejects the range. Every
									// value is put on one fixed date, so only hour and minute
									// count; 09:00–12:00 is rejected by a booking starting at
									// 10:00.
									boolean tag = true;
									for (int i = 0; i < mList.size(); i++) {
										long m_start = 0;
										long m_end = 0;
										long m_hour_s = 0;
										long m_hour_e = 0;

										try {
											m_start = sdf.parse(
													"1990-01-01 "
															+ mList.get(i)
																	.getStart_time()
																	.substring(
																			11,
																			16))
													.getTime();
											m_end = sdf
													.parse("1990-01-01 "
															+ mList.get(i)
																	.getEnd_time()
																	.substring(
																			11,
																			16))
													.getTime();
											m_hour_s = sdf
													.parse("1990-01-01 "
															+ start_time
																	.getText()
																	.toString())
													.getTime();
											m_hour_e = sdf
													.parse("1990-01-01 "
															+ end_time
																	.getText()
																	.toString())
													.getTime();
											if (m_start > m_hour_s
													&& m_start < m_hour_e) {
												tag = false;
											}
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}

									if (tag) {
										initChartView();
									} else {
										Toast.makeText(SelectTimeAct.this,
												"当前选择时间段包含其他时间段",
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								Toast.makeText(SelectTimeAct.this,
										"当前选择时间在已选时间段中",
										Toast.LENGTH_SHORT).show();
							}
						}
					}, "1900-01-01 00:00", "3000-01-01 00:00");
			customDatePicker.showSpecificTimes();// 显示时和分
			customDatePicker.setIsLoop(true);// 允许循环滚动

			// The wheel opens at midnight, or at the previously chosen time.
			if (start_time.getText().toString().equals("")) {
				customDatePicker.show("1900-01-01 00:00");
			} else {
				customDatePicker.show("1900-01-01 "
						+ start_time.getText().toString());
			}
			break;
		case R.id.end_time:
			// Same two checks as the start picker, applied to the picked end time.
			customDatePicker = new CustomDatePicker(this,
					new CustomDatePicker.ResultHandler() {
						@Override
						public void handle(String time) { // 回调接口，获得选中的时间
							if (mList.size() == 0) {
								end_time.setText(time.substring(11));
								if (!TextUtils.isEmpty(start_time.getText()
										.toString())) {
									initChartView();
								}
								return;
							}

							boolean flag = true;
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							SimpleDateFormat sdf_ss = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							for (int i = 0; i < mList.size(); i++) {
								long m_start = 0;
								long m_end = 0;
								long pick_long = 0;

								try {
									m_start = sdf_ss.parse(
											mList.get(i).getStart_time())
											.getTime();
									m_end = sdf_ss.parse(
											mList.get(i).getEnd_time()).getTime();
									pick_long = sdf.parse(mList.get(i).getStart_time().substring(0, 11) + time.substring(11)).getTime();
									if (pick_long > m_start
											&& pick_long < m_end) {
										flag = false;
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}

							if (flag) {
								end_time.setText(time.substring(11));
								if (!TextUtils.isEmpty(start_time.getText()
										.toString())) {
									if (mList.size() == 0) {
										initChartView();
										return;
									}

									boolean tag = true;
									for (int i = 0; i < mList.size(); i++) {
										long m_start = 0;
										long m_end = 0;
										long m_hour_s = 0;
										long m_hour_e = 0;

										try {
											m_start = sdf.parse(
													"1990-01-01 "
															+ mList.get(i)
																	.getStart_time()
																	.substring(
																			11,
																			16))
													.getTime();
											m_end = sdf
													.parse("1990-01-01 "
															+ mList.get(i)
																	.getEnd_time()
																	.substring(
																			11,
																			16))
													.getTime();
											m_hour_s = sdf
													.parse("1990-01-01 "
															+ start_time
																	.getText()
																	.toString())
													.getTime();
											m_hour_e = sdf
													.parse("1990-01-01 "
															+ end_time
																	.getText()
																	.toString())
													.getTime();
											if (m_start > m_hour_s
													&& m_start < m_hour_e) {
												tag = false;
											}
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}

									if (tag) {
										initChartView();
									} else {
										Toast.makeText(SelectTimeAct.this,
												"当前选择时间段包含其他时间段",
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								Toast.makeText(SelectTimeAct.this,
										"当前选择时间在已选时间段中",
										Toast.LENGTH_SHORT).show();
							}
						}
					}, "1900-01-01 00:00", "3000-01-01 00:00");
			customDatePicker.showSpecificTimes();// 显示时和分
			customDatePicker.setIsLoop(true);// 允许循环滚动
			if (end_time.getText().toString().equals("")) {
				customDatePicker.show("1900-01-01 00:00");
			} else {
				customDatePicker.show("1900-01-01 "
						+ end_time.getText().toString());
			}
			break;

		// FINISH is sent before SURE. SURE carries the place, the selected Date, type, other and
		// both time texts as CharSequence extras.
		case R.id.sure:
			LocalBroadcastManager lbm1 = LocalBroadcastManager
					.getInstance(SelectTimeAct.this);
			Intent intent1 = new Intent(FINISH_BROADCAST);
			lbm1.sendBroadcast(intent1);
			LocalBroadcastManager lbm = LocalBroadcastManager
					.getInstance(SelectTimeAct.this);
			Intent intent = new Intent(SURE_BROADCAST);
			intent.putExtra("selectFloorInfo", selectFloorInfo);
			// position must be a valid index here, or get throws.
			intent.putExtra("date", monthList.get(position));
			intent.putExtra("type", type);
			intent.putExtra("other", other);
			intent.putExtra("start_time", start_time.getText());
			intent.putExtra("end_time", end_time.getText());
			lbm.sendBroadcast(intent);

			finish();
			break;

		case R.id.back:
			finish();
			break;
		}
	}

	// 返回星期几：0 为周日，1~6 为周一到周六
	public static int getFirst(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		// Calendar months are zero-based, so month 3 becomes index 2. The other fields keep the
		// current time of day, which does not affect DAY_OF_WEEK.
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, day);
		int dayNum = cal.get(Calendar.DAY_OF_WEEK);
		return (dayNum - 1);
	}

	/**
	 * Copies both time texts into isSelect, hands the chart the booked list and the selection,
	 * redraws it, then scrolls so the start hour sits near the top.
	 */
	private void initChartView() {
		isSelect.setStart_time(start_time.getText().toString());
		isSelect.setEnd_time(end_time.getText().toString());

		chart_view.setmList(mList);
		chart_view.setEvent(isSelect);
		chart_view.invalidate();

		// Pixels per hour are taken as chart bottom / 24, times the start hour, minus 100, clamped
		// at 0. With bottom 2400 and start "09:30" this gives 100 * 9 - 100 = 800; a start in hour
		// 00 gives -100, so 0. The start text needs a two-digit hour.
		scroll_view
				.scrollTo(
						0,
						chart_view.getBottom()
								/ 24
								* Integer.parseInt(start_time.getText()
										.toString().substring(0, 2)) - 100 < 0 ? 0
								: chart_view.getBottom()
										/ 24
										* Integer.parseInt(start_time.getText()
												.toString().substring(0, 2))
										- 100);
	}
}
