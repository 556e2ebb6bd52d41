/*
 * Immutable record of one receipt entry, filled once by the constructor with no setters or checks,
 * so any change means building a new object.
 */
package com.abc.activity.jiaxiao;

/**
 * 回执中的一位家长（或教师）：学生名、电话、账号、已读标记与回复内容
 */
public class HuizhiPerson {
	private String student_name;
	private String mobile_number;
	private String account_id;
	/**
	 * Stored as the raw int received; nothing here gives its values a meaning.
	 */
	private int read_flag;
	private String content;

	public HuizhiPerson(String student_name, String mobile_number, String account_id, int read_flag, String content) {
		this.student_name = student_name;
		this.mobile_number = mobile_number;
		this.account_id = account_id;
		this.read_flag = read_flag;
		this.content = content;
	}

	public String getStudent_name() {
		return student_name;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public String getAccount_id() {
		return account_id;
	}

	public int getRead_flag() {
		return read_flag;
	}

	public String getContent() {
		return content;
	}
}
