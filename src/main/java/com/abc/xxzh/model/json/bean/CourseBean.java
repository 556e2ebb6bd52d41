/*
 * Holds one timetable entry and loads lists of such entries from the server. The two static
 * initData overloads build a condition object, send it through the application's shared JsonUtil,
 * then step through the resolved rows with moveToNext and append one bean per row to the caller's
 * list. The schedule overload also passes the raw response to setWeekJieStr, which encodes the
 * period times from its "ctime" section as a delimited string. When the last row of that section
 * has three columns, setWeekShow adds dated labels for the Monday-to-Sunday week that contains the
 * server's "nowdate". Exceptions in these methods are caught, so callers get whatever was
 * collected before a failure.
 */
package com.abc.xxzh.model.json.bean;

import android.os.Handler;
import android.util.Log;

import com.abc.activity.kechengbiao.WoDePaiKe;
import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseBean {
	private static final String TAG = CourseBean.class.getSimpleName();
	private String class_name;
	private String teacher_name;
	private String week_day;
	private String half_day;
	private String class_section;
	private String user_id;
	/**
	 * type is set only by the schedule loader, to the name of a WoDePaiKe.PAIKE_DATA_OPTION
	 * constant.
	 */
	private String course_name, type;
	private String course_id, mobile_number;
	private String class_id;
	private String teacher_id;
	private String is_class_teacher;
	/**
	 * When filled by the schedule loader these hold at most five characters, e.g. "08:00:00"
	 * becomes "08:00".
	 */
	private String begin_time, end_time;

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getIs_class_teacher() {
		return is_class_teacher;
	}

	public void setIs_class_teacher(String is_class_teacher) {
		this.is_class_teacher = is_class_teacher;
	}

	/**
	 * Leaves half_day, class_section, user_id, times, mobile_number and type null.
	 */
	public CourseBean(String class_name, String teacher_name, String course_name, String class_id, String course_id, String teacher_id, String is_class_teacher, String week_day) {
		this.class_name = class_name;
		this.teacher_name = teacher_name;
		this.course_name = course_name;
		this.class_id = class_id;
		this.course_id = course_id;
		this.teacher_id = teacher_id;
		this.is_class_teacher = is_class_teacher;
		this.week_day = week_day;
	}

	/**
	 * Leaves the ids, mobile_number, times and type null; the schedule loader fills most of them
	 * afterwards through setters.
	 */
	public CourseBean(String class_name, String teacher_name, String week_day,
			String half_day, String class_section, String user_id,
			String course_name) {
		super();
		this.class_name = class_name;
		this.teacher_name = teacher_name;
		this.week_day = week_day;
		this.half_day = half_day;
		this.class_section = class_section;
		this.user_id = user_id;
		this.course_name = course_name;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getWeek_day() {
		return week_day;
	}

	public void setWeek_day(String week_day) {
		this.week_day = week_day;
	}

	public String getHalf_day() {
		return half_day;
	}

	public void setHalf_day(String half_day) {
		this.half_day = half_day;
	}

	public String getClass_section() {
		return class_section;
	}

	public void setClass_section(String class_section) {
		this.class_section = class_section;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	/**
	 * Used by the teacher-course loader, which has only these two columns per row.
	 */
	public CourseBean(String course_name, String course_id) {

		this.course_name = course_name;
		this.course_id = course_id;

	}

	/**
	 * Appends to courseList without clearing it. The handler gets message 101 only when the list
	 * is still empty afterwards, so entries already in the list suppress it even if the request
	 * failed.
	 */
	public static void initData(List<CourseBean> courseList, Handler handler,
			MobileOAApp appState) {
		Log.d(TAG, "initData-CMD_16");
		String course_id = "";
		String course_name = "";
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("user_id", appState.getUserId_2());

			// head, cond, page and requestApi must run in this order on the same JsonUtil; the
			// response is then resolved into that object so moveToNext and getColumnIndex read its
			// rows.
			String response = jsonUtil.head("get_teacher_teach_course")
					.cond(hashmap).page().requestApi();

			jsonUtil.resolveJson(response);

			while (jsonUtil.moveToNext()) {
				course_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("course_id"));
				course_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("course_name"));
				CourseBean bean = new CourseBean(course_name, course_id);
				courseList.add(bean);
			}
		} catch (Exception e) {

		}
		if (courseList.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	/**
	 * Unlike the other overload, this one clears courseList first and returns the period-time
	 * string built by setWeekJieStr, or "" when the response code is not 0 or parsing fails.
	 */
	public static String initData(String user_id, String grade_id,
			List<CourseBean> courseList, MobileOAApp appState) {
		Log.d(TAG, "initData-CMD_19");
		courseList.clear();
		String courseStr = "";
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("user_id", user_id);
			hashmap.put("grade_id", grade_id);
			hashmap.put("week_day", "0");

			String response = jsonUtil.head("get_courses_schedule")
					.cond(hashmap).page().requestApi();

			jsonUtil.resolveJson(response);
			// The time string is built only for a successful response, but the row loop below runs
			// regardless of the code.
			if (jsonUtil.getCode() == 0) {
				courseStr = setWeekJieStr(response);
			}
			while (jsonUtil.moveToNext()) {
				String week_day = jsonUtil.getStringColumn("week_day");
				// Rows whose week_day is 8 or more are skipped. A non-numeric week_day throws
				// NumberFormatException, which ends the loop through the catch and leaves the rows
				// added so far.
				if (Integer.valueOf(week_day) < 8) {
					String class_name = jsonUtil.getStringColumn("class_name");
					String teacher_name = jsonUtil
							.getStringColumn("teacher_name");
					String half_day = jsonUtil.getStringColumn("half_day");
					String class_section = jsonUtil
							.getStringColumn("class_section");
					String user_id1 = jsonUtil.getStringColumn("user_id");
					String course_name = jsonUtil
							.getStringColumn("course_name");
					String course_id = jsonUtil.getStringColumn("course_id");
					String class_id = jsonUtil.getStringColumn("class_id");
					String teacher_id = jsonUtil.getStringColumn("teacher_id");
					String mobile_number = jsonUtil
							.getStringColumn("mobile_number");
					String begin_time, end_time;
					// Keeps only the first five characters of longer values, so "13:30:00" becomes
					// "13:30"; shorter values are kept whole.
					if (jsonUtil.getStringColumn("begin_time").length() > 5) {
						begin_time = jsonUtil.getStringColumn("begin_time")
								.substring(0, 5);
					} else {
						begin_time = jsonUtil.getStringColumn("begin_time");
					}
					if (jsonUtil.getStringColumn("end_time").length() > 5) {
						end_time = jsonUtil.getStringColumn("end_time")
								.substring(0, 5);
					} else {
						end_time = jsonUtil.getStringColumn("end_time");
					}
					CourseBean bean = new CourseBean(class_name, teacher_name,
							week_day, half_day, class_section, user_id1,
							course_name);
					bean.setClass_id(class_id);
					bean.setCourse_id(course_id);
					bean.setTeacher_id(teacher_id);
					bean.setMobile_number(mobile_number);
					bean.setBegin_time(begin_time);
					bean.setEnd_time(end_time);
					// A grade_id of "0" marks rows as the USER option, any other value as GRADE,
					// so the caller can tell which query produced the list.
					if ("0".equals(grade_id)) {
						bean.setType(WoDePaiKe.PAIKE_DATA_OPTION.USER.name());
					} else {
						bean.setType(WoDePaiKe.PAIKE_DATA_OPTION.GRADE.name());
					}
					courseList.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return courseStr;
	}

	/**
	 * 从返回值中获得课程上课的时间
	 */
	public static String setWeekJieStr(String jsonStr) {
		// The result is built as segments: for three-column rows "cs!bt-et" joined by "#", for
		// other rows "cs!bt-et#name@". Column positions are looked up by header name rather than
		// fixed indexes.
		StringBuffer weekBuf = new StringBuffer();
		try {
			JSONObject jo = new JSONObject(jsonStr);
			JSONObject jo2 = jo.getJSONObject("ctime");
			int record_count = jo2.getInt("record_count");
			// With record_count 0, or when "ctime" is absent, the method returns "".
			if (record_count != 0) {
				HashMap<String, Integer> hasMap = new HashMap<String, Integer>();
				JSONArray ColsAry = jo2.getJSONArray("Cols");
				for (int i = 0; i < ColsAry.length(); i++) {
					// Each entry of Cols is itself an array whose element at index 3 is the header
					// name; the map ties that name to its column index in every Data row.
					hasMap.put(((JSONArray) ColsAry.opt(i)).optString(3), i);
				}
				JSONArray dataAry = jo2.getJSONArray("Data");
				for (int i = 0; i < record_count; i++) {
					JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
					if (dataDataAry.length() == 3) {
						// Only the last three-column row omits the trailing "#", and the week
						// labels from setWeekShow are appended right after it. Example: rows (1,
						// 08:00, 08:45) and (2, 09:00, 09:45) give
						// "1!08:00-08:45#2!09:00-09:45@Monday label...".
						if (i == record_count - 1) {
							weekBuf.append(dataDataAry.optString(hasMap.get(
									"cs")
									.intValue()) + "!");
							weekBuf.append(dataDataAry.optString(
									hasMap.get("bt")
											.intValue()).substring(0, 5)
									+ "-");
							weekBuf.append(dataDataAry.optString(
									hasMap.get("et")
											.intValue()).substring(0, 5));
							weekBuf = setWeekShow(
									jo.get("nowdate")
											.toString(), weekBuf);
						} else {
							weekBuf.append(dataDataAry.optString(hasMap.get(
									"cs")
									.intValue()) + "!");
							weekBuf.append(dataDataAry.optString(
									hasMap.get("bt")
											.intValue()).substring(0, 5)
									+ "-");
							weekBuf.append(dataDataAry.optString(
									hasMap.get("et")
											.intValue()).substring(0, 5)
									+ "#");
						}
					} else {
						// Rows of other lengths cut times to five characters only when longer, and
						// end with the name column plus "@" instead of week labels.
						weekBuf.append(dataDataAry.optString(hasMap.get(
								"cs").intValue())
								+ "!");
						weekBuf.append((dataDataAry
								.optString(
										hasMap.get("bt")
												.intValue()).length() > 5 ? dataDataAry
								.optString(
										hasMap.get("bt")
												.intValue()).substring(0, 5)
								: dataDataAry.optString(hasMap.get(
										"bt")
										.intValue()))
										+ "-");
						weekBuf.append((dataDataAry
								.optString(
										hasMap.get("et")
												.intValue()).length() > 5 ? dataDataAry
								.optString(
										hasMap.get("et")
												.intValue()).substring(0, 5)
								: dataDataAry.optString(hasMap.get(
										"et")
										.intValue()))
										+ "#");
						weekBuf.append(dataDataAry.optString(hasMap
								.get("name").intValue())
								+ "@");
					}
				}
			}
		} catch (Exception e) {

		}
		return weekBuf.toString();
	}

	/**
	 * Appends "@" plus seven labels joined by "#", each a Chinese weekday name, a newline and a
	 * month-day date, then "@" plus the weekday number of nowdate (Monday 1 through Sunday 7). It
	 * appends to the buffer passed in and returns that same buffer.
	 */
	private static StringBuffer setWeekShow(String nowdate, StringBuffer weekBuf) {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			java.util.Date inDate = new java.util.Date();
			// nowdate must begin with a yyyy-MM-dd date; if parsing fails nothing is appended and
			// the buffer is returned unchanged.
			Date inSqlDate = new Date(df.parse(nowdate).getTime());
			inDate.setTime(inSqlDate.getTime());
			calendar.setTime(inDate);
			int num = calendar.get(Calendar.DAY_OF_WEEK);
			// Calendar numbers Sunday as 1 and Monday as 2. Moving Sunday to 8 makes the step back
			// of num-2 days always land on the Monday of a Monday-start week: Wednesday (4) goes
			// back 2 days, Sunday (8) goes back 6.
			if (num == 1) {
				num = 8;
			}
			calendar.add(Calendar.DATE, -(num - 2));
			// MONTH is zero-based, hence the +1; each following add of one day rolls over month
			// and year ends correctly.
			weekBuf.append("@" + "星期一" + "\n" + (calendar.get(Calendar.MONTH) + 1)
					+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");

			calendar.add(Calendar.DATE, 1);
			weekBuf.append("#" + "星期二" + "\n" + (calendar.get(Calendar.MONTH) + 1)
					+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");

			calendar.add(Calendar.DATE, 1);
			weekBuf.append("#" + "星期三" + "\n" + (calendar.get(Calendar.MONTH) + 1)
					+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");

			calendar.add(Calendar.DATE, 1);
			weekBuf.append("#" + "星期四" + "\n" + (calendar.get(Calendar.MONTH) + 1)
					+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");

			calendar.add(Calendar.DATE, 1);
			weekBuf.append("#" + "星期五" + "\n" + (calendar.get(Calendar.MONTH) + 1)
					+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");

			calendar.add(Calendar.DATE, 1);
			weekBuf.append("#" + "星期六" + "\n" + (calendar.get(Calendar.MONTH) + 1)
					+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");

			calendar.add(Calendar.DATE, 1);
			weekBuf.append("#" + "星期日" + "\n" + (calendar.get(Calendar.MONTH) + 1)
					+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
			// num-1 maps Monday 2 to 1 and the remapped Sunday 8 to 7, giving the position of
			// nowdate within the seven labels.
			weekBuf.append("@" + (num - 1));

		} catch (Exception e) {
		}
		return weekBuf;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
