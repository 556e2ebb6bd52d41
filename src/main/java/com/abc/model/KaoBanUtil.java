/*
 * Holds class punch-card data in two shapes. The five-argument constructor builds a per-class
 * summary with the student count and the punched and unpunched counts. The six-argument one builds
 * a per-student row with a student id, times and name. That row shares grade_id, class_name and
 * punchCard_count with the summary shape. Fields the chosen constructor does not take stay null.
 */
package com.abc.model;

public class KaoBanUtil {

	private String grade_id;
	private String class_name;
	/**
	 * All three counts are Strings, so any totals or comparisons on them need parsing first, and a
	 * non-numeric value fails only then.
	 */
	private String stu_count;
	private String punchCard_count;
	private String unpunchCard_count;
	
	private String grade_student_id;
	private String times;
	private String student_name;

	/**
	 * Leaves stu_count and unpunchCard_count null; punchCard_count is the only count this form
	 * sets.
	 */
	public KaoBanUtil(String grade_student_id, String times,
			String student_name, String grade_id, String class_name,
			String punchCard_count) {
		super();
		this.grade_student_id = grade_student_id;
		this.times = times;
		this.student_name = student_name;
		this.grade_id = grade_id;
		this.class_name = class_name;
		this.punchCard_count = punchCard_count;
	}

	public String getGrade_student_id() {
		return grade_student_id;
	}

	public void setGrade_student_id(String grade_student_id) {
		this.grade_student_id = grade_student_id;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	/**
	 * Leaves grade_student_id, times and student_name null.
	 */
	public KaoBanUtil(String grade_id, String class_name, String stu_count,
			String punchCard_count, String unpunchCard_count) {
		super();
		this.grade_id = grade_id;
		this.class_name = class_name;
		this.stu_count = stu_count;
		this.punchCard_count = punchCard_count;
		this.unpunchCard_count = unpunchCard_count;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getStu_count() {
		return stu_count;
	}

	public void setStu_count(String stu_count) {
		this.stu_count = stu_count;
	}

	public String getPunchCard_count() {
		return punchCard_count;
	}

	public void setPunchCard_count(String punchCard_count) {
		this.punchCard_count = punchCard_count;
	}

	public String getUnpunchCard_count() {
		return unpunchCard_count;
	}

	public void setUnpunchCard_count(String unpunchCard_count) {
		this.unpunchCard_count = unpunchCard_count;
	}

}
