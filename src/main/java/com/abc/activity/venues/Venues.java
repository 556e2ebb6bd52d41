/*
 * Serializable record with twenty-three string fields and one list of strings, each with a plain
 * getter and setter and no checks, conversion or defaults, so any field is null until set. It
 * groups a place (id, name, building, floor), several times, a status with its text, a name with a
 * mobile number, an event name, a description and a list of attachment entries.
 */
package com.abc.activity.venues;

import java.io.Serializable;
import java.util.List;

public class Venues implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String user_id;
	/**
	 * Every time value, including begin, end, create and response times, is kept as the given
	 * text; nothing parses it or checks that begin comes before end.
	 */
	private String use_time;
	private String begin_time;
	private String end_time;
	private String teaching_place_id;
	private String place_name;
	/**
	 * status and status_text are set separately, so nothing keeps the text in step with the code.
	 */
	private String status;
	private String remark;
	private String real_name;
	private String mobile_number;
	private String create_time;
	private String status_text;
	/**
	 * Plural names here hold one string each; joining or splitting several entries is left to
	 * whoever fills and reads them.
	 */
	private String person_liables;
	private String cate_names;
	private String response_time;
	private String field_service;
	private String environment_hygiene;
	private String building;
	private String floor;
	private String event_name;
	private String desc;
	/**
	 * user_ids and user_id are separate strings, and neither setter touches the other.
	 */
	private String user_ids;
	/**
	 * The attachment list is kept as the reference given, not copied, so later changes to that
	 * list show here; serializing this object also needs the list passed in to be Serializable.
	 */
	private List<String> ATTACHMENT_File;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getTeaching_place_id() {
		return teaching_place_id;
	}

	public void setTeaching_place_id(String teaching_place_id) {
		this.teaching_place_id = teaching_place_id;
	}

	public String getPlace_name() {
		return place_name;
	}

	public void setPlace_name(String place_name) {
		this.place_name = place_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public String getPerson_liables() {
		return person_liables;
	}

	public void setPerson_liables(String person_liables) {
		this.person_liables = person_liables;
	}

	public String getCate_names() {
		return cate_names;
	}

	public void setCate_names(String cate_names) {
		this.cate_names = cate_names;
	}

	public String getResponse_time() {
		return response_time;
	}

	public void setResponse_time(String response_time) {
		this.response_time = response_time;
	}

	public String getField_service() {
		return field_service;
	}

	public void setField_service(String field_service) {
		this.field_service = field_service;
	}

	public String getEnvironment_hygiene() {
		return environment_hygiene;
	}

	public void setEnvironment_hygiene(String environment_hygiene) {
		this.environment_hygiene = environment_hygiene;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUser_ids() {
		return user_ids;
	}

	public void setUser_ids(String user_ids) {
		this.user_ids = user_ids;
	}

	public List<String> getATTACHMENT_File() {
		return ATTACHMENT_File;
	}

	public void setATTACHMENT_File(List<String> ATTACHMENT_File) {
		this.ATTACHMENT_File = ATTACHMENT_File;
	}
}
