/*
 * Date helpers for a week-based view: they move a Calendar to a Monday (current, previous or next
 * week), snap it to the Monday 0:00:00 start or Sunday 23:59:59 end of its week, and format dates
 * and week labels. Each method that takes a Calendar changes that object in place, and the ones
 * that return a Date read it from that same object. The static weeks counter is shared by the
 * three Monday methods: getCurrentMonday resets it to 0, and each previous or next call moves it
 * by one before using it.
 */
package com.abc.fjoa.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtil {
	private static int weeks = 0;// 用来全局控制 上一周，本周，下一周的周数变化

	/**
	 * 当前周的开始时间(周一 0:00:00)
	 */
	public static Date getWeekStart(Calendar currentDate) {
		currentDate.setFirstDayOfWeek(Calendar.MONDAY);
		currentDate.set(Calendar.HOUR_OF_DAY, 0);
		currentDate.set(Calendar.MINUTE, 0);
		currentDate.set(Calendar.SECOND, 0);
		// Because the first day of the week is set to Monday just before, DAY_OF_WEEK is resolved
		// inside a Monday-to-Sunday week.
		currentDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return currentDate.getTime();
	}

	/**
	 * 当前周的结束时间(周日 23:59:59)
	 */
	public static Date getWeekEnd(Calendar currentDate) {
		currentDate.setFirstDayOfWeek(Calendar.MONDAY);
		currentDate.set(Calendar.HOUR_OF_DAY, 23);
		currentDate.set(Calendar.MINUTE, 59);
		currentDate.set(Calendar.SECOND, 59);
		currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return currentDate.getTime();
	}

	/**
	 * 当月第几周,例如"第3周"
	 * 
	 * @param currentDate
	 */
	public static String setWeekTv(Calendar currentDate) {
		// WEEK_OF_MONTH depends on the calendar's first-day-of-week and minimal-days settings, so
		// the same date can give different numbers on differently set calendars.
		int week = currentDate.get(Calendar.WEEK_OF_MONTH);
		return "第" + week + "周";

	}

	/**
	 * 本周时间段,例如"2015年08月17日到2015年08月23日"
	 * 
	 * @param currentDate
	 */
	public static String setWeeTimeTv(Calendar currentDate) {
		// getWeekStart runs first and moves currentDate to Monday; getWeekEnd then moves that same
		// object to the Sunday of that week, so the caller's calendar ends on Sunday.
		String bg = getFormatDate(getWeekStart(currentDate), "");// 获得本周一0点时间
		String ed = getFormatDate(getWeekEnd(currentDate), "");// 获得本周日23:59:59时间
		return bg + "到" + ed;
	}

	/**
	 * date 为 null 时取当前时间, Format 为 null 或空时使用默认格式"yyyy年MM月dd日"
	 * 
	 * @param date
	 * @param Format
	 * @return 格式化后的日期
	 */
	public static String getFormatDate(Date date, String Format) {
		Date dt;
		if (date == null || date.equals(""))
			dt = new Date();
		else
			dt = date;
		String dateFormat;
		if (Format == null || Format.equals(""))
			dateFormat = "yyyy年MM月dd日";
		else
			dateFormat = Format;

		// A new SimpleDateFormat is built on every call with the default locale.
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		return format.format(dt);
	}

	/**
	 * 将"1"~"7"转换为星期一~星期日, 其余原样返回
	 * 
	 * @param day
	 * @return
	 */
	public static String getWeekDay(String day) {
		if ("1".equals(day))
			day = "星期一";
		else if ("2".equals(day))
			day = "星期二";
		else if ("3".equals(day))
			day = "星期三";
		else if ("4".equals(day))
			day = "星期四";
		else if ("5".equals(day))
			day = "星期五";
		else if ("6".equals(day))
			day = "星期六";
		else if ("7".equals(day))
			day = "星期日";

		return day;
	}

	/**
	 * 距离本周一的天数偏移
	 */
	private static int getMondayPlus(Calendar cd) {
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == Calendar.SUNDAY) {
			return -6;
		} else {
			// DAY_OF_WEEK runs Sunday=1 to Saturday=7, so Monday (2) gives 0 and Friday (6) gives
			// -4; Sunday counts as the last day of the week and gives -6.
			return 2 - dayOfWeek;
		}
	}

	/**
	 * 上一周
	 */
	public static Calendar getPreviousMonday(Calendar currentDate) {
		// weeks is the total offset from the current week, so this expects a calendar still on
		// today: on a Wednesday with weeks at 0, weeks becomes -1 and mondayPlus is -2, giving -9
		// days, the previous Monday. On a calendar already moved, the shifts add up.
		weeks--;
		int mondayPlus = getMondayPlus(currentDate);
		currentDate.add(Calendar.DATE, weeks * 7 + mondayPlus);
		return currentDate;
	}

	/**
	 * 本周
	 */
	public static Calendar getCurrentMonday(Calendar currentDate) {
		weeks = 0;
		int mondayPlus = getMondayPlus(currentDate);
		currentDate.add(Calendar.DATE, mondayPlus);
		return currentDate;
	}

	/**
	 * 下一周
	 */
	public static Calendar getNextMonday(Calendar currentDate) {
		// Same rule with the counter raised first: on a Sunday from weeks 0, 1*7 + (-6) = +1 day,
		// the next Monday.
		weeks++;
		int mondayPlus = getMondayPlus(currentDate);
		currentDate.add(Calendar.DATE, weeks * 7 + mondayPlus);
		return currentDate;
	}
}
