/*
 * Serializable calendar day with year, month and day as strings, a selected flag that starts
 * false, and that day's events, which stay null until set. The event list is kept and returned as
 * the same reference, so changes made through either side show in both.
 */
package com.abc.activity.venues;

import java.io.Serializable;
import java.util.List;

public class Date implements Serializable {
	private static final long serialVersionUID = 1L;
	private String year;
	private String month;
	private String day;
	private boolean select;
	private List<Event> mList;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public List<Event> getmList() {
		return mList;
	}

	public void setmList(List<Event> mList) {
		this.mList = mList;
	}
}
