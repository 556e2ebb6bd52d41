/*
 * Serializable record holding an id, a display name and its details as one unparsed JSON string,
 * with plain getters and setters.
 */
package com.abc.activity.notice;

import java.io.Serializable;

/**
 * 工资条/绩效记录：记录名和明细JSON
 */
public class Wage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Id;
	private String Record_name;
	/**
	 * Kept as raw text. Nothing here parses or checks it.
	 */
	private String Data_json;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getRecord_name() {
		return Record_name;
	}

	public void setRecord_name(String record_name) {
		Record_name = record_name;
	}

	public String getData_json() {
		return Data_json;
	}

	public void setData_json(String data_json) {
		Data_json = data_json;
	}
}
