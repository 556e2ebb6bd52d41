/*
 * Serializable bean for one repair request. It holds the creation time, status, description,
 * place, attachments, status history, category ids and names, the repairer and the reporter's ids
 * and contacts. The two list fields are kept beside the string fields, each with a plain getter
 * and setter.
 */
package com.abc.activity.repair;

import java.io.Serializable;
import java.util.List;

public class Repair implements Serializable {
	/**
	 * Fixing the id keeps the serialized form from depending on a compiler-computed value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as null until its setter is called, and nothing here checks or defaults a
	 * value.
	 */
	private String id;
	private String create_time;
	private String status;
	private String description;
	/**
	 * mobile and mobile_number are separate fields, each with its own accessors, and neither is
	 * derived from the other.
	 */
	private String mobile;
	/**
	 * Attachments are kept as a list of strings. The getter returns and the setter stores the same
	 * list object, so a change made through either one shows in the bean.
	 */
	private List<String> ATTACHMENT_File;
	private String place;
	private String send_sms;
	/**
	 * The status history is kept as a list separate from the status string, and nothing here keeps
	 * the two in step.
	 */
	private List<StatusLog> statusList;
	private String cate_id;
	private String cate_name;
	private String repair_name;
	private String teacher_id;
	private String repair_number;
	private String user_id;
	private String real_name;
	private String mobile_number;
	/**
	 * pid and p_cate_name are set independently of cate_id and cate_name, and nothing here keeps
	 * the pairs consistent.
	 */
	private String pid;
	private String p_cate_name;
	/**
	 * Stored only as a string id. The place text lives separately in place.
	 */
	private String teaching_place_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<String> getATTACHMENT_File() {
		return ATTACHMENT_File;
	}

	public void setATTACHMENT_File(List<String> ATTACHMENT_File) {
		this.ATTACHMENT_File = ATTACHMENT_File;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getSend_sms() {
		return send_sms;
	}

	public void setSend_sms(String send_sms) {
		this.send_sms = send_sms;
	}

	public List<StatusLog> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<StatusLog> statusList) {
		this.statusList = statusList;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getRepair_name() {
		return repair_name;
	}

	public void setRepair_name(String repair_name) {
		this.repair_name = repair_name;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getRepair_number() {
		return repair_number;
	}

	public void setRepair_number(String repair_number) {
		this.repair_number = repair_number;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getP_cate_name() {
		return p_cate_name;
	}

	public void setP_cate_name(String p_cate_name) {
		this.p_cate_name = p_cate_name;
	}

	public String getTeaching_place_id() {
		return teaching_place_id;
	}

	public void setTeaching_place_id(String teaching_place_id) {
		this.teaching_place_id = teaching_place_id;
	}
}
