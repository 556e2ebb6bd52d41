/*
 * Serializable pair of a teacher's display name and user id. AddClass serializes a list of these,
 * so this class must stay Serializable.
 */
package com.abc.activity.chengjiguanli;

import java.io.Serializable;

public class Teacher implements Serializable {
	private static final long serialVersionUID = 1L;
	private String teacher_name;
	private String user_id;

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
