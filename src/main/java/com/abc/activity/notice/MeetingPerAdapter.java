/*
 * Feeds a grid with one teacher name per cell from the Personnel list it holds, using the same
 * cell layout as the participant grid.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.addressbook.Personnel;
import com.abc.oa.R;

import java.util.List;

/**
 * 会议记录人员：人员名字的网格
 */
public class MeetingPerAdapter extends BaseAdapter {
	Context context;
	List<Personnel> mList;

	public MeetingPerAdapter(Context context, List<Personnel> mList) {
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
		// The position doubles as the id, and no id stays tied to a person.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, and the name is set on every call, so a reused cell never
		// shows the previous person.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.meet_gv_jl_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.jl_name);
		name.setText(mList.get(position).getTeacher_name());
		return convertView;
	}
}
