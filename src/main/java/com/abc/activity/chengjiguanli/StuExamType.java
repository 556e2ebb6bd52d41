/*
 * Serializable pair of an exam type's id and display name, both strings, with plain accessors.
 */
package com.abc.activity.chengjiguanli;

import java.io.Serializable;

public class StuExamType implements Serializable{
	/**
	 * A fixed id keeps serialized instances compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 9032486502745693550L;
	
	String stu_exam_type_id;//考试类型编号
	String stu_exam_type_name;//考试类型名称
	public String getStu_exam_type_id() {
		return stu_exam_type_id;
	}
	public void setStu_exam_type_id(String stu_exam_type_id) {
		this.stu_exam_type_id = stu_exam_type_id;
	}
	public String getStu_exam_type_name() {
		return stu_exam_type_name;
	}
	public void setStu_exam_type_name(String stu_exam_type_name) {
		this.stu_exam_type_name = stu_exam_type_name;
	}
	
	

}
