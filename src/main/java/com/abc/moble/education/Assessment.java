package com.abc.moble.education;

import java.io.Serializable;

/**
 * One assessment item of the filter panel (dy_select_conditions "dybg": id, title, Object); its
 * select flag says whether the item is sent in detail_id.
 */
public class Assessment implements Serializable {

	private static final long serialVersionUID = 1L;
	String id;
	String title;
	String object;
	boolean select;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getObject() {
		return object;
	}
	public void setObject(String object) {
		this.object = object;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
}
