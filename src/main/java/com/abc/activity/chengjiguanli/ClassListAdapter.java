/*
 * Turns a list of plain strings into one-line text rows. Each row's TextView is reused through the
 * ViewHodle tag, so a recycled row needs only setText.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

/**
 * One text row per name (courses in SubjectsAct, classes in ClassListAct).
 */
public class ClassListAdapter extends BaseAdapter {
	Context con;
	/**
	 * Held by reference; after changing it the owner must call notifyDataSetChanged. getItem
	 * returns the String itself.
	 */
	List<String> mList;

	public ClassListAdapter(Context con, List<String> mList) {
		this.con = con;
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
		// Row position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(con).inflate(R.layout.classlist_item, null);
			viewHodle.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		viewHodle.name.setText(mList.get(position));
		return convertView;
	}

	class ViewHodle {
		TextView name;
	}
}
