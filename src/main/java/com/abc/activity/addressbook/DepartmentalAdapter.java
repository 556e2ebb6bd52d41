/*
 * Expandable-list adapter with one group per Administrative and exactly one child per group. That
 * child is a MyGridView, which gets a new DepartItemAdapter over the group's departments each time
 * it binds. Group headers show the tag, plus select-all and clear buttons unless type is "1".
 * Context, handler, type, ld and js are passed unchanged to every grid adapter, so all cells and
 * headers post to the same handler.
 */
package com.abc.activity.addressbook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.R;

import java.util.List;

public class DepartmentalAdapter extends BaseExpandableListAdapter {
	Context context;
	List<Administrative> mList;
	Handler han;
	String type;
	String ld;
	String js;

	public DepartmentalAdapter(Context context, List<Administrative> mList,
			Handler han, String type, String ld, String js) {
		super();
		this.context = context;
		this.mList = mList;
		this.han = han;
		this.type = type;
		this.ld = ld;
		this.js = js;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always 1, because the single child row holds a grid of all the group's departments.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is only ever 0 here, so this returns the group's first department.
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

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever groups are added or reordered.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHodle holder;
		if (convertView == null) {
			holder = new GroupViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.depart_group_bumen, null);
			holder.group_title = (TextView) convertView
					.findViewById(R.id.group_title);
			holder.select_all = (TextView) convertView
					.findViewById(R.id.select_all);
			holder.delet_all = (TextView) convertView
					.findViewById(R.id.delet_all);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHodle) convertView.getTag();
		}

		// Type "1" hides both group buttons. Any other type wires them to what=2 (select all in
		// the group) and what=3 (clear the group).
		if (type.equals("1")) {
			holder.select_all.setVisibility(View.GONE);
			holder.delet_all.setVisibility(View.GONE);
		} else {
			holder.select_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mList.get(groupPosition);
					han.sendMessage(msg);

				}
			});
			holder.delet_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = mList.get(groupPosition);
					han.sendMessage(msg);

				}
			});
		}
		holder.group_title.setText(mList.get(groupPosition).getDept_tag());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHodle son_vh;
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
		// A new grid adapter on every bind means that calling notifyDataSetChanged on this adapter
		// makes every cell re-read the current select values.
		final List<Department> cList = mList.get(groupPosition).getmList();
		
		DepartItemAdapter diAdapter = new DepartItemAdapter(context, cList,han,type,ld,js);
		son_vh.toolbarGrid.setAdapter(diAdapter);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Rows report as not selectable; the grid cells handle their own clicks.
		return false;
	}

	class ChildViewHodle {
		MyGridView toolbarGrid;
		LinearLayout lngetheight;
	}

	class GroupViewHodle {
		TextView group_title;
		TextView select_all;
		TextView delet_all;
	}
}
