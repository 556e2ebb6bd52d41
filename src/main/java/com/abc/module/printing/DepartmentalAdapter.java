/*
 * Drives an expandable list in which every group is a PrintAdmin category and its single child is
 * a grid of that category's departments. Selection state lives in each SelectDepartment and is
 * only drawn here. A tap only posts the department to the handler, so a tile changes colour once
 * its flag has changed and the list is redrawn.
 */
package com.abc.module.printing;

import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.R;

/**
 * 适用部门：每组一个部门类别（dept_tag），唯一的子项是该类别的部门网格；点一个部门 what 2。
 */
public class DepartmentalAdapter extends BaseExpandableListAdapter {
	Context context;
	List<PrintAdmin> mList;
	Handler han;

	public DepartmentalAdapter(Context context, List<PrintAdmin> mList, Handler han) {
		this.context = context;
		this.mList = mList;
		this.han = han;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, because all departments of a category share one grid.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's whole department list, whatever childPosition is.
		return mList.get(groupPosition).getmList();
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
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.print_depart_group_item, null);
		}
		((TextView) convertView.findViewById(R.id.group_title)).setText(mList.get(groupPosition).getDept_tag());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_obg_child, null);
		}
		final List<SelectDepartment> cList = mList.get(groupPosition).getmList();
		MyGridView grid = (MyGridView) convertView.findViewById(R.id.grid_view);
		// A new grid adapter is built on every bind, so it always reads this group's current
		// cList, even when the child row was recycled from another group.
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return cList.size();
			}

			@Override
			public Object getItem(int position) {
				return cList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup p) {
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.item_teacher_select_grid, null);
				}
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(cList.get(position).getDept_name());
				// Selected tiles get the orange background and white text, others gray and black.
				// Both branches set both properties, so a reused tile never keeps its old look.
				if (cList.get(position).isSelect()) {
					name.setBackgroundResource(R.drawable.text_orgin);
					name.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					name.setBackgroundResource(R.drawable.text_gray_r);
					name.setTextColor(context.getResources().getColor(R.color.black));
				}
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View view, int position, long id) {
				// The message carries the tapped SelectDepartment itself under what 2, so the
				// handler changes the same object this grid reads.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = cList.get(position);
				han.sendMessage(msg);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows themselves are not selectable; clicks are handled by the grid items.
		return false;
	}
}
