/*
 * Record for a photo vote, built by one of two constructors. The thirteen-argument constructor
 * describes a participant with motto, description and photo; the eight-argument one describes a
 * single uploaded photo with its caption. Fields the chosen constructor does not take stay null,
 * so callers should read only the getters that match how the object was built.
 */
package com.abc.model;

/**
 * One entry of a photo vote (活动): a participant with motto and photo, or one of their photos.
 */
public class ActiveUtil {

	private String voting_list_id;
	private String insert_time;
	private String count;
	private String voting_user_id;
	private String user_id;
	private String account_id;
	private String motto;
	private String description;
	private String uid;
	private String school_id;
	private String photo_name;
	private String photo_path;
	private String real_name;
	private String isAlive;
	private String caption;
	private String voting_user_file_id;
	private String is_theme_photo;
	private String theme;
	private String type_id;

	/**
	 * Every argument is a String, so the compiler cannot catch swapped positions; keep the order
	 * voting_list_id, insert_time, count, voting_user_id, user_id, account_id, motto, description,
	 * uid, school_id, photo_name, photo_path, real_name.
	 */
	public ActiveUtil(String voting_list_id, String insert_time, String count, String voting_user_id, String user_id, String account_id, String motto, String description, String uid, String school_id, String photo_name, String photo_path, String real_name) {
		this.voting_list_id = voting_list_id;
		this.insert_time = insert_time;
		this.count = count;
		this.voting_user_id = voting_user_id;
		this.user_id = user_id;
		this.account_id = account_id;
		this.motto = motto;
		this.description = description;
		this.uid = uid;
		this.school_id = school_id;
		this.photo_name = photo_name;
		this.photo_path = photo_path;
		this.real_name = real_name;
	}

	/**
	 * This form leaves count, motto, real_name and the other participant fields null, so getCount
	 * returns null unless setCount has been called.
	 */
	public ActiveUtil(String voting_list_id, String isAlive, String user_id, String photo_name, String photo_path, String caption, String voting_user_file_id, String is_theme_photo) {
		this.voting_list_id = voting_list_id;
		this.isAlive = isAlive;
		this.user_id = user_id;
		this.photo_name = photo_name;
		this.photo_path = photo_path;
		this.caption = caption;
		this.voting_user_file_id = voting_user_file_id;
		this.is_theme_photo = is_theme_photo;
	}

	public String getVoting_list_id() {
		return voting_list_id;
	}

	public String getCount() {
		return count;
	}

	public String getVoting_user_id() {
		return voting_user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getAccount_id() {
		return account_id;
	}

	public String getMotto() {
		return motto;
	}

	public String getDescription() {
		return description;
	}

	public String getSchool_id() {
		return school_id;
	}

	public String getPhoto_name() {
		return photo_name;
	}

	public String getPhoto_path() {
		return photo_path;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getCaption() {
		return caption;
	}

	public String getTheme() {
		return theme;
	}

	public String getType_id() {
		return type_id;
	}

	/**
	 * count is the only field that can change after construction.
	 */
	public void setCount(String count) {
		this.count = count;
	}
}
