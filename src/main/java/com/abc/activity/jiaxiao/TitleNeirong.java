/*
 * Serializable value holder for one notice message, with its title, text, sender and type fields,
 * read counts and reply and read flags; it has no behaviour beyond getters and setters.
 */
package com.abc.activity.jiaxiao;

import java.io.Serializable;

public class TitleNeirong implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps objects serialized earlier readable after compatible changes
	 * to the class; changing it makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -8059240415417341293L;
	
	private String listnum;
	private String message_id;
	private String msg_title;
	private String usertype;
	private String uName;
	private String status;
	private String msg;
	private String read_flag;
	private String send_time;
	private String info_show_type;
	private String user_type_id;
	private String msgType;
	private String type;
	private String personal;
	private String info_type;
	private String noReadNum;
	private String readNum;
	private String isReply;
	/**
	 * Read state is kept as an int here, while read_flag is a separate String field.
	 */
	private int isRead;
	/**
	 * The only field the constructor leaves unset; it stays null until setSend_name is called.
	 */
	private String send_name;

	/**
	 * Arguments are positional and do not follow field order: isReply and isRead come first, msg
	 * follows msg_title, and readNum is passed before noReadNum, so callers must match this order
	 * exactly.
	 */
	public TitleNeirong(String isReply,int isRead,String msg_title, String msg,String listnum, String message_id, String usertype,String uName,
			 String status,String read_flag,String send_time,String info_show_type,
			String user_type_id, String msgType, String type
			, String personal,String info_type,String readNum,String noReadNum) {

		this.isReply=isReply;
		this.isRead=isRead;
		this.listnum=listnum;
		this.message_id=message_id;
		this.msg_title=msg_title;
		this.usertype=usertype;
		this.uName=uName;
		this.status=status;
		this.msg=msg;
		this.read_flag=read_flag;
		this.send_time=send_time;
		this.info_show_type=info_show_type;
		this.user_type_id=user_type_id;
		this.msgType=msgType;
		this.type=type;
		this.personal=personal;
		this.info_type=info_type;
		this.noReadNum=noReadNum;
		this.readNum=readNum;

	}
	
	public String getSend_name() {
		return send_name;
	}

	public void setSend_name(String send_name) {
		this.send_name = send_name;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getIsReply() {
		return isReply;
	}

	public void setIsReply(String isReply) {
		this.isReply = isReply;
	}

	public String getReadNum() {
		return readNum;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	public String getNoReadNum() {
		return noReadNum;
	}

	public void setNoReadNum(String noReadNum) {
		this.noReadNum = noReadNum;
	}

	public String getInfo_type() {
		return info_type;
	}

	public void setInfo_type(String info_type) {
		this.info_type = info_type;
	}

	public String getPersonal() {
		return personal;
	}

	public void setPersonal(String personal) {
		this.personal = personal;
	}

	public String getListnum() {
		return listnum;
	}

	public void setListnum(String listnum) {
		this.listnum = listnum;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	/**
	 * Accessor names for uName keep the field's lowercase first letter, so code looking them up by
	 * name must use getuName and setuName.
	 */
	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRead_flag() {
		return read_flag;
	}

	public void setRead_flag(String read_flag) {
		this.read_flag = read_flag;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getInfo_show_type() {
		return info_show_type;
	}

	public void setInfo_show_type(String info_show_type) {
		this.info_show_type = info_show_type;
	}

	public String getUser_type_id() {
		return user_type_id;
	}

	public void setUser_type_id(String user_type_id) {
		this.user_type_id = user_type_id;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	
}
