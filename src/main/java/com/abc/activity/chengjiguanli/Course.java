/*
 * Serializable pair of a course's id and display name, both strings, with plain getters and
 * setters and no checks.
 */
package com.abc.activity.chengjiguanli;

import java.io.Serializable;

public class Course implements Serializable {
	private static final long serialVersionUID = 1L;
	private String course_id;
	private String course_name;

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
}
