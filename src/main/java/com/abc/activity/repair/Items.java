/*
 * Serializable bean for one repair item under a Maintenance category. It holds ids, category and
 * item names, the repairer's name and phone, and a selection flag, all as strings with plain
 * getters and setters.
 */
package com.abc.activity.repair;

import java.io.Serializable;

public class Items implements Serializable {
	/**
	 * Fixing the id keeps the serialized form from depending on a compiler-computed value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as null until its setter is called, and nothing here checks the values.
	 */
	private String id;
	private String cate_id;
	private String cate_name;
	private String teacher_id;
	private String real_name;
	private String mobile_number;
	private String item_name;
	private String parent_id;
	/**
	 * SelectItemsElvAdapter highlights an item only when this is exactly "1", and any other value,
	 * null included, reads as unchosen.
	 */
	private String isSelect;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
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

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
}
