/*
 * Holds one group of departments that share a tag. DepartmentalFragment builds one of these for
 * each distinct tag, and the expandable list shows each one as a group header.
 */
package com.abc.activity.addressbook;

import java.util.List;

/**
 * 行政班分组信息
 */
public class Administrative {
	
	String dept_tag;
	List<Department> mList;
	public String getDept_tag() {
		return dept_tag;
	}
	public void setDept_tag(String dept_tag) {
		this.dept_tag = dept_tag;
	}
	public List<Department> getmList() {
		return mList;
	}
	public void setmList(List<Department> mList) {
		this.mList = mList;
	}
	

}
