/*
 * Holds the kinds of group member (student, teacher, guardian) used across the group module.
 */
package com.abc.wechat;

public class Constants {
	/** 群成员类别 */
	public enum USER_TYPE {
		student, teacher, guardian
	}
}
