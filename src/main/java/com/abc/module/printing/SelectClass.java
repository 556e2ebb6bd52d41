/*
 * Serializable class entry for the print object picker. It holds a name, an id and a number as
 * Strings, plus a selection flag that the grids read to choose the highlight.
 */
package com.abc.module.printing;

import java.io.Serializable;

public class SelectClass implements Serializable {
	private static final long serialVersionUID = 1L;
	private String class_name;
	private String class_id;
	private String class_no;
	/**
	 * Starts false and is flipped by the handler's owner; the adapters only read it.
	 */
	private boolean select;

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_no() {
		return class_no;
	}

	public void setClass_no(String class_no) {
		this.class_no = class_no;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
