/*
 * A plain holder for an account id and a picture file name, with getters and setters and no
 * checks.
 */
package com.abc.wechat.view.activity;

/**
 * 教师照片：账号ID与照片文件名（get_teacher_table_photo 的一行）
 */
public class TeacherPicBean {
	private String account_id;
	private String pic_name;

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getPic_name() {
		return pic_name;
	}

	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}
}
