/*
 * Serializable group that pairs a name with a list of Position entries. It holds no logic; getters
 * return exactly what the setters stored.
 */
package com.abc.mouble.classmanagement;

import java.io.Serializable;
import java.util.List;

public class JobClassification implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Null until setmList is called.
	 */
	private List<Position> mList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Position> getmList() {
		return mList;
	}

	public void setmList(List<Position> mList) {
		this.mList = mList;
	}
}
