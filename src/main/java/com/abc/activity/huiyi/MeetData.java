/*
 * Meeting record with public fields; the constructor ignores its argument.
 */
package com.abc.activity.huiyi;

final class MeetData {
	public String name,Note,content;
	public int MeetingId, stat, TopicNum, vote;

	public MeetData(Object object) {
		super();
	}
}
