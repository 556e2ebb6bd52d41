/*
 * Serializable record of one print status step: the status, who made the change and the time, all
 * held as plain Strings.
 */
package com.abc.module.printing;

import java.io.Serializable;

public class PrintStatusLog implements Serializable {
	/**
	 * With the UID fixed, serialized copies still load after fields are added; new fields come
	 * back null.
	 */
	private static final long serialVersionUID = 1L;
	private String status;
	private String operator;
	private String time;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
