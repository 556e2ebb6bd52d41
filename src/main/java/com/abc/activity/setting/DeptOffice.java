/*
 * Serializable pairing of one department with one office for a teacher, each kept as an id and a
 * shown name, plus the id of the pairing record itself. All fields are strings with plain
 * accessors and no checks, and each id is set apart from its name, so nothing keeps the two
 * consistent.
 */
package com.abc.activity.setting;

import java.io.Serializable;

/**
 * 教师所在的一个部门及其职务。
 */
public class DeptOffice implements Serializable {
	private static final long serialVersionUID = 1L;
	private String teacher_dept_office_id;
	private String dept_id;
	private String dept_name;
	private String office_id;
	private String office_name;

	public String getTeacher_dept_office_id() { return teacher_dept_office_id; }
	public void setTeacher_dept_office_id(String teacher_dept_office_id) { this.teacher_dept_office_id = teacher_dept_office_id; }
	public String getDept_id() { return dept_id; }
	public void setDept_id(String dept_id) { this.dept_id = dept_id; }
	public String getDept_name() { return dept_name; }
	public void setDept_name(String dept_name) { this.dept_name = dept_name; }
	public String getOffice_id() { return office_id; }
	public void setOffice_id(String office_id) { this.office_id = office_id; }
	public String getOffice_name() { return office_name; }
	public void setOffice_name(String office_name) { this.office_name = office_name; }
}
