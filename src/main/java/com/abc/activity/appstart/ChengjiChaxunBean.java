/*
 * Immutable once built: all ten class and grade fields come through the constructor, and only the
 * class id, class name and grade id can be read back.
 */
package com.abc.activity.appstart;

/**
 * 一个班级（学年学期班级数据的一行）。
 */
public class ChengjiChaxunBean {
	private String class_id;
	private String class_name;
	private String class_no;
	private String enter_year;
	private String grade_id;
	private String grade_name;
	private String school_year;
	private String school_term;
	private String class_grade_id;
	private String class_teacher_user_id;

	/**
	 * Arguments are positional strings in this exact order. A caller that swaps two ids still
	 * compiles, but the ids are stored in the wrong fields.
	 */
	public ChengjiChaxunBean(String class_id, String class_name, String class_no, String enter_year,
			String grade_id, String grade_name, String school_year, String school_term,
			String class_grade_id, String class_teacher_user_id) {
		this.class_id = class_id;
		this.class_name = class_name;
		this.class_no = class_no;
		this.enter_year = enter_year;
		this.grade_id = grade_id;
		this.grade_name = grade_name;
		this.school_year = school_year;
		this.school_term = school_term;
		this.class_grade_id = class_grade_id;
		this.class_teacher_user_id = class_teacher_user_id;
	}

	public String getClass_id() { return class_id; }
	public String getClass_name() { return class_name; }
	public String getGrade_id() { return grade_id; }
}
