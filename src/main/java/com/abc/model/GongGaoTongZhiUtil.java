/*
 * Holds one notice message: id, sender id, title, body, sending department, send time and an
 * availability flag. All are strings, filled by a single constructor and changeable through
 * setters. No field is derived or checked, so a null or empty argument is stored exactly as given.
 */
package com.abc.model;

public class GongGaoTongZhiUtil {

	private String notify_id;//消息ID
	private String send_user_id;//发送方用户ID 
	private String msg_title;//消息标题 
	private String msg;//消息内容 
	private String dept_name;//发送部门 
	private String send_time;//发送时间 
	private String active_flag;//是否可用
	
	/**
	 * Parameter order matches field order; msg_title comes just before msg, so the title and the
	 * body are two adjacent Strings that can be swapped without a compile error.
	 */
	public GongGaoTongZhiUtil(String notify_id, String send_user_id,
			String msg_title, String msg, String dept_name, String send_time,
			String active_flag) {
		super();
		this.notify_id = notify_id;
		this.send_user_id = send_user_id;
		this.msg_title = msg_title;
		this.msg = msg;
		this.dept_name = dept_name;
		this.send_time = send_time;
		this.active_flag = active_flag;
	}
	public String getNotify_id() {
		return notify_id;
	}

	public void setNotify_id(String notify_id) {
		this.notify_id = notify_id;
	}

	public String getSend_user_id() {
		return send_user_id;
	}

	public void setSend_user_id(String send_user_id) {
		this.send_user_id = send_user_id;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getActive_flag() {
		return active_flag;
	}

	public void setActive_flag(String active_flag) {
		this.active_flag = active_flag;
	}

}
