/*
 * Serializable record of one student's score message, filled either field by field or all at once
 * through the six-argument constructor.
 */
package com.abc.activity.score;

import java.io.Serializable;

/**
 * One student's score SMS: who, the text, its id and whether it went out (flag 1 sent, 2 not yet
 * sent; status is the server's word for it).
 */
public class ChengjiBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String student_id;
	private String grade_student_id;
	private String sms_content;
	private String student_name;
	private String id;
	/**
	 * Flag has a getter but no setter, so only the six-argument constructor can set it; the
	 * no-argument constructor leaves it at 0, which is neither of the two documented values.
	 */
	private int flag;
	/**
	 * Status is not a constructor argument and can be filled only through its setter, so it stays
	 * null for objects built either way until then.
	 */
	private String status;

	public ChengjiBean() {
	}

	/**
	 * Copies every field except status without checking anything, so null texts pass through as
	 * they are.
	 */
	public ChengjiBean(String student_id, String grade_student_id, String sms_content, String student_name,
			String id, int flag) {
		this.student_id = student_id;
		this.grade_student_id = grade_student_id;
		this.sms_content = sms_content;
		this.student_name = student_name;
		this.id = id;
		this.flag = flag;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getGrade_student_id() {
		return grade_student_id;
	}

	public void setGrade_student_id(String grade_student_id) {
		this.grade_student_id = grade_student_id;
	}

	public String getSms_content() {
		return sms_content;
	}

	public void setSms_content(String sms_content) {
		this.sms_content = sms_content;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getFlag() {
		return flag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
