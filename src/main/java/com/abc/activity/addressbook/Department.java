/*
 * Serializable department record carrying a grouping tag, id, name, sort number, its people, and a
 * select-all flag. DepartmentalFragment groups these by dept_tag, and the adapters read mList to
 * count and change each person's select state.
 */
package com.abc.activity.addressbook;

import java.io.Serializable;
import java.util.List;

public class Department implements Serializable {

	private static final long serialVersionUID = -8247347325829775690L;
	String isSelectAll="0";//0代表未选中  1选中

	public String getIsSelectAll() {
		return isSelectAll;
	}

	public void setIsSelectAll(String isSelectAll) {
		this.isSelectAll = isSelectAll;
	}

	String dept_tag;

	public String getDept_tag() {
		return dept_tag;
	}

	public void setDept_tag(String dept_tag) {
		this.dept_tag = dept_tag;
	}

	String sort_no;
	String dept_id;
	String dept_name;
	/**
	 * The adapters call size() on this list without a null check, so it must be set, even to an
	 * empty list, before the department is bound.
	 */
	List<Personnel> mList;

	public String getSort_no() {
		return sort_no;
	}

	public void setSort_no(String sort_no) {
		this.sort_no = sort_no;
	}

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public List<Personnel> getmList() {
		return mList;
	}

	public void setmList(List<Personnel> mList) {
		this.mList = mList;
	}

}
