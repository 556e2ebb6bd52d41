/*
 * Holds one row of class attendance data as plain strings, in one of two shapes chosen by the
 * constructor. The eleven-argument constructor fills a per-student record: name, class, seat
 * number, date, section, state code, and user and grade ids. It leaves attendance_state_code and
 * counts null. The three-argument constructor fills only a state code, its name and a count, as
 * for a per-state tally, and leaves every student field null. attendance_state is the one field
 * both shapes set, so code reading a row must know which constructor built it before trusting any
 * other getter.
 */
package com.abc.model;

public class BanKaoDUtil {
	private String attendance_state_code;// 考勤代码
	private String attendance_state;// 考勤状态名
	private String counts;// 数量
	private String student_name;// 学生名
	private String stu_class_attendance_id;// 考情id
	private String class_name;//班级名
	private String seat_no;//学号
	private String attend_class_dt;//考勤时间
	private String class_section_name;//考勤节次
	 
	/**
	 * This is a separate field from attendance_state_code above: only the eleven-argument
	 * constructor sets this one, and only the three-argument constructor sets that one.
	 */
	private String attend_state_code;//考勤代码
	private String user_id;//用户id
	private String grade_id;//年级id
	 
	private String class_section;//节次
	
	/**
	 * Argument order differs from field order: class_section comes before class_section_name, and
	 * attend_state_code, user_id and grade_id come last, so swapping two adjacent Strings still
	 * compiles.
	 */
	public BanKaoDUtil(String attendance_state, String student_name,
			String stu_class_attendance_id, String class_name, String seat_no,
			String attend_class_dt, String class_section,
			String class_section_name ,String attend_state_code,String user_id,String grade_id) {
		super();
		this.attendance_state = attendance_state;
		this.student_name = student_name;
		this.stu_class_attendance_id = stu_class_attendance_id;
		this.class_name = class_name;
		this.seat_no = seat_no;
		this.attend_class_dt = attend_class_dt;
		this.class_section = class_section;
		this.class_section_name = class_section_name;
		this.attend_state_code=attend_state_code;
		this.user_id=user_id;
		this.grade_id=grade_id;
	}

	
	/**
	 * counts is kept as a String, so callers that sum or compare tallies must parse it themselves,
	 * and a non-numeric value fails only at that point.
	 */
	public BanKaoDUtil(String attendance_state_code, String attendance_state,
			String counts) {
		super();
		this.attendance_state_code = attendance_state_code;
		this.attendance_state = attendance_state;
		this.counts = counts;
	}


	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getStu_class_attendance_id() {
		return stu_class_attendance_id;
	}

	public void setStu_class_attendance_id(String stu_class_attendance_id) {
		this.stu_class_attendance_id = stu_class_attendance_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getSeat_no() {
		return seat_no;
	}

	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}

	public String getAttend_class_dt() {
		return attend_class_dt;
	}

	public void setAttend_class_dt(String attend_class_dt) {
		this.attend_class_dt = attend_class_dt;
	}

	public String getClass_section() {
		return class_section;
	}

	public void setClass_section(String class_section) {
		this.class_section = class_section;
	}

	public String getClass_section_name() {
		return class_section_name;
	}

	public void setClass_section_name(String class_section_name) {
		this.class_section_name = class_section_name;
	}

	public String getAttend_state_code() {
		return attend_state_code;
	}

	public void setAttend_state_code(String attend_state_code) {
		this.attend_state_code = attend_state_code;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getAttendance_state_code() {
		return attendance_state_code;
	}

	public void setAttendance_state_code(String attendance_state_code) {
		this.attendance_state_code = attendance_state_code;
	}

	public String getAttendance_state() {
		return attendance_state;
	}

	public void setAttendance_state(String attendance_state) {
		this.attendance_state = attendance_state;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	

}
