/*
 * Serializable holder for one voting activity, keeping its theme, type id, user id and voting list
 * id as strings behind plain getters and setters.
 */
package com.abc.xxzh.model.json.bean;

import java.io.Serializable;

/**
 * 一个投票活动：主题、类型、发起人及活动编号。
 */
public class ActiveBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String theme;
	private String type_id;
	private String user_id;
	private String voting_list_id;

	/**
	 * Leaves every field null until a setter fills it.
	 */
	public ActiveBean() {
	}

	/** One row of get_voting_list_h, as Active_List reads it; the list shows the four kept here. */
	public ActiveBean(String user_id, String type_id, String voting_list_id, String theme, String begin_time,
			String end_time, String entry_rules, String participat_schools, String activity_profile, String isAlive,
			String promulgator, String insert_time, String apply_begin_time, String apply_end_time, String school_type,
			String reward, String apply_rules) {
		// Only four of the seventeen arguments are stored; the other thirteen are accepted and not
		// kept.
		this.user_id = user_id;
		this.type_id = type_id;
		this.voting_list_id = voting_list_id;
		this.theme = theme;
	}

	public String getTheme() { return theme; }
	public void setTheme(String theme) { this.theme = theme; }
	public String getType_id() { return type_id; }
	public void setType_id(String type_id) { this.type_id = type_id; }
	public String getUser_id() { return user_id; }
	public void setUser_id(String user_id) { this.user_id = user_id; }
	public String getVoting_list_id() { return voting_list_id; }
	public void setVoting_list_id(String voting_list_id) { this.voting_list_id = voting_list_id; }
}
