/*
 * Data holder for one group record with six string fields. It is filled either through the
 * all-arguments constructor or through the no-argument constructor plus setters, and read back
 * through the matching getters.
 */
package com.abc.wechat.newgon;

public class Qunbean {
	
	private String im_group_id;
	private String relation_id;
	private String group_name;
	private String group_type;
	private String easemob_group_id;
	/**
	 * Stored as a String rather than a boolean, so callers compare its text.
	 */
	private String isOwner;//是不是群主
	
	/**
	 * Needed by binders that create the object by reflection before calling its setters.
	 */
	public Qunbean(){}
	
	public Qunbean(String im_group_id, String relation_id,
			String group_name, String group_type, String easemob_group_id,
			String isOwner) {
		super();
		this.im_group_id = im_group_id;
		this.relation_id = relation_id;
		this.group_name = group_name;
		this.group_type = group_type;
		this.easemob_group_id = easemob_group_id;
		this.isOwner = isOwner;
	}
	
	public String getIm_group_id() {
		return im_group_id;
	}
	public void setIm_group_id(String im_group_id) {
		this.im_group_id = im_group_id;
	}
	public String getRelation_id() {
		return relation_id;
	}
	public void setRelation_id(String relation_id) {
		this.relation_id = relation_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getGroup_type() {
		return group_type;
	}
	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}
	public String getEasemob_group_id() {
		return easemob_group_id;
	}
	public void setEasemob_group_id(String easemob_group_id) {
		this.easemob_group_id = easemob_group_id;
	}
	
	
	public String getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}

}
