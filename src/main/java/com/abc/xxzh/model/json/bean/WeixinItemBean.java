/*
 * Plain holder for one list entry's id, icon, head, title, time and content strings, with no logic
 * beyond getters and setters.
 */
package com.abc.xxzh.model.json.bean;

public class WeixinItemBean {

	private String  id;
	private String icon;
	private String head;
	private String wintitle;
	private String wintime;
	private String wincontent;
	/**
	 * Leaves every field null until a setter is called.
	 */
	public WeixinItemBean(){
		
	}
	/**
	 * Takes all six fields in a single call and stores them exactly as passed.
	 */
	public WeixinItemBean(String id, String icon, String head, String wintitle, String wintime, String wincontent) {
		super();
		this.id = id;
		this.icon = icon;
		this.head = head;
		this.wintitle = wintitle;
		this.wintime = wintime;
		this.wincontent = wincontent;
	}
	public String getHead() {
		return head;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setHead(String head) {
		this.head = head;
	}
	public String getWintitle() {
		return wintitle;
	}
	public void setWintitle(String wintitle) {
		this.wintitle = wintitle;
	}
	public String getWintime() {
		return wintime;
	}
	public void setWintime(String wintime) {
		this.wintime = wintime;
	}
	public String getWincontent() {
		return wincontent;
	}
	public void setWincontent(String wincontent) {
		this.wincontent = wincontent;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
