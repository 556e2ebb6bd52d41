package com.abc.activity.chengjiguanli.newxueji;

import java.io.Serializable;

/**
 * A picture of a student's record (get_new_student_info's pictures): its id, its picture url,
 * the attachment id and its type (证件复印件, 户主户口簿, 本人户口页, 生活照).
 */
public class ImageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String picurl;
	private String ATTACHMENT_ID;
	private String type;

	public ImageBean() {
	}

	public ImageBean(String id, String picurl, String ATTACHMENT_ID, String type) {
		this.id = id;
		this.picurl = picurl;
		this.ATTACHMENT_ID = ATTACHMENT_ID;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getATTACHMENT_ID() {
		return ATTACHMENT_ID;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "ImageBean [id=" + id + ", picurl=" + picurl + ", ATTACHMENT_ID=" + ATTACHMENT_ID + ", type=" + type + "]";
	}
}
