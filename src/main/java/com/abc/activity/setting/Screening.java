/*
 * Plain holder for one custom filter: a key, a type name and its list of Conditions, each read and
 * replaced through a getter and setter.
 */
package com.abc.activity.setting;

import java.util.List;

/**
 * 自定义筛选条件类
 */

public class Screening {
	//条件key
	String key;
	//条件类型名称
	String type_name;
	//条件列表
	 List<Conditions> mList;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public List<Conditions> getmList() {
		return mList;
	}
	public void setmList(List<Conditions> mList) {
		this.mList = mList;
	}
	
	
	 
}
