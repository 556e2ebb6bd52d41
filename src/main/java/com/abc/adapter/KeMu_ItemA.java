/*
 * Adapts a list of CourseBean entries to single-line rows showing the course name. A row is
 * inflated only when none is recycled, and that row's TextView is kept in a ViewHolder on its tag.
 * Every bind overwrites the text from the entry at the given position.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.xxzh.model.json.bean.CourseBean;
import com.abc.oa.R;

import java.util.List;

/**
 * Courses to pick from.
 */
public class KeMu_ItemA extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and read on each call, so the owner's edits to it appear after
	 * notifyDataSetChanged.
	 */
	private List<CourseBean> list;

	public KeMu_ItemA(Context context, List<CourseBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.kemu_itemm, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseBean m = list.get(position);
		holder.text.setText(m.getCourse_name());
		return convertView;
	}

	static class ViewHolder {
		TextView text;
	}
}
