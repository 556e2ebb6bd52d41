/*
 * Serializable student record with id, name, user id, account id, guardian name and relation text,
 * plus a select marker. All fields are Strings and are null until set. There is no logic; getters
 * return stored values as they are.
 */
package com.abc.mouble.classmanagement;

import java.io.Serializable;

public class Student implements Serializable {
	private static final long serialVersionUID = 1L;
	private String student_id;
	private String student_name;
	private String user_id;
	private String account_id;
	private String guardian_name;
	private String user_relation_name;
	/**
	 * This flag is a String, unlike the boolean flags in the printing classes. Callers must
	 * compare it with equals and allow for null.
	 */
	private String select;

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getGuardian_name() {
		return guardian_name;
	}

	public void setGuardian_name(String guardian_name) {
		this.guardian_name = guardian_name;
	}

	public String getUser_relation_name() {
		return user_relation_name;
	}

	public void setUser_relation_name(String user_relation_name) {
		this.user_relation_name = user_relation_name;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}
}
