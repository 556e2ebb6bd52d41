/*
 * Feeds a grid with one participant name per cell from the list given at construction, and colours
 * each name by whether the entry is a department or a person.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.addressbook.DepartmentsAndIndividuals;
import com.abc.oa.R;

import java.util.List;

/**
 * 参与对象：部门（flag 1）和个人（flag 0）的网格，部门用另一种颜色
 */
public class MeetingCanyuAdapter extends BaseAdapter {
	Context context;
	List<DepartmentsAndIndividuals> mList;

	public MeetingCanyuAdapter(Context context, List<DepartmentsAndIndividuals> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView inflates a new cell, and a recycled one is reused as it is.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.meet_gv_jl_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.jl_name);
		name.setText(mList.get(position).getName());
		// Only flag "1" gets orange, and any other value, null included, falls to dark grey. Both
		// branches set the colour, so a reused cell never keeps the previous entry's colour.
		if ("1".equals(mList.get(position).getFlag())) {
			name.setTextColor(Color.parseColor("#F2952B"));
		} else {
			name.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}
}
