/*
 * Public fields for one meeting topic: MeetingId, TopicId, name, note, type, item count,
 * ItemListId.
 */
package com.abc.oa;

final class MeetTopic{
	public int MeetingId;
	public int TopicId;
	public String TopicName;
	public String TopicNote;
	public int TopicType;
	public int TopicItemNum;
	public int ItemListId;
	
	public MeetTopic(Object mTpic) {
	}
	
}
