/*
 * Plain holder for one row of notice read details, combining grade and class identity, a student
 * name with its read flag, and read and unread counts at two levels.
 */
package com.abc.activity.jiaxiao;

public class TongzhiDetailBean {
	
	private int grade_no;
	private String class_id;
	private String class_name;
	/**
	 * Class-level counts are not taken by the constructor; they start at 0 until their setters are
	 * called.
	 */
	private int classRead;
	private int classUnread;
	private String student_name;
	private int read_flag;
	private int read;
	private int unread;
	
	/**
	 * Fills seven of the nine fields; read and unread are separate from classRead and classUnread.
	 */
	public TongzhiDetailBean(int grade_no, String class_id,
			String class_name, String student_name,int read_flag,int read,int unread) {
		this.grade_no = grade_no;
		this.class_id = class_id;
		this.class_name = class_name;
		this.student_name = student_name;
		this.read_flag = read_flag;
		this.read = read;
		this.unread = unread;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}


	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public int getRead_flag() {
		return read_flag;
	}

	public void setRead_flag(int read_flag) {
		this.read_flag = read_flag;
	}

	public int getGrade_no() {
		return grade_no;
	}

	public void setGrade_no(int grade_no) {
		this.grade_no = grade_no;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public int getClassRead() {
		return classRead;
	}

	public void setClassRead(int classRead) {
		this.classRead = classRead;
	}

	public int getClassUnread() {
		return classUnread;
	}

	public void setClassUnread(int classUnread) {
		this.classUnread = classUnread;
	}
	
}
