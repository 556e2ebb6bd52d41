/*
 * Carries one exam-score record in one of two shapes. One is an exam-list entry: year, grade,
 * term, exam number and name, dates, and whether scores are out. The other is a per-student score
 * row: class, numbers, name, sex, total, rank and a map of further values. Each constructor fills
 * only its own group of fields, and the two groups share stu_exam_id. The other group stays null,
 * so code that reads a record must know which shape it holds. Every value, scores and dates
 * included, is kept as a String, so no parsing happens here.
 */
package com.abc.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 应试成绩实体类
 */
public class ScoreUtil implements Serializable{

	/**
	 * Fixes the serialized form's version; a stream written with a different value fails to
	 * deserialize into this class.
	 */
	private static final long serialVersionUID = -65562749660826690L;
	/**
	 * 标准考试列表参数
	 */
	private String stu_exam_id;//标准考试ID
	private String school_year;//学年
	private String grade_name;//年级
	private String school_term;//学期
	private String stu_exam_no;//考试期次
	private String stu_exam_name;//考试名称
	private String begin_date;//开始日期
	private String end_date;//结束日期
	/**
	 * hasScore is a String rather than a boolean, so its meaning depends on the values the code
	 * building the list entry puts in.
	 */
	private String hasScore;//是否已出成绩
	
	
	/**
	 * 标准考试成绩参数
	 */
	private String grade_id;//年级ID
	private String grade_student_id;//年级学生ID
	private String class_name;//班级名称
	private String class_no;//班级编号
	private String school_no;//学号
	private String seat_no;//座号
	private String student_name;//学生姓名
	private String sex;//性别
	private String total_score;//总分
	/**
	 * The map is stored by reference from the constructor or setter, so later changes to the
	 * caller's map show through getHash. Its keys and values are whatever the caller supplied.
	 */
	private HashMap<String, String> hash;
	private String student_id;//学生ID
	private String temporary_name;
	private String temporary_id;
	/**
	 * class_rank is text like total_score, so sorting on it as a String puts "10" before "9";
	 * numeric order needs parsing by the caller.
	 */
	private String class_rank;//班级排名
	

	/**
	 * 标准考试成绩
	 */
	public ScoreUtil(String stu_exam_id, String grade_id,
			String grade_student_id, String class_name, String class_no,
			String school_no, String seat_no, String student_name, String sex,
			String total_score, HashMap<String, String> hash,
			String student_id, String temporary_name, String temporary_id,
			String class_rank) {
		// Builds the score-row shape, leaving school_year, grade_name, school_term, stu_exam_no,
		// stu_exam_name, begin_date, end_date and hasScore null.
		super();
		this.stu_exam_id = stu_exam_id;
		this.grade_id = grade_id;
		this.grade_student_id = grade_student_id;
		this.class_name = class_name;
		this.class_no = class_no;
		this.school_no = school_no;
		this.seat_no = seat_no;
		this.student_name = student_name;
		this.sex = sex;
		this.total_score = total_score;
		this.hash = hash;
		this.student_id = student_id;
		this.temporary_name = temporary_name;
		this.temporary_id = temporary_id;
		this.class_rank = class_rank;
	}

	/**
	 * 标准考试列表
	 */
	public ScoreUtil(String stu_exam_id, String school_year,
			String grade_name, String school_term, String stu_exam_no,
			String stu_exam_name, String begin_date, String end_date,
			String hasScore) {
		// Builds the exam-list shape, leaving every score-row field null, including hash, so
		// getHash returns null on such an entry.
		super();
		this.stu_exam_id = stu_exam_id;
		this.school_year = school_year;
		this.grade_name = grade_name;
		this.school_term = school_term;
		this.stu_exam_no = stu_exam_no;
		this.stu_exam_name = stu_exam_name;
		this.begin_date = begin_date;
		this.end_date = end_date;
		this.hasScore = hasScore;
	}

	public String getClass_rank() {
		return class_rank;
	}

	public void setClass_rank(String class_rank) {
		this.class_rank = class_rank;
	}

	public String getTemporary_name() {
		return temporary_name;
	}

	public void setTemporary_name(String temporary_name) {
		this.temporary_name = temporary_name;
	}

	public String getTemporary_id() {
		return temporary_id;
	}

	public void setTemporary_id(String temporary_id) {
		this.temporary_id = temporary_id;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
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

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_no() {
		return class_no;
	}

	public void setClass_no(String class_no) {
		this.class_no = class_no;
	}

	public String getSchool_no() {
		return school_no;
	}

	public void setSchool_no(String school_no) {
		this.school_no = school_no;
	}

	public String getSeat_no() {
		return seat_no;
	}

	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTotal_score() {
		return total_score;
	}

	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}

	/**
	 * Returns the stored map itself, so edits made through it change this record.
	 */
	public HashMap<String, String> getHash() {
		return hash;
	}

	public void setHash(HashMap<String, String> hash) {
		this.hash = hash;
	}

	public String getStu_exam_id() {
		return stu_exam_id;
	}

	public void setStu_exam_id(String stu_exam_id) {
		this.stu_exam_id = stu_exam_id;
	}

	public String getSchool_year() {
		return school_year;
	}

	public void setSchool_year(String school_year) {
		this.school_year = school_year;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public String getSchool_term() {
		return school_term;
	}

	public void setSchool_term(String school_term) {
		this.school_term = school_term;
	}

	public String getStu_exam_no() {
		return stu_exam_no;
	}

	public void setStu_exam_no(String stu_exam_no) {
		this.stu_exam_no = stu_exam_no;
	}

	public String getStu_exam_name() {
		return stu_exam_name;
	}

	public void setStu_exam_name(String stu_exam_name) {
		this.stu_exam_name = stu_exam_name;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getHasScore() {
		return hasScore;
	}

	public void setHasScore(String hasScore) {
		this.hasScore = hasScore;
	}
	
	
	
}
