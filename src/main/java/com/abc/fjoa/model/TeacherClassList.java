/*
 * Plain bean for one class a teacher teaches, with its grade and course, filled through its
 * setters. Every field, ids included, is a String, so compare values with equals rather than as
 * numbers.
 */
package com.abc.fjoa.model;

/**
 * 教师本学期任教的一个班级（及所教课程）。
 */
public class TeacherClassList {
	private String class_id;
	private String class_name;
	private String grade_id;
	private String grade_no;
	/**
	 * This is a String flag, so test it with "0".equals(...) rather than ==; a flag that was never
	 * set stays null.
	 */
	private String is_class_teacher;// 0 不是班主任
	private String course_id;
	private String course_name;

	public String getClass_id() { return class_id; }
	public void setClass_id(String class_id) { this.class_id = class_id; }
	public String getClass_name() { return class_name; }
	public void setClass_name(String class_name) { this.class_name = class_name; }
	public String getGrade_id() { return grade_id; }
	public void setGrade_id(String grade_id) { this.grade_id = grade_id; }
	public String getGrade_no() { return grade_no; }
	public void setGrade_no(String grade_no) { this.grade_no = grade_no; }
	public String getIs_class_teacher() { return is_class_teacher; }
	public void setIs_class_teacher(String is_class_teacher) { this.is_class_teacher = is_class_teacher; }
	public String getCourse_id() { return course_id; }
	public void setCourse_id(String course_id) { this.course_id = course_id; }
	public String getCourse_name() { return course_name; }
	public void setCourse_name(String course_name) { this.course_name = course_name; }
}
