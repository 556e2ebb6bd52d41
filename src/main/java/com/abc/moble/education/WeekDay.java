package com.abc.moble.education;

import java.io.Serializable;

/** One school week of the term: its name and its first and last day (yyyy-MM-dd). */
public class WeekDay implements Serializable {

	private static final long serialVersionUID = 1L;

	private String week;
	private String start_week;
	private String end_week;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getStart_week() {
		return start_week;
	}

	public void setStart_week(String start_week) {
		this.start_week = start_week;
	}

	public String getEnd_week() {
		return end_week;
	}

	public void setEnd_week(String end_week) {
		this.end_week = end_week;
	}
}
