/*
 * Serializable pair of a department tag string and a list of departments, with plain accessors.
 */
package com.abc.module.printing;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 功能：打印管理员
 */
public class PrintAdmin implements Serializable {
	private static final long serialVersionUID = 522125230060210791L;
	String dept_tag;
	/**
	 * Stored and returned by reference; no copy is made.
	 */
	List<SelectDepartment> mList;
	
	public String getDept_tag() {
		return dept_tag;
	}
	public void setDept_tag(String dept_tag) {
		this.dept_tag = dept_tag;
	}
	public List<SelectDepartment> getmList() {
		return mList;
	}
	public void setmList(List<SelectDepartment> mList) {
		this.mList = mList;
	}
}
