/*
 * Drives a two-level expandable list in which each group is an Administrative entry with a title
 * row and exactly one child row. That child row holds a grid of the entry's departments, bound
 * through a fresh DepartItemAdapters that shares this adapter's Handler, type, ld and js. Events
 * from the grid therefore reach the same Handler as the group buttons here. In selection mode the
 * group row's two buttons post whole-group messages; in view-only mode they are hidden.
 */
package com.abc.activity.teacher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.addressbook.Administrative;
import com.abc.activity.addressbook.Department;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.R;

import java.util.List;

public class DepartmentalAdapters extends BaseExpandableListAdapter {

	Context context;
	List<Administrative> mList;
	Handler han;
	String type,ld,js;// type=0：可选择人员，type=1：仅查看人员

	public DepartmentalAdapters(Context context, List<Administrative> mList,
			Handler han, String type,String ld,String js) {
		this.context = context;
		this.mList = mList;
		this.han = han;
		this.type = type;
		this.ld=ld;
		this.js=js;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	/**
	 * Always one child, because that single child row shows all of the group's departments in one
	 * grid rather than one row per department.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	/**
	 * Since the only child position is 0, this returns the group's first department.
	 */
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
		return childPosition;
	}

	/**
	 * Ids are plain positions, which shift when the list changes, so they are reported as
	 * unstable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHodle group_vh = null;
		if (convertView == null) {
			group_vh = new GroupViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.depart_group_bumen, null);
			group_vh.group_title = (TextView) convertView
					.findViewById(R.id.group_title);
			group_vh.select_all = (TextView) convertView
					.findViewById(R.id.select_all);
			group_vh.delet_all = (TextView) convertView
					.findViewById(R.id.delet_all);
			convertView.setTag(group_vh);
		} else {
			group_vh = (GroupViewHodle) convertView.getTag();
		}
		// Selection mode re-attaches both listeners on every bind, so a recycled group row posts
		// for its current position.
		if (type.equals("1")) {
			group_vh.select_all.setVisibility(View.GONE);
			group_vh.delet_all.setVisibility(View.GONE);
		} else {
			group_vh.select_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					// Code 2 carries the whole Administrative group for the select-all button;
					// code 3 does the same for the clear button.
					msg.what = 2;
					msg.obj = mList.get(groupPosition);
					han.sendMessage(msg);
				}
			});
			group_vh.delet_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = mList.get(groupPosition);
					han.sendMessage(msg);

				}
			});
		}
		group_vh.group_title.setText(mList.get(groupPosition).getDept_tag());
		return convertView;
	}

	class GroupViewHodle {
		TextView group_title,select_all,delet_all;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHodle son_vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.depart_group_item, null);
			son_vh = new ChildViewHodle();
			son_vh.toolbarGrid = (MyGridView) convertView
					.findViewById(R.id.yidugridview);
			son_vh.lngetheight = (LinearLayout) convertView
					.findViewById(R.id.lngetheight);
			convertView.setTag(son_vh);
		} else {
			son_vh = (ChildViewHodle) convertView.getTag();
		}
		// A new DepartItemAdapters is built on each bind, so the grid reflects the current
		// departments and flags. Each bind also triggers that adapter's per-department state
		// messages.
		List<Department> cList = mList.get(groupPosition).getmList();
		DepartItemAdapters diAdapter = new DepartItemAdapters(context, cList,
				han, type,ld,js);
		son_vh.toolbarGrid.setAdapter(diAdapter);
		return convertView;
	}

	class ChildViewHodle {
		LinearLayout lngetheight;
		MyGridView toolbarGrid;
	}

	/**
	 * Children are not selectable as list items; taps inside them are handled by the grid rows'
	 * own listeners.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
