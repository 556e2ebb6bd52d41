/*
 * Holds one student's exam seating entry: the student's id, school number, name and class, with
 * the layout, exam name, place, seat number and admission number for that exam. A single
 * constructor fills all nine fields, and each field has a getter and setter. A field is null only
 * if the caller passes null for it. school_no and kaoshi_seat_no are separate values and must not
 * be used in place of each other.
 */
package com.abc.model;

public class Kaoshi_StuUtil {

	private String student_id;//学生id
	private String school_no;//学号
	private String student_name;//学生名
	private String class_name;//班级名
    private String seat_layout_name;//考试座位布局
    private String kaoshi_name;//考试名
    private String exam_place;//考试地点
    private String kaoshi_seat_no;//座位号
    /**
     * Stored as a String, so any leading zeros or letters are kept exactly as given.
     */
    private String exam_admission_no;//准考证号
    
	/**
	 * Arguments follow field order exactly, and all nine are Strings, so a swap between neighbours
	 * such as exam_place and kaoshi_seat_no compiles silently.
	 */
	public Kaoshi_StuUtil(String student_id, String school_no,
			String student_name, String class_name, String seat_layout_name,
			String kaoshi_name, String exam_place, String kaoshi_seat_no,
			String exam_admission_no) {
		super();
		this.student_id = student_id;
		this.school_no = school_no;
		this.student_name = student_name;
		this.class_name = class_name;
		this.seat_layout_name = seat_layout_name;
		this.kaoshi_name = kaoshi_name;
		this.exam_place = exam_place;
		this.kaoshi_seat_no = kaoshi_seat_no;
		this.exam_admission_no = exam_admission_no;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getSchool_no() {
		return school_no;
	}

	public void setSchool_no(String school_no) {
		this.school_no = school_no;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getSeat_layout_name() {
		return seat_layout_name;
	}

	public void setSeat_layout_name(String seat_layout_name) {
		this.seat_layout_name = seat_layout_name;
	}

	public String getKaoshi_name() {
		return kaoshi_name;
	}

	public void setKaoshi_name(String kaoshi_name) {
		this.kaoshi_name = kaoshi_name;
	}

	public String getExam_place() {
		return exam_place;
	}

	public void setExam_place(String exam_place) {
		this.exam_place = exam_place;
	}

	public String getKaoshi_seat_no() {
		return kaoshi_seat_no;
	}

	public void setKaoshi_seat_no(String kaoshi_seat_no) {
		this.kaoshi_seat_no = kaoshi_seat_no;
	}

	public String getExam_admission_no() {
		return exam_admission_no;
	}

	public void setExam_admission_no(String exam_admission_no) {
		this.exam_admission_no = exam_admission_no;
	}
	

}
