/*
 * Drives an expandable list of objective questions. Each Objective is a group row showing its
 * number and name, and each group has exactly one child. That child is a nested list whose rows
 * come from an ObjChildAdapter built on the same Objective. View holders kept in the row tags let
 * recycled rows skip findViewById. Ids are plain positions, and hasStableIds reports them as not
 * stable.
 */
package com.abc.activity.evaluation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.abc.activity.chengjiguanli.MyListView;
import com.abc.oa.R;

import java.util.List;

/**
 * One group per Objective (its number and name). Each group has a single child holding a nested
 * list of its answers with their bars (ObjChildAdapter).
 */
public class ObjAdapter extends BaseExpandableListAdapter {
	Context context;
	List<Objective> mList;

	public ObjAdapter(Context context, List<Objective> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is one child per group, so childPosition is only ever 0 and this returns the
		// Objective's first option. A null or empty option list makes it throw.
		return mList.get(groupPosition).getmList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is fixed at one because all the options are shown inside that single child's
		// nested list, not as separate children.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHodle groupViewHodle;
		if (convertView == null) {
			groupViewHodle = new GroupViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_obj_group, null);
			groupViewHodle.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			groupViewHodle.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(groupViewHodle);
		} else {
			groupViewHodle = (GroupViewHodle) convertView.getTag();
		}
		// The row number is followed by the enumeration comma, so a rowno of "3" shows as "3、".
		groupViewHodle.textView1.setText(mList.get(groupPosition).getRowno() + "、");
		groupViewHodle.textView2.setText(mList.get(groupPosition).getFIName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHodle childViewHodle;
		if (convertView == null) {
			childViewHodle = new ChildViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_obg_child, null);
			childViewHodle.listView1 = (MyListView) convertView.findViewById(R.id.listView1);
			convertView.setTag(childViewHodle);
		} else {
			childViewHodle = (ChildViewHodle) convertView.getTag();
		}
		// A fresh ObjChildAdapter is set on every bind, so a recycled child row always shows the
		// current group's options.
		childViewHodle.listView1.setAdapter(new ObjChildAdapter(context, mList.get(groupPosition)));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupViewHodle {
		TextView textView1, textView2;
	}

	class ChildViewHodle {
		MyListView listView1;
	}
}
