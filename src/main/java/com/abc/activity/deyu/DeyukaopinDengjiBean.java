package com.abc.activity.deyu;

/**
 * One appraisal item (班规) a teacher can record for a student: its id, title, object and count.
 */
public class DeyukaopinDengjiBean {
	private String bangui_id;
	private String title;
	private String object;
	private String count;

	public DeyukaopinDengjiBean(String bangui_id, String title, String object, String count) {
		this.bangui_id = bangui_id;
		this.title = title;
		this.object = object;
		this.count = count;
	}

	public String getBangui_id() {
		return bangui_id;
	}

	public String getTitle() {
		return title;
	}

	public String getObject() {
		return object;
	}

	public String getCount() {
		return count;
	}
}
