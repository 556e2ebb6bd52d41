/*
 * Holds one resource record as String fields with getters and setters, filled by one of three
 * constructors that each set a different subset and leave the rest null. favour_count and
 * download_count are kept as text, so callers must convert them before doing arithmetic. No method
 * derives one field from another.
 */
package com.abc.model;

/**
 * 教学资源
 */
public class PictureUtil {
	private String school;
	private String record_addr;
	private String media_type;
	private String object;
	private String category;
	private String face;
	private String published_status;
	private String upload_id;// 教学资源 传数据使用
	private String favour_count;// 收藏数量
	private String download_count;// 下载数量
	private String desc;
	private String record_time;
	private String file_name;
	private String user_id;

	public String getFavour_count() {
		return favour_count;
	}

	public void setFavour_count(String favour_count) {
		this.favour_count = favour_count;
	}

	public String getDownload_count() {
		return download_count;
	}

	public void setDownload_count(String download_count) {
		this.download_count = download_count;
	}

	public String getUpload_id() {
		return upload_id;
	}

	public void setUpload_id(String upload_id) {
		this.upload_id = upload_id;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getRecord_addr() {
		return record_addr;
	}

	public void setRecord_addr(String record_addr) {
		this.record_addr = record_addr;
	}

	public String getMedia_type() {
		return media_type;
	}

	public void setMedia_type(String media_type) {
		this.media_type = media_type;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getPublished_status() {
		return published_status;
	}

	public void setPublished_status(String published_status) {
		this.published_status = published_status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getRecord_time() {
		return record_time;
	}

	public void setRecord_time(String record_time) {
		this.record_time = record_time;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Seven-field form: media_type, object, published_status, user_id, upload_id and both counts
	 * stay null, so their getters return null on objects built here.
	 */
	public PictureUtil(String school, String record_addr, String category,
			String face, String desc, String record_time, String file_name) {
		super();
		this.school = school;
		this.record_addr = record_addr;
		this.category = category;
		this.face = face;
		this.desc = desc;
		this.record_time = record_time;
		this.file_name = file_name;
	}

	/**
	 * Extends the seven-field form with upload_id, favour_count and download_count, appended after
	 * file_name in that order; media_type, object, published_status and user_id stay null.
	 */
	public PictureUtil(String school, String record_addr, String category,
			String face, String desc, String record_time, String file_name,
			String upload_id, String favour_count, String download_count) {
		super();
		this.school = school;
		this.record_addr = record_addr;
		this.category = category;
		this.face = face;
		this.desc = desc;
		this.record_time = record_time;
		this.file_name = file_name;
		this.upload_id = upload_id;
		this.favour_count = favour_count;
		this.download_count = download_count;
	}

	/**
	 * All parameters are Strings, so the compiler accepts arguments in the wrong order; here
	 * media_type and object sit between record_addr and category, unlike the other two forms, and
	 * upload_id and both counts stay null.
	 */
	public PictureUtil(String school, String record_addr, String media_type,
			String object, String category, String face,
			String published_status, String desc, String record_time,
			String file_name, String user_id) {
		super();
		this.school = school;
		this.record_addr = record_addr;
		this.media_type = media_type;
		this.object = object;
		this.category = category;
		this.face = face;
		this.published_status = published_status;
		this.desc = desc;
		this.record_time = record_time;
		this.file_name = file_name;
		this.user_id = user_id;
	}

}
