/*
 * Serializable score range with an id, a title and a visible flag kept as a string. FenXiAdapter
 * treats the range as checked only when the flag is exactly "1".
 */
package com.abc.activity.chengjiguanli;

import java.io.Serializable;

public class FenShuDuan implements Serializable {
	private static final long serialVersionUID = 1L;
	private String visible;
	private String range_id;
	private String title;

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getRange_id() {
		return range_id;
	}

	public void setRange_id(String range_id) {
		this.range_id = range_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
