/*
 * Holds one chat message as strings, with plain accessors: sender and receiver ids, chat type,
 * message type, time, text, file name, local and remote resource locations, uuid and secret. It
 * also holds an integer content id. The constructor fills only addressing, type and time. The
 * other strings stay null and im_content_id stays 0 until their setters run.
 */
package com.abc.wechat.bean;

public class SendMessage  {

	private String hx_from;// 发送人环信id

	private String hx_filename;// 图片/语音/视频文件名

	public String getHx_chatType() {
		return hx_chatType;
	}

	public void setHx_chatType(String hx_chatType) {
		this.hx_chatType = hx_chatType;
	}

	private String hx_chatType;

	public String getHx_filename() {
		return hx_filename;
	}

	public void setHx_filename(String hx_filename) {
		this.hx_filename = hx_filename;
	}

	public String getHx_from() {
		return hx_from;
	}

	public void setHx_from(String hx_from) {
		this.hx_from = hx_from;
	}

	public String getHx_localUrl() {
		return hx_localUrl;
	}

	public void setHx_localUrl(String hx_localUrl) {
		this.hx_localUrl = hx_localUrl;
	}

	public String getHx_secret() {
		return hx_secret;
	}

	public void setHx_secret(String hx_secret) {
		this.hx_secret = hx_secret;
	}

	public String getHx_time() {
		return hx_time;
	}

	public void setHx_time(String hx_time) {
		this.hx_time = hx_time;
	}

	public String getHx_to() {
		return hx_to;
	}

	public void setHx_to(String hx_to) {
		this.hx_to = hx_to;
	}

	public String getHx_txt() {
		return hx_txt;
	}

	public void setHx_txt(String hx_txt) {
		this.hx_txt = hx_txt;
	}

	public String getHx_type() {
		return hx_type;
	}

	public void setHx_type(String hx_type) {
		this.hx_type = hx_type;
	}

	public String getHx_uuid() {
		return hx_uuid;
	}

	public void setHx_uuid(String hx_uuid) {
		this.hx_uuid = hx_uuid;
	}

	public String getHx_remoteUrl() {
		return hx_remoteUrl;
	}

	public void setHx_remoteUrl(String hx_remoteUrl) {
		this.hx_remoteUrl = hx_remoteUrl;
	}

	private String hx_localUrl;//本地资源

	private String hx_remoteUrl;//对方的资源

	private String hx_uuid;

	private String hx_to;// 接受人环信id

	private String hx_secret;

	private String hx_txt;//消息内容

	private String hx_time;// 发送时间

	/**
	 * A free-form string; nothing here ties it to the Type enum below.
	 */
	private String hx_type;

	
	/******************************************/
	
	public enum Type {
		/**
		 * Ordinals follow the trailing numbers, so reordering the constants shifts every
		 * ordinal().
		 */
		TXT, // 0
		IMAGE, // 1
		VIDEO, // 2
		LOCATION, // 3
		VOICE, // 4
		FILE, // 5
		CMD; // 6
	}
	
	/**
	 * Takes the receiver before the sender. Swapping the first two arguments silently reverses the
	 * message direction.
	 */
	public SendMessage(String hx_to, String hx_from, String hx_chatType,
			String hx_type,String hx_time) {
		this.hx_to=hx_to;
		this.hx_from = hx_from;
		this.hx_chatType= hx_chatType;
		this.hx_type=hx_type;
		this.hx_time=hx_time;

	}
	private int im_content_id;
	
	public int getIm_content_id() {
		return im_content_id;
	}

	public void setIm_content_id(int im_content_id) {
		this.im_content_id = im_content_id;
	}

}
