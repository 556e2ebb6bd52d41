/*
 * Groups one class's id and name with two lists of roster entries, a full list and a selection
 * list, both starting as empty ArrayLists so callers can add to them without a null check.
 */
package com.abc.activity.jiaxiao;

import java.util.ArrayList;
import java.util.List;

public class BanjiBean {
     private String class_id,class_name;
     private List<BanJiMingDanBeana> list=new ArrayList<BanJiMingDanBeana>();
     private List<BanJiMingDanBeana>selectlist=new ArrayList<BanJiMingDanBeana>();
     
	public BanjiBean() {
	
	}
	
	/**
	 * Stores the passed list references directly, so later changes by the caller are visible here;
	 * passing null replaces the empty defaults with null.
	 */
	public BanjiBean(String class_id,
			String class_name, List<BanJiMingDanBeana> list, List<BanJiMingDanBeana> selectlist) {
		this.class_id = class_id;
		this.class_name = class_name;
		this.list = list;
		this.selectlist=selectlist;
	}

	public List<BanJiMingDanBeana> getSelectlist() {
		return selectlist;
	}

	public void setSelectlist(List<BanJiMingDanBeana> selectlist) {
		this.selectlist = selectlist;
	}

	public List<BanJiMingDanBeana> getList() {
		return list;
	}
	public void setList(List<BanJiMingDanBeana> list) {
		this.list = list;
	}
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
     
	 
}
