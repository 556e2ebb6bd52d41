/*
 * Carries one department entry (id, name and sort number) plus an int ischeck flag, built either
 * empty or fully by the four-argument constructor.
 */
package com.abc.model;

public class BuMenUtil {

	/**
	 * Leaves every String field null and ischeck at 0 until the setters are called.
	 */
	public BuMenUtil() {
		super();
	}
	private String dept_id;
	private String dept_name;
	/**
	 * Held as a String, so any ordering on it compares text unless it is parsed first, putting
	 * "10" before "9".
	 */
	private String sort_no;
	private int ischeck;

	public BuMenUtil(String dept_id,
			String dept_name,
			String sort_no,int ischeck) {
		super();
		this.dept_id = dept_id;
		this.dept_name = dept_name;
		this.sort_no = sort_no;
		this.ischeck = ischeck;
	}

	public int getIscheck() {
		return ischeck;
	}

	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}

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

	public String getSort_no() {
		return sort_no;
	}

	public void setSort_no(String sort_no) {
		this.sort_no = sort_no;
	}

}
