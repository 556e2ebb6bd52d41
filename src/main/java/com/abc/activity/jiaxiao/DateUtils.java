/*
 * Gives the weekday label of a date string. Any time text after the leading yyyy-MM-dd is ignored.
 */
package com.abc.activity.jiaxiao;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {
	/**
	 * "yyyy-MM-dd..." 这天是星期几，如 "周三"；解析不了时为 ""
	 */
	public static String getWeek(String time) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so Wednesday's 4 picks index 3, "三".
			return "周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
		} catch (Exception e) {
			return "";
		}
	}
}
