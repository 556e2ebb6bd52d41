/*
 * Serializable record of one person row with department, identity, contact and picture fields, all
 * strings with plain getters and setters.
 */
package com.abc.activity.addressbook;

import java.io.Serializable;

/**
 * A teacher of a department in the address book; select is "1" when picked, else "0".
 */
public class Personnel implements Serializable {

	/**
	 * Fixed serialization id, so Java serialization treats this class as one version even after
	 * fields change. Fields missing from a stream read back as null, not as their initializers.
	 */
	private static final long serialVersionUID = 1L;

	private String dept_id;
	private String dept_name;
	private String teacher_id;
	private String teacher_name;
	private String sex;
	private String industry_no;
	private String user_id;
	private String mobile_number;
	private String pic_name;
	/**
	 * Starts as "0", so a newly built object reads as not picked until setSelect stores "1". It is
	 * a string, so a check must compare text, not a boolean.
	 */
	private String select = "0";
	private String dept_tag;

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIndustry_no() {
		return industry_no;
	}

	public void setIndustry_no(String industry_no) {
		this.industry_no = industry_no;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getPic_name() {
		return pic_name;
	}

	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public void setDept_tag(String dept_tag) {
		this.dept_tag = dept_tag;
	}
}
