/*
 * Serializable holder for one chosen recipient. flag tells whether id is a user id or a department
 * id, so a reader must check flag before using id.
 */
package com.abc.activity.addressbook;

import java.io.Serializable;

/**
 * 已选对象：部门或个人
 */
public class DepartmentsAndIndividuals implements Serializable {

	private static final long serialVersionUID = 1L;
	String flag;// 0个人 1部门
	String name;
	String id;// 个人为user_id，部门为dept_id

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
