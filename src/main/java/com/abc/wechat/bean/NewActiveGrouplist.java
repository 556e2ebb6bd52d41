/*
 * Holds a single group id string, with a plain getter and setter and no other behaviour.
 */
package com.abc.wechat.bean;

public class NewActiveGrouplist {
	private String easemob_group_id;

	public String getEasemob_group_id() {
		return easemob_group_id;
	}

	public void setEasemob_group_id(String easemob_group_id) {
		this.easemob_group_id = easemob_group_id;
	}

}
