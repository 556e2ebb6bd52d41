/*
 * A plain holder for a group, with its id, its group id and the comma-joined member names.
 */
package com.abc.wechat.bean;

/**
 * 群信息：members 为逗号分隔的成员名
 */
public class GroupInfo {
	/**
	 * ChatActivitya.loadMembers sets both id and group_id to the same im_group_id.
	 */
	private String id;
	private String group_id;
	private String members;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}
}
