package com.abc.activity.huiyi.bean;

/**
 * 一行文字（会议菜单项）
 */
public class TextMessage {
	private String text;

	public TextMessage(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
