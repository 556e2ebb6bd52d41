/*
 * Immutable record of one teacher's assignment to a class and a course, with user id and phone.
 * All nine values are strings fixed by the constructor.
 */
package com.abc.activity.notice.diandao;

/**
 * 班级任课教师（is_class_teacher为"1"的是班主任）
 */
public class GetBanzhuBean {
	/**
	 * Stored as text, so test it with "1".equals(...), which also copes with null.
	 */
	private String is_class_teacher;
	private String teacher_name;
	private String teacher_id;
	private String class_id;
	private String class_name;
	private String course_id;
	private String course_name;
	private String user_id;
	private String mobile_number;

	/**
	 * All nine parameters are strings taken in field order, so swapping two of them still
	 * compiles. Callers must match this order exactly.
	 */
	public GetBanzhuBean(String is_class_teacher, String teacher_name, String teacher_id, String class_id,
			String class_name, String course_id, String course_name, String user_id, String mobile_number) {
		this.is_class_teacher = is_class_teacher;
		this.teacher_name = teacher_name;
		this.teacher_id = teacher_id;
		this.class_id = class_id;
		this.class_name = class_name;
		this.course_id = course_id;
		this.course_name = course_name;
		this.user_id = user_id;
		this.mobile_number = mobile_number;
	}

	public String getIs_class_teacher() {
		return is_class_teacher;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public String getClass_id() {
		return class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getCourse_id() {
		return course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getMobile_number() {
		return mobile_number;
	}
}
