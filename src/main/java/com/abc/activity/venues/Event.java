/*
 * Serializable time span with start and end times kept as strings; nothing checks their format or
 * that the start comes first.
 */
package com.abc.activity.venues;

import java.io.Serializable;

public class Event implements Serializable {
	private static final long serialVersionUID = 1L;
	private String start_time;
	private String end_time;

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
