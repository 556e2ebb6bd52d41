/*
 * Holds one student's score record for an exam, plus display fields such as ranks, averages and
 * visibility, and can be passed between components through serialization. Every value, numbers
 * included, is kept as a String exactly as set. The accessors neither check nor convert anything,
 * so parsing a score or rank is left to the caller, and unset fields read as null.
 */
package com.abc.activity.chengjiguanli;

import java.io.Serializable;

public class StudentExp implements Serializable {
	/**
	 * Deserializing data written under a different value fails with InvalidClassException, so
	 * change this only when older serialized instances no longer need to load.
	 */
	private static final long serialVersionUID = -3971309766046073054L;
	String stu_ability_score_id;// 能力审阅序列
	String grade_student_id;// 序列号
	String student_id;// 学生ID编号
	String grade_id;// 年段ID编号
	String stu_exam_id;// 考试序列号
	String student_name;// 学生名字
	String seat_no;// 学号
	String school_no;// 学校学号
	String score;// 分数
	String score_type;// 成绩类型
	String remark;// 备注
	String last_update_time;// 上次更新时间
	String assist_score;// 分数（辅助属性）

	/* 一下属性是显示成绩的 */
	String visible;// 是否可见
	String parent_visible; // 家长是否可见
	String position_actual_percent;// 位置百分比(实际总数)
	String position_percent;// 位置百分比
	String class_name;// 班级名称
	String average; // 平均分
	String course_name;// 课程名称
	String class_rank;// 班级排名
	String grade_rank;// 年段排名
	String course_id;
	String results;
	String comment;
	
	String notice;// 留言
	/**
	 * These accessors come before the isSMS field they use; Java allows members in any order.
	 */
	public String getIsSMS() {
		return isSMS;
	}

	public void setIsSMS(String isSMS) {
		this.isSMS = isSMS;
	}

	/**
	 * Holds whatever string setIsSMS receives, with no fixed set of values enforced here.
	 */
	String isSMS;

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getResults() {
		return results;
	}

	public void setResults(String results) {
		this.results = results;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getGrade_rank() {
		return grade_rank;
	}

	public void setGrade_rank(String grade_rank) {
		this.grade_rank = grade_rank;
	}

	public String getClass_rank() {
		return class_rank;
	}

	public void setClass_rank(String class_rank) {
		this.class_rank = class_rank;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getPosition_percent() {
		return position_percent;
	}

	public void setPosition_percent(String position_percent) {
		this.position_percent = position_percent;
	}

	public String getPosition_actual_percent() {
		return position_actual_percent;
	}

	public void setPosition_actual_percent(String position_actual_percent) {
		this.position_actual_percent = position_actual_percent;
	}

	public String getParent_visible() {
		return parent_visible;
	}

	public void setParent_visible(String parent_visible) {
		this.parent_visible = parent_visible;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getGrade_student_id() {
		return grade_student_id;
	}

	public void setGrade_student_id(String grade_student_id) {
		this.grade_student_id = grade_student_id;
	}

	public String getStu_ability_score_id() {
		return stu_ability_score_id;
	}

	public void setStu_ability_score_id(String stu_ability_score_id) {
		this.stu_ability_score_id = stu_ability_score_id;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getStu_exam_id() {
		return stu_exam_id;
	}

	public void setStu_exam_id(String stu_exam_id) {
		this.stu_exam_id = stu_exam_id;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getSeat_no() {
		return seat_no;
	}

	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}

	public String getSchool_no() {
		return school_no;
	}

	public void setSchool_no(String school_no) {
		this.school_no = school_no;
	}

	/**
	 * Returns the score text as set, or null until setScore is called.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore_type() {
		return score_type;
	}

	public void setScore_type(String score_type) {
		this.score_type = score_type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returned exactly as stored; no date format is parsed or applied here.
	 */
	public String getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}

	/**
	 * Kept apart from score; setting one never changes the other.
	 */
	public String getAssist_score() {
		return assist_score;
	}

	public void setAssist_score(String assist_score) {
		this.assist_score = assist_score;
	}

}
