/*
 * Serializable filter choice holding a shown name, a type id and a selection flag, all strings
 * with plain accessors; nothing here limits the flag to "1" or "0".
 */
package com.abc.activity.setting;

import java.io.Serializable;

/**
 * 筛选条件的一项：名称、取值，及是否选中（"1" 选中，"0" 未选）。
 */
public class Conditions implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String type_id;
	private String isSelect;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getType_id() { return type_id; }
	public void setType_id(String type_id) { this.type_id = type_id; }
	public String getIsSelect() { return isSelect; }
	public void setIsSelect(String isSelect) { this.isSelect = isSelect; }
}
