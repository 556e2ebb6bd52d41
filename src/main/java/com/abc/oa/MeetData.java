/*
 * Public fields for one meeting: MeetingId, name, content, TopicNum, stat, Note, vote.
 */
package com.abc.oa;

final class MeetData{
	public int MeetingId;
	public String name;
	public String content;
	public int TopicNum;
	public int stat;
	public String Note;
	
	public int vote;
	
	public MeetData(Object mdata) {
	}
}
