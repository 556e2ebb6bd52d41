/*
 * Serializable record for one entry: mostly String fields with getters and setters, plus two
 * Drawable fields, an action string and the ints rid and rids. The class declares no constructor,
 * so every field starts at null or 0 and is filled only through setters or by direct assignment
 * from the same package. Fields that look numeric, such as status and display_order, are stored
 * and returned as Strings unchanged, so any parsing or ordering happens in callers.
 */
package com.abc.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Mouble implements Serializable{
	/**
	 * Fixed stream version: objects serialized earlier still deserialize after fields are added,
	 * with fields absent from the stream left at null or 0, unless this number is changed.
	 */
	private static final long serialVersionUID = 1103042979984618653L;
	/**
	 * Package-private String fields can be assigned directly by other com.abc.model classes
	 * without going through the setters.
	 */
	String id;
	String display_group;
	String platform;
	String display_module;
	String module_name;
	String adr_class_name;
	String function_type_id;
	String status;
	String last_update_time;
	String disable_desc;
	String display_order;
	String create_date;
	String summary;
	String module_url;
	String module_place;
	String module_type;
	String module_object;
	String text_closed;
	/**
	 * Java serialization writes these non-transient fields too, so each must be null or hold a
	 * Serializable object when a Mouble is written, or writeObject throws
	 * NotSerializableException.
	 */
	private Drawable picture;
	private Drawable pictures;
	private String action;
	/**
	 * rid and rids stay 0 until setRid or setRids is called, so a stored 0 cannot be told apart
	 * from an unset value.
	 */
	private int rid;
	private int rids;
	public String getMouble_id() {
		return mouble_id;
	}
	public void setMouble_id(String mouble_id) {
		this.mouble_id = mouble_id;
	}
	public String getIs_judge_auth() {
		return is_judge_auth;
	}
	public void setIs_judge_auth(String is_judge_auth) {
		this.is_judge_auth = is_judge_auth;
	}
	/**
	 * Declared after their accessors, which has no effect in Java; both start as null.
	 */
	String mouble_id;
	String is_judge_auth;
	public String getModule_logo() {
		return module_logo;
	}
	public void setModule_logo(String module_logo) {
		this.module_logo = module_logo;
	}
	public String getDisplay_order() {
		return display_order;
	}
	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getModule_type() {
		return module_type;
	}
	public void setModule_type(String module_type) {
		this.module_type = module_type;
	}
	public String getModule_place() {
		return module_place;
	}
	public void setModule_place(String module_place) {
		this.module_place = module_place;
	}
	public String getModule_url() {
		return module_url;
	}
	public void setModule_url(String module_url) {
		this.module_url = module_url;
	}
	public String getModule_object() {
		return module_object;
	}
	public void setModule_object(String module_object) {
		this.module_object = module_object;
	}
	public String getText_closed() {
		return text_closed;
	}
	public void setText_closed(String text_closed) {
		this.text_closed = text_closed;
	}
	String module_logo;
	public int getRids() {
		return rids;
	}
	public void setRids(int rids) {
		this.rids = rids;
	}
	public int getRid() {
		return rid;
	}
	public void setRid(int rid) {
		this.rid = rid;
	}
	public Drawable getPictures() {
		return pictures;
	}
	public void setPictures(Drawable pictures) {
		this.pictures = pictures;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public String getModule_name() {
		return module_name;
	}
	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}
	public String getAdr_class_name() {
		return adr_class_name;
	}
	public void setAdr_class_name(String adr_class_name) {
		this.adr_class_name = adr_class_name;
	}
	public String getFunction_type_id() {
		return function_type_id;
	}
	public void setFunction_type_id(String function_type_id) {
		this.function_type_id = function_type_id;
	}
	public String getDisplay_module() {
		return display_module;
	}
	public void setDisplay_module(String display_module) {
		this.display_module = display_module;
	}
	public String getDisplay_group() {
		return display_group;
	}
	public void setDisplay_group(String display_group) {
		this.display_group = display_group;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLast_update_time() {
		return last_update_time;
	}
	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}
	public String getDisable_desc() {
		return disable_desc;
	}
	public void setDisable_desc(String disable_desc) {
		this.disable_desc = disable_desc;
	}
	public Drawable getPicture() {
		return picture;
	}
	public void setPicture(Drawable picture) {
		this.picture = picture;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
}
