/*
 * Serializable bean describing one teaching place: its ids, place name, building, floor, bearing,
 * code, person_liable, seat_count, the can_order, is_xingzhengban_place and is_zouban_place
 * values, cate_names and a selection marker. Every field is a String, numeric and flag values
 * included, so callers parse or compare text themselves. Getters and setters only read and write
 * the fields, with no validation or defaults, so fields left unset stay null.
 */
package com.abc.activity.repair;

import java.io.Serializable;

public class FloorInfo implements Serializable {
	/**
	 * Serialized instances stay readable as long as this value is unchanged. Changing it makes
	 * older serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7628223614790473311L;
	/**
	 * Fields are package-private, so classes in this package can reach them without the accessors.
	 */
	String teaching_place_id;
	String place_name;
	String teaching_building_id;
	String teaching_place_type_id;
	String building;
	String floor;
	String bearing;
	String code;
	String person_liable;
	/**
	 * Kept as text; a non-numeric or null value must be handled by whoever parses it.
	 */
	String seat_count;
	String can_order;
	String is_xingzhengban_place;
	String is_zouban_place;
	String cate_names;
	/**
	 * Selection state held as a String; its accepted values are decided by callers, not by this
	 * class.
	 */
	String isSelect;
	
	

	public String getPerson_liable() {
		return person_liable;
	}

	public void setPerson_liable(String person_liable) {
		this.person_liable = person_liable;
	}

	public String getCate_names() {
		return cate_names;
	}

	public void setCate_names(String cate_names) {
		this.cate_names = cate_names;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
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

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getBearing() {
		return bearing;
	}

	public void setBearing(String bearing) {
		this.bearing = bearing;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getTeaching_place_type_id() {
		return teaching_place_type_id;
	}

	public void setTeaching_place_type_id(String teaching_place_type_id) {
		this.teaching_place_type_id = teaching_place_type_id;
	}

	public String getTeaching_building_id() {
		return teaching_building_id;
	}

	public void setTeaching_building_id(String teaching_building_id) {
		this.teaching_building_id = teaching_building_id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSeat_count() {
		return seat_count;
	}

	public void setSeat_count(String seat_count) {
		this.seat_count = seat_count;
	}

	public String getCan_order() {
		return can_order;
	}

	public void setCan_order(String can_order) {
		this.can_order = can_order;
	}

	public String getIs_xingzhengban_place() {
		return is_xingzhengban_place;
	}

	public void setIs_xingzhengban_place(String is_xingzhengban_place) {
		this.is_xingzhengban_place = is_xingzhengban_place;
	}

	public String getIs_zouban_place() {
		return is_zouban_place;
	}

	public void setIs_zouban_place(String is_zouban_place) {
		this.is_zouban_place = is_zouban_place;
	}

	


}
