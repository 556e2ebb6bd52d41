/*
 * Serializable record of one sent message's details: a user id, a real name and a mobile number,
 * the content with its title, a creation date and a status, plus account and content ids. The
 * fields are package-private, so classes in this package can read and write them directly as well
 * as through the accessors, and nothing checks or converts any value.
 */
package com.abc.activity.xiaonei;

import java.io.Serializable;

/**
 * 短信发送详情
 */
public class Sms implements Serializable {

	private static final long serialVersionUID = 1L;
	String user_id_fk;
	/**
	 * Status is kept as the given text; no set of allowed values is defined here.
	 */
	String status;
	String real_name;
	String content;
	/**
	 * The creation date is a plain string; nothing here parses it or enforces a format.
	 */
	String createdate;
	String content_title;
	String mobile_number;
	String account_id;
	String content_id;

	public String getUser_id_fk() {
		return user_id_fk;
	}

	public void setUser_id_fk(String user_id_fk) {
		this.user_id_fk = user_id_fk;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getContent_title() {
		return content_title;
	}

	public void setContent_title(String content_title) {
		this.content_title = content_title;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

}
