/*
 * Holds one class period as four strings, with an empty constructor, a full constructor, and a
 * getter and setter for each field. With the empty constructor Name starts as "" while the other
 * three start null.
 */
package com.abc.oa.bean;

/**
 * 班级点名的节次：节次号、名称和上下课时间
 */
public class BJDDJieciBean {
	private String Code;
	private String Name = "";
	private String begin_time;
	private String end_time;

	public BJDDJieciBean() {
	}

	public BJDDJieciBean(String code, String name, String begin_time, String end_time) {
		this.Code = code;
		this.Name = name;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
