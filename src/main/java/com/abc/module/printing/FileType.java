/*
 * Serializable bean for one print file type, filled through its setters.
 */
package com.abc.module.printing;

import java.io.Serializable;

/**
 * Serializable, so it can be put into an Intent extra or a Bundle; priority and expect_take_hours
 * are Strings and need parsing before any arithmetic.
 */
public class FileType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String type_name;
	private String priority;
	private String expect_take_hours;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getExpect_take_hours() {
		return expect_take_hours;
	}

	public void setExpect_take_hours(String expect_take_hours) {
		this.expect_take_hours = expect_take_hours;
	}
}
