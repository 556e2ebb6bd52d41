package com.abc.activity.setting;

import java.io.Serializable;

/**
 * One choice of a server option list (id and shown name), as the pickers and Teacher's photo list
 * keep it.
 */
public class Options implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
