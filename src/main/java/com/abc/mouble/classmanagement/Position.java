/*
 * Serializable data record for a position entry: job and job type, the class and grade, the
 * student, term and year, status, remark and score. Every field is a String and stays null until
 * its setter runs. There is no logic: each getter returns exactly what its setter stored, and
 * nothing checks that related ids agree. JobClassification holds a list of these under a name.
 */
package com.abc.mouble.classmanagement;

import java.io.Serializable;

public class Position implements Serializable {
	/**
	 * Fixed at 1, so saved or passed copies still load after fields are added; new fields read
	 * back as null. Changing a field's type would break that.
	 */
	private static final long serialVersionUID = 1L;
	private String job_name;
	private String job_id;
	private String stu_job_id;
	private String class_name;
	private String classid;
	private String student_name;
	private String status;
	private String real_name;
	private String remark;
	/**
	 * Stored as text; any arithmetic or sorting on it needs parsing by the caller, who must also
	 * handle null or empty values.
	 */
	private String score;
	/**
	 * Kept as raw text, like leave_time; no date format is checked or converted here.
	 */
	private String insert_time;
	/**
	 * school_year and school_term are both Strings here, unlike the int term kept on the
	 * application object, so comparisons need conversion.
	 */
	private String school_year;
	private String school_term;
	/**
	 * Held beside classid and grade_student_id with no link enforced between them; a caller that
	 * changes one must update the others.
	 */
	private String grade_id;
	private String grade_student_id;
	private String student_id;
	private String leave_time;
	private String job_type_name;
	private String job_type_id;
	/**
	 * peoples and students are also plain text; this class neither parses nor validates them.
	 */
	private String peoples;
	private String students;

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getStu_job_id() {
		return stu_job_id;
	}

	public void setStu_job_id(String stu_job_id) {
		this.stu_job_id = stu_job_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getInsert_time() {
		return insert_time;
	}

	public void setInsert_time(String insert_time) {
		this.insert_time = insert_time;
	}

	public String getSchool_year() {
		return school_year;
	}

	public void setSchool_year(String school_year) {
		this.school_year = school_year;
	}

	public String getSchool_term() {
		return school_term;
	}

	public void setSchool_term(String school_term) {
		this.school_term = school_term;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getGrade_student_id() {
		return grade_student_id;
	}

	public void setGrade_student_id(String grade_student_id) {
		this.grade_student_id = grade_student_id;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getLeave_time() {
		return leave_time;
	}

	public void setLeave_time(String leave_time) {
		this.leave_time = leave_time;
	}

	public String getJob_type_name() {
		return job_type_name;
	}

	public void setJob_type_name(String job_type_name) {
		this.job_type_name = job_type_name;
	}

	public String getJob_type_id() {
		return job_type_id;
	}

	public void setJob_type_id(String job_type_id) {
		this.job_type_id = job_type_id;
	}

	public String getPeoples() {
		return peoples;
	}

	public void setPeoples(String peoples) {
		this.peoples = peoples;
	}

	public String getStudents() {
		return students;
	}

	public void setStudents(String students) {
		this.students = students;
	}
}
