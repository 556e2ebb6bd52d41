/*
 * Holds one member entry as strings, with plain accessors and one derived display label.
 */
package com.abc.wechat.bean;

/**
 * 群成员数据模型
 *
 */
public class NewUserlist {
	//本地用户id
	private String im_user_id;
	
	//账号id
	private String account_id;
	
	//成员显示名
	private String real_name;
	
	//成员类别：guardian/teacher/student
	private String user_type;
	
	//备注
	private String remark;
	
	//是否群主
	private String isOwner;
	public String getIm_user_id() {
		return im_user_id;
	}
	public void setIm_user_id(String im_user_id) {
		this.im_user_id = im_user_id;
	}
	public String getAccount_id() {
		return account_id;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getIsOwner() {
		return isOwner;
	}
	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}
	/**
	 * Joins real_name with a label for guardian, teacher or student. Any other or null user_type
	 * returns the name alone, and a null name becomes the text "null". For example, name "A" with
	 * type "teacher" gives "A老师".
	 */
	public String getGroupUserTypeName() {
		String result = real_name;
		if ("guardian".equals(user_type)) {
			result += "家长";
		}else if ("teacher".equals(user_type)) {
			result += "老师";
		}else if ("student".equals(user_type)) {
			result += "学生";
		}
		return result;
	}

}
