/*
 * Read-only record of one office held by a sending teacher. It is set once by the constructor with
 * no setters or checks, so null values pass through to the getters unchanged.
 */
package com.abc.activity.jiaxiao;

/**
 * 发信教师的职务：账号、教师、职务ID与职务名称
 */
public class SearchViewOfficeBean {
	private String account_id;
	private String teacher_id;
	private String office_id;
	private String office_name;

	public SearchViewOfficeBean(String account_id, String teacher_id, String office_id, String office_name) {
		this.account_id = account_id;
		this.teacher_id = teacher_id;
		this.office_id = office_id;
		this.office_name = office_name;
	}

	public String getAccount_id() {
		return account_id;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public String getOffice_id() {
		return office_id;
	}

	public String getOffice_name() {
		return office_name;
	}
}
