/*
 * Serializable model of one floor within a Building. It holds the floor label, a selection marker
 * string, and its FloorInfo entries.
 */
package com.abc.activity.repair;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 类名称：	BuildingInfo 
 * 类描述：  层号
 *
 */
public class BuildingInfo implements Serializable{

	private static final long serialVersionUID = -7440455775771905169L;
	String isSelect;
	String floor;//层
	List<FloorInfo> mList;
	
	
	public String getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public List<FloorInfo> getmList() {
		return mList;
	}
	public void setmList(List<FloorInfo> mList) {
		this.mList = mList;
	}
	
	
	
}
