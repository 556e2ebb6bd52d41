/*
 * Serializable carrier for one exam's settings: ids, names, dates, score ceiling, the exam's
 * classes as BanJi and its teachers as Teacher. All values are plain fields with getters and
 * setters. The object is filled field by field and runs no checks of its own.
 */
package com.abc.activity.chengjiguanli;

import java.io.Serializable;
import java.util.List;

/**
 * An exam (stu_exam) of the score-entry screens, with its classes and its teachers; handed from
 * screen to screen as the "addClass" extra.
 */
public class AddClass implements Serializable {
	/**
	 * Fixed serialization id; fields added later read back as null or zero from older streams.
	 */
	private static final long serialVersionUID = 1L;
	private String stu_exam_id;
	private String stu_exam_name;
	private String course_id;
	private String course_name;
	private String stu_exam_type_id;
	private String grade_no;
	/**
	 * The only int among the ids here. BanJi keeps grade_id as a string, so moving a grade id
	 * between them needs parsing or formatting.
	 */
	private int grade_id;
	private String grade_name;
	private String begin_date;
	private String end_date;
	private String remark;
	/**
	 * Class ids as one string beside mList. Nothing here keeps the two in step, so whoever changes
	 * one must update the other.
	 */
	private String class_id_list;
	private String user_id;
	/**
	 * Separate from user_id and from tList; none of the three is derived from another in this
	 * class.
	 */
	private String user_ids;
	/**
	 * Kept as text, so any numeric check must parse it first.
	 */
	private String full_score;
	/**
	 * Both lists are held by reference, and serialization writes their contents with the exam.
	 * BanJi, Teacher and the List implementation used must therefore all be Serializable.
	 */
	private List<BanJi> mList;
	private List<Teacher> tList;

	public String getStu_exam_id() {
		return stu_exam_id;
	}

	public void setStu_exam_id(String stu_exam_id) {
		this.stu_exam_id = stu_exam_id;
	}

	public String getStu_exam_name() {
		return stu_exam_name;
	}

	public void setStu_exam_name(String stu_exam_name) {
		this.stu_exam_name = stu_exam_name;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getStu_exam_type_id() {
		return stu_exam_type_id;
	}

	public void setStu_exam_type_id(String stu_exam_type_id) {
		this.stu_exam_type_id = stu_exam_type_id;
	}

	public String getGrade_no() {
		return grade_no;
	}

	public void setGrade_no(String grade_no) {
		this.grade_no = grade_no;
	}

	public int getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(int grade_id) {
		this.grade_id = grade_id;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getClass_id_list() {
		return class_id_list;
	}

	public void setClass_id_list(String class_id_list) {
		this.class_id_list = class_id_list;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_ids() {
		return user_ids;
	}

	public void setUser_ids(String user_ids) {
		this.user_ids = user_ids;
	}

	public String getFull_score() {
		return full_score;
	}

	public void setFull_score(String full_score) {
		this.full_score = full_score;
	}

	public List<BanJi> getmList() {
		return mList;
	}

	public void setmList(List<BanJi> mList) {
		this.mList = mList;
	}

	public List<Teacher> gettList() {
		return tList;
	}

	public void settList(List<Teacher> tList) {
		this.tList = tList;
	}
}
