/*
 * Serializable pairing of a disgroup string with a Mouble list; setmList keeps the caller's list
 * reference, so later changes to that list show through getmList.
 */
package com.abc.model;

import java.io.Serializable;
import java.util.List;

public class Moubles implements Serializable{
	private static final long serialVersionUID = 1L;
	public String getDisgroup() {
		return disgroup;
	}
	public void setDisgroup(String disgroup) {
		this.disgroup = disgroup;
	}
	public List<Mouble> getmList() {
		return mList;
	}
	public void setmList(List<Mouble> mList) {
		this.mList = mList;
	}
	String disgroup;
	List<Mouble> mList;
}
