/*
 * Drives an expandable list in which each group is a Maintenance category and its children are
 * that category's Items. Group rows show the category name. Child rows show an item with its
 * repairer and turn a tap into a message that carries that Items to the handler given at
 * construction. Highlighting is read from each item's isSelect on every bind, so a new choice
 * shows only after that flag changes and the list is redrawn.
 */
package com.abc.activity.repair;

import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 维修物品：每组一个类别，子项是该类别的物品；点一个物品 what 0（该 Items），选中的（isSelect "1"）高亮。
 */
public class SelectItemsElvAdapter extends BaseExpandableListAdapter {
	Context context;
	List<Maintenance> mList;
	Handler handler;

	public SelectItemsElvAdapter(Context context, List<Maintenance> mList, Handler handler) {
		this.context = context;
		this.mList = mList;
		this.handler = handler;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's item list must be non-null, and an empty list gives a group with no
		// children.
		return mList.get(groupPosition).getmList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getmList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which fits hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sa_elv_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(mList.get(groupPosition).getCate_name());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.si_elv_c_item, null);
		}
		final Items items = mList.get(groupPosition).getmList().get(childPosition);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		// The text is the item's cate_name with the repairer in brackets. For example, "A" and "B"
		// give "A(维修人:B)". Newlines are stripped so it stays on one line, and a null part prints
		// as "null".
		name.setText((items.getCate_name() + "(维修人:" + items.getReal_name() + ")").replaceAll("\n", ""));
		// Both branches set the colour, so a recycled row never keeps the previous item's
		// highlight.
		if ("1".equals(items.getIsSelect())) {
			name.setTextColor(context.getResources().getColor(R.color.orangea));
		} else {
			name.setTextColor(context.getResources().getColor(R.color.black));
		}
		// The listener is reattached on each bind and captures this row's Items, so a recycled row
		// never sends the item it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// what 0 marks an item tap, and obj carries the Items object itself rather than
				// its position.
				msg.what = 0;
				msg.obj = items;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
