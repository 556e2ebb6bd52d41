/*
 * Serializable event kind with an id, a shown name and a remark, all strings set and read through
 * plain accessors with no checks or defaults.
 */
package com.abc.activity.venues;

import java.io.Serializable;

public class EventType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String event_name;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
