/*
 * Pairs a teacher id with a message string, both set by the constructor and changeable through
 * setters, with no checks on either.
 */
package com.abc.model;

public class KaoPingUtil {

	private String teacher_id;
	private String msg;

	public KaoPingUtil(String teacher_id, String msg) {
		super();
		this.teacher_id = teacher_id;
		this.msg = msg;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
