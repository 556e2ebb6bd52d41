/*
 * Serializable class row holding an id, a name, a grade id and a status, all as strings. As an
 * element of AddClass's list, it is written out with that exam.
 */
package com.abc.activity.chengjiguanli;

import java.io.Serializable;

public class BanJi implements Serializable {
	private static final long serialVersionUID = 1L;
	private String class_id;
	private String class_name;
	/**
	 * A string here, while AddClass stores grade_id as an int.
	 */
	private String grade_id;
	private String status;

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
