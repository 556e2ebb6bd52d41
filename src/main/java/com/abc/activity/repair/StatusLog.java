/*
 * Serializable holder of one status entry with an operator (type, name, number), a time, a
 * description, an external flag and a director with a number. Every field is a String that is set
 * and read through plain accessors, with no checks or defaults, so any field stays null until it
 * is set.
 */
package com.abc.activity.repair;

import java.io.Serializable;

public class StatusLog implements Serializable {
	/**
	 * Keeps the serial form stable while the fields stay the same, so stored or passed instances
	 * can still be read back.
	 */
	private static final long serialVersionUID = 1L;
	private String status;
	private String operator_type;
	private String operator;
	private String operator_number;
	/**
	 * Time is kept as the text it was given; nothing here parses it or checks its format.
	 */
	private String time;
	private String description;
	private String is_external;
	private String director;
	private String director_number;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOperator_type() {
		return operator_type;
	}

	public void setOperator_type(String operator_type) {
		this.operator_type = operator_type;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getOperator_number() {
		return operator_number;
	}

	public void setOperator_number(String operator_number) {
		this.operator_number = operator_number;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIs_external() {
		return is_external;
	}

	public void setIs_external(String is_external) {
		this.is_external = is_external;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getDirector_number() {
		return director_number;
	}

	public void setDirector_number(String director_number) {
		this.director_number = director_number;
	}
}
