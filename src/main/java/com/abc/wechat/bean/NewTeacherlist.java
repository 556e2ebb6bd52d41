/*
 * Holds a single user id string with a plain getter and setter.
 */
package com.abc.wechat.bean;

public class NewTeacherlist {
	private String im_user_id;

	public String getIm_user_id() {
		return im_user_id;
	}

	public void setIm_user_id(String im_user_id) {
		this.im_user_id = im_user_id;
	}

}
