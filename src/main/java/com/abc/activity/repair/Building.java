/*
 * Serializable model of one building in the location picker. It holds the building name, a
 * selection marker string, and the floors inside it as BuildingInfo entries.
 */
package com.abc.activity.repair;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 类名称：	Building 
 * 类描述：  楼栋
 *
 */
public class Building implements Serializable{

	private static final long serialVersionUID = -9213533612346457391L;
	String isSelect;//是否选择
	String building;//楼栋
	List<BuildingInfo> mList;
	
	
	public String getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
	public String getBuilding() {
		return building;
	}
	public void setBuilding(String building) {
		this.building = building;
	}
	public List<BuildingInfo> getmList() {
		return mList;
	}
	public void setmList(List<BuildingInfo> mList) {
		this.mList = mList;
	}	
	
	
}
