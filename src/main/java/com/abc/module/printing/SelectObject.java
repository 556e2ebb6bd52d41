/*
 * Serializable grade-level entry: a display name, a grade id, its own select flag and the list of
 * its classes, which PrintSelectExLvAdapter shows as that group's grid.
 */
package com.abc.module.printing;

import java.io.Serializable;
import java.util.List;

public class SelectObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String grade_id;
	private boolean select;
	/**
	 * May be null until set; the expandable adapter calls size() on it, so it must be set before
	 * that adapter shows the group.
	 */
	private List<SelectClass> mList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public List<SelectClass> getmList() {
		return mList;
	}

	public void setmList(List<SelectClass> mList) {
		this.mList = mList;
	}
}
