package com.abc.activity.chengjiguanli.newxueji;

/**
 * One option of get_new_student_info_select: the value sent back to the server and the title
 * shown.
 */
public class QwBean {
	private String value;
	private String title;

	public QwBean(String value, String title) {
		this.value = value;
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public String getTitle() {
		return title;
	}
}
