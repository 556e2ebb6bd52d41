/*
 * Fetches the course-period schedule for the current grade and user, and shows the name of any
 * period under way in a TextView by comparing times of day against the device clock. The
 * constructor casts its context to an Activity and registers it with MobileOAApp. resetSpinner
 * performs the fetch only while temporary_calss_section still holds the "-999" sentinel. After the
 * first row is read, that field holds the row's code, so later calls on the same instance skip the
 * request and return "请选择".
 */
package com.abc.activity.notice.diandao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.bean.BJDDJieciBean;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtils {
	private MobileOAApp appState;
	private Context mContext;
	private String defint = "-999";
	/**
	 * Starts equal to defint so the first resetSpinner call fetches the schedule.
	 */
	private String temporary_calss_section = defint;
	private String nowdate;
	private Date dt1;
	private Date dt2;
	private Date dt3;
	private List<BJDDJieciBean> jieciList;
	/**
	 * Throws ClassCastException unless context is an Activity whose application context is a
	 * MobileOAApp.
	 */
	public DataUtils(Context context) {
		this.mContext = context;
		appState = (MobileOAApp) mContext.getApplicationContext();
		appState.addActivity((Activity) context);
	}

	/**
	 * Returns "请选择" when nothing is fetched, otherwise the first row's name as set below; the
	 * TextView is changed only when a period matches the current time.
	 */
	public String resetSpinner(TextView jieci) {
		String titles = "请选择";
		List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
		// 1.初始化date：
		// HH是24小时制，hh是12小时制
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		Date nowdt = new Date();
		// Formatting to HH:mm:ss and reparsing it at dt1 puts "now" on the same base day as the
		// parsed period times, so only time of day is compared.
		String date = sDateFormat.format(nowdt); // 当前时间
		HashMap<String, String> jieciHashMap = new HashMap<String, String>();
		try {
			if (defint.equals(temporary_calss_section)) {

				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("school_year", "" + appState.getSchoolYear());
				hashmap.put("school_term", "" + appState.getSchoolTerm());
				hashmap.put("grade_id", appState.getGrade_id());
				hashmap.put("user_id", appState.getUserId_2());
				hashmap.put("week_day", "0");
				String json = jsonUtil.head("get_courses_schedule").cond(hashmap).page().requestApi();
				jsonUtil.resolveJson(json);
				if (jsonUtil.getCode() == 0) {
					int j = 0;

					jieciList = new ArrayList<BJDDJieciBean>();
					jieciList.clear();
					// The raw response is parsed again to read the top-level "ctime" and "nowdate"
					// keys.
					JSONObject jsonObj = new JSONObject(json);
					JSONObject resultsObj = jsonObj.getJSONObject("ctime");
					nowdate = jsonObj.getString("nowdate");

					int record_count = resultsObj.getInt("record_count");
					if (record_count != 0) {
						HashMap<String, Integer> hasMap = new HashMap<String, Integer>();
						JSONArray ColsAry = resultsObj.getJSONArray("Cols");
						for (int i = 0; i < ColsAry.length(); i++) {
							JSONArray ColsDataAry = (JSONArray) ColsAry.opt(i);
							// Maps each column's name (element 3 of its Cols entry) to its
							// position, e.g. "bt" at column 2 gives hasMap.get("bt") = 2. A
							// missing name returns null and its unboxing throws, ending in the
							// catch.
							hasMap.put(ColsDataAry.optString(3), (Integer) i);
						}
						JSONArray dataAry = resultsObj.getJSONArray("Data");
						// Counts to record_count, not dataAry.length(); a shorter Data array
						// yields a null row and an exception on the next line.
						for (int i = 0; i < record_count; i++) {
							JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
							BJDDJieciBean bjjc = new BJDDJieciBean();
							bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
							dt1 = sDateFormat.parse(date);
							dt2 = sDateFormat.parse(dataDataAry.optString(hasMap.get("et")));
							dt3 = sDateFormat.parse(dataDataAry.optString(hasMap.get("bt")));
							// 当前时间在本节课开始之后、下课后10分钟之内
							if (dt3.getTime() < dt1.getTime() && dt1.getTime() < dt2.getTime() + 1000 * 60 * 10) {
								jieci.setText(dataDataAry.optString(hasMap.get("name")));
								String test = dataDataAry.optString(hasMap.get("name"));
							}
							// Codes "0" to "13" share one rule: the name is copied and the row
							// added only once the period has started. Any other code leaves the
							// name unset.
							if ("0".equals(bjjc.getCode())) {
								// 判断增加课程节次
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("1".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}
							} else if ("2".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("3".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("4".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("5".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("6".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("7".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("8".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("9".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("10".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("11".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("12".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							} else if ("13".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									jieciList.add(bjjc);
								}

							}
							jieciList.add(bjjc);
							// j makes only the first row set the marker and the returned title.
							if (j == 0) {
								temporary_calss_section = String.valueOf(bjjc.getCode());
								titles = bjjc.getName();
								j++;
							}
							SpinnerBean s1 = new SpinnerBean(bjjc.getName(), String.valueOf(bjjc.getCode()), 0);
							spinner.add(s1);
						}
						return titles;
					} else {
						// The marker stays "-999" here, so the next call requests the schedule
						// again.
						Toast.makeText(mContext, "没有课程节次,请在课程表中添加班级课程", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			// A failure midway still returns whatever title was set before it.
			Log.e("DataUtils", "load periods failed", e);
		}
		return titles;

	}

}
