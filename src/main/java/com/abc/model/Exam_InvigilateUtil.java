/*
 * Holds exam and invigilation data as strings, in three shapes picked by the constructor. One
 * shape is an invigilation id with its name. Another is a course's exam date, start, end and time
 * id. The third is a seating record with teacher, place and exam name. Fields a constructor does
 * not take stay null. Only exam_invigilate_id, exam_invigilate_name and exam_time_id have setters,
 * so the other fields are fixed once built.
 */
package com.abc.model;

public class Exam_InvigilateUtil {

	private String exam_invigilate_id;// 监考id
	private String exam_invigilate_name;// 监考名
	
	private String course_name;//课程名
	private String exam_date;//考试时间 年月日 
	private String exam_begin_time;//开始时间
	private String exam_end_time;//结束时间
	private String exam_time_id;//考试时间id
	
	/**
	 * These four are set only by the eight-argument constructor and have getters but no setters.
	 */
	private String seat_layout_kaoshi_id;
	private String teacher_name;
	private String exam_place;
	private String kaoshi_name;

	/**
	 * Leaves the invigilation and seating fields null; exam_time_id is set only here or through
	 * its setter.
	 */
	public Exam_InvigilateUtil(String course_name, String exam_date,
			String exam_begin_time, String exam_end_time, String exam_time_id) {
		super();
		this.course_name = course_name;
		this.exam_date = exam_date;
		this.exam_begin_time = exam_begin_time;
		this.exam_end_time = exam_end_time;
		this.exam_time_id = exam_time_id;
	}

	/**
	 * Unlike the five-argument form, this one takes no exam_time_id, so getExam_time_id returns
	 * null for objects built here until setExam_time_id is called.
	 */
	public Exam_InvigilateUtil(String seat_layout_kaoshi_id,
			String teacher_name, String course_name, String exam_date,
			String exam_begin_time, String exam_end_time, String exam_place,
			String kaoshi_name) {
		super();
		this.seat_layout_kaoshi_id = seat_layout_kaoshi_id;
		this.teacher_name = teacher_name;
		this.course_name = course_name;
		this.exam_date = exam_date;
		this.exam_begin_time = exam_begin_time;
		this.exam_end_time = exam_end_time;
		this.exam_place = exam_place;
		this.kaoshi_name = kaoshi_name;
	}

	public String getExam_time_id() {
		return exam_time_id;
	}

	public void setExam_time_id(String exam_time_id) {
		this.exam_time_id = exam_time_id;
	}

	public Exam_InvigilateUtil(String exam_invigilate_id,
			String exam_invigilate_name) {
		super();
		this.exam_invigilate_id = exam_invigilate_id;
		this.exam_invigilate_name = exam_invigilate_name;
	}
	
	public String getExam_invigilate_id() {
		return exam_invigilate_id;
	}

	public void setExam_invigilate_id(String exam_invigilate_id) {
		this.exam_invigilate_id = exam_invigilate_id;
	}

	public String getExam_invigilate_name() {
		return exam_invigilate_name;
	}

	public void setExam_invigilate_name(String exam_invigilate_name) {
		this.exam_invigilate_name = exam_invigilate_name;
	}

	public String getSeat_layout_kaoshi_id() {
		return seat_layout_kaoshi_id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getExam_date() {
		return exam_date;
	}

	public String getExam_begin_time() {
		return exam_begin_time;
	}

	public String getExam_end_time() {
		return exam_end_time;
	}

	public String getExam_place() {
		return exam_place;
	}

	public String getKaoshi_name() {
		return kaoshi_name;
	}

	

}
