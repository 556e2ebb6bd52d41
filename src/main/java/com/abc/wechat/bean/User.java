/*
 * A plain holder for one group member, with getters and setters only. ChatActivitya.loadMembers
 * fills it from one row of the member list and stores it in GloableParams.Users under its id.
 */
package com.abc.wechat.bean;

/**
 * 群成员（本地库与JSON共用的实体）
 */
public class User {
	/**
	 * loadMembers builds this id as im_user_id followed by the group id, so the same person in two
	 * groups becomes two entries.
	 */
	private String id;
	private String userName;
	/**
	 * loadMembers stores the member's real name here.
	 */
	private String signature;
	private String password;
	private String headUrl;
	private String file_name;
	/**
	 * Holds the row's user_type text as it comes.
	 */
	private String type;
	/**
	 * Boxed Integer, so it can be null when never set.
	 */
	private Integer account_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getAccount_id() {
		return account_id;
	}

	public void setAccount_id(Integer account_id) {
		this.account_id = account_id;
	}
}
