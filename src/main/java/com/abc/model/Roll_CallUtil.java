/*
 * Holds one attendance row as seven String fields, set together by the single constructor and
 * changed one at a time through setters. No field is derived or validated, so each getter returns
 * exactly what was last stored, including null.
 */
package com.abc.model;

public class Roll_CallUtil {
	/**
	 * All seven parameters are Strings, so arguments passed in the wrong order still compile and
	 * silently land in the wrong fields; with no no-argument constructor, every instance starts
	 * from this full set.
	 */
	public Roll_CallUtil(String student_name, String student_id,
			String class_name, String attendance_state,
			String stu_class_attendance_id, String class_section,
			String attend_class_dt) {
		super();
		this.student_name = student_name;
		this.student_id = student_id;
		this.class_name = class_name;
		this.attendance_state = attendance_state;
		this.stu_class_attendance_id = stu_class_attendance_id;
		this.class_section = class_section;
		this.attend_class_dt = attend_class_dt;
	}

	private String student_name;
	private String student_id;
	private String class_name;
	private String attendance_state;
	private String stu_class_attendance_id;
	private String class_section;
	private String attend_class_dt;

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getAttendance_state() {
		return attendance_state;
	}

	public void setAttendance_state(String attendance_state) {
		this.attendance_state = attendance_state;
	}

	public String getStu_class_attendance_id() {
		return stu_class_attendance_id;
	}

	public void setStu_class_attendance_id(String stu_class_attendance_id) {
		this.stu_class_attendance_id = stu_class_attendance_id;
	}

	public String getClass_section() {
		return class_section;
	}

	public void setClass_section(String class_section) {
		this.class_section = class_section;
	}

	public String getAttend_class_dt() {
		return attend_class_dt;
	}

	public void setAttend_class_dt(String attend_class_dt) {
		this.attend_class_dt = attend_class_dt;
	}

}
