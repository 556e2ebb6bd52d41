/*
 * Date helpers: one parses a string by a given pattern into epoch milliseconds, the other compares
 * a year string with the current year as plain decimal text.
 */
package com.abc.activity.notice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

	/**
	 * 按格式把时间字符串转成毫秒数
	 */
	public static long stringToLong(String strTime, String formatType) throws ParseException {
		return new SimpleDateFormat(formatType).parse(strTime).getTime();
	}

	/**
	 * 是否是今年
	 */
	public static boolean isYear(String year) {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).equals(year);
	}
}
