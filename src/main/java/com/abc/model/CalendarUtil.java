package com.abc.model;

/**
 * One week of the school calendar: week number, dates and main agenda.
 */
public class CalendarUtil {

	private String week;
	private String dates;
	private String main_agenda;

	public CalendarUtil(String week, String dates, String main_agenda) {
		this.week = week;
		this.dates = dates;
		this.main_agenda = main_agenda;
	}

	public String getWeek() {
		return week;
	}

	public String getDates() {
		return dates;
	}

	public String getMain_agenda() {
		return main_agenda;
	}
}
