/*
 * Public fields for one topic item: MeetingId, TopicId, ItemId, ItemName, select.
 */
package com.abc.oa;

final class MeetTopicItem{
	public int MeetingId;
	public int TopicId;
	public int ItemId;
	public String ItemName;
	public int select;
	
	public MeetTopicItem(Object mItemData) {
	}
}
