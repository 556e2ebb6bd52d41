/*
 * Serializable department entry with id, name and tag Strings plus a selection flag. It follows
 * the same select pattern as SelectClass and holds no logic.
 */
package com.abc.module.printing;

import java.io.Serializable;

public class SelectDepartment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dept_id;
	private String dept_name;
	private String dept_tag;
	/**
	 * False by default, so a new department is unselected until set.
	 */
	private boolean select;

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

	public String getDept_tag() {
		return dept_tag;
	}

	public void setDept_tag(String dept_tag) {
		this.dept_tag = dept_tag;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
