/*
 * Holds one group record as strings, with plain accessors and one derived value. getGroupTypeName
 * builds a display label from the group name and type.
 */
package com.abc.wechat.bean;

public class NewQunlist {
	//群组关系ID
private String relation_id;
//是否群主
private String isOwner;
//本地ID
private String im_group_id;
//群组名称
private String group_name;
//群组类型:teacherAndGuardian/teacherAndStudent/teacher/guardian/student/other/corporation/class_course
private String group_type;
//环信ID
private String easemob_group_id;
public String getRelation_id() {
	return relation_id;
}
public void setRelation_id(String relation_id) {
	this.relation_id = relation_id;
}
public String getIsOwner() {
	return isOwner;
}
public void setIsOwner(String isOwner) {
	this.isOwner = isOwner;
}
public String getIm_group_id() {
	return im_group_id;
}
public void setIm_group_id(String im_group_id) {
	this.im_group_id = im_group_id;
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
/**
 * Appends a fixed label for each of the eight known types, matched with equals so a null type
 * matches none. An unknown or null type returns the bare name. For example, name "Math" with type
 * "class_course" gives "Math学科群". A null name is joined as the text "null" before the label.
 */
public String getGroupTypeName() {
	String result = group_name;
	if ("teacherAndGuardian".equals(group_type)) {
		result += "家校群";
	}else if ("teacherAndStudent".equals(group_type)) {
		result += "师生群";
	}else if ("teacher".equals(group_type)) {
		result += "老师群";
	}else if ("guardian".equals(group_type)) {
		result += "家长群";
	}else if ("student".equals(group_type)) {
		result += "学生群";
	}else if ("other".equals(group_type)) {
		result += "其他群";
	}else if ("class_course".equals(group_type)) {
		result += "学科群";
	}else if ("corporation".equals(group_type)) {
		result += "社团群";
	}
	return result;
}

}
