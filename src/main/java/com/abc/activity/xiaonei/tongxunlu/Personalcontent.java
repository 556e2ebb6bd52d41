/*
 * Holds one contact entry: a letter, department name, mobile number, user and teacher ids, name,
 * industry_no, sex, sort number and picture name, plus an int check flag and a public boolean
 * isselect. It is Serializable with a fixed serialVersionUID, so serialized instances stay
 * readable as long as the fields stay compatible.
 */
package com.abc.activity.xiaonei.tongxunlu;

import java.io.Serializable;

public class Personalcontent implements Serializable {
	/**
	 * Changing this ID makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5018738888764901212L;
	/**
	 * isselect is a public field with no accessor and is serialized with the private fields;
	 * nothing here ties it to ischeck.
	 */
	public boolean isselect;
	private String letter, dept_name, mobile_number, user_id, teacher_id,
			teacher_name, industry_no, sex, sort_no, pic_name;
	
	/**
	 * Starts at 0 when the no-arg constructor is used.
	 */
	private int ischeck;

	public int getIscheck() {
		return ischeck;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

	public Personalcontent() {
		super();
	}

	/**
	 * The parameter order differs from BumenPersonBean's constructor: letter and dept_name come
	 * first and teacher_id comes after user_id, so copying values between the two means matching
	 * each argument by name.
	 */
	public Personalcontent(String letter, String dept_name,
			String mobile_number, String user_id, String teacher_id,
			String teacher_name, String industry_no,
			String sex, String sort_no, String pic_name,int ischeck) {
		super();
		this.letter = letter;
		this.dept_name = dept_name;
		this.mobile_number = mobile_number;
		this.user_id = user_id;
		this.teacher_id = teacher_id;
		this.teacher_name = teacher_name;
		this.industry_no = industry_no;
		this.sex = sex;
		this.sort_no = sort_no;
		this.pic_name = pic_name;
		this.ischeck = ischeck;
	}

	 

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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
 

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSort_no() {
		return sort_no;
	}

	public void setSort_no(String sort_no) {
		this.sort_no = sort_no;
	}

	public String getPic_name() {
		return pic_name;
	}

	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}

}
