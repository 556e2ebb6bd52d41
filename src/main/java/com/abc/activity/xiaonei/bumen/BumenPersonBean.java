/*
 * Carries one person in a department contact list: teacher and user ids, name, industry_no, sort
 * number, mobile number, sex and picture name as strings, plus two int check flags and a public
 * boolean isselect. It is filled either all at once through the full constructor or field by field
 * through setters, and BumenBean keeps a list of these for each department.
 */
package com.abc.activity.xiaonei.bumen;

/**
 * 部门人员联系人
 */
public class BumenPersonBean {
	/**
	 * isselect is public with no accessor, so callers read and write it directly; nothing here
	 * keeps it in step with the two int check fields.
	 */
	public boolean isselect;
	private String teacher_id, teacher_name, industry_no, user_id, sort_no,
			mobile_number, sex, pic_name;
	 
	/**
	 * Both flags start at 0; the constructor sets only ischeck, so shortIscheck changes only
	 * through its setter.
	 */
	private int ischeck,shortIscheck;
	public BumenPersonBean() {
		super();
	}
	 
	/**
	 * Takes every string field and ischeck in one call; the String parameters sit side by side, so
	 * swapping two of them still compiles.
	 */
	public BumenPersonBean(String teacher_id, String teacher_name,
			String industry_no, String user_id, String sort_no,
			String mobile_number, String sex, String pic_name, int ischeck) {
		super();
		this.teacher_id = teacher_id;
		this.teacher_name = teacher_name;
		this.industry_no = industry_no;
		this.user_id = user_id;
		this.sort_no = sort_no;
		this.mobile_number = mobile_number;
		this.sex = sex;
		this.pic_name = pic_name;
		this.ischeck = ischeck;
	}

	public int getShortIscheck() {
		return shortIscheck;
	}

	public void setShortIscheck(int shortIscheck) {
		this.shortIscheck = shortIscheck;
	}

	public int getIscheck() {
		return ischeck;
	}
	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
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
	public String getSort_no() {
		return sort_no;
	}
	public void setSort_no(String sort_no) {
		this.sort_no = sort_no;
	}
	public String getMobile_number() {
		return mobile_number;
	}
	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getPic_name() {
		return pic_name;
	}
	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}
	 
}
