package com.abc.activity.huiyi.bean;

/** One text line of a menu list (the meeting menu's entries); shown as its text. */
public class TextMessage {

	private String text;

	public TextMessage(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
