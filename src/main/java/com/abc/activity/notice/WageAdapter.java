/*
 * Shows a list of Wage records, one row per record, with each row displaying only the record name
 * from the list passed in.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

/**
 * 工资条/绩效记录列表
 */
public class WageAdapter extends BaseAdapter {
	Context context;
	List<Wage> mList;

	public WageAdapter(Context context, List<Wage> mList) {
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and only the name is rebound, because nothing else is set on
		// the row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wage, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.record_name);
		name.setText(mList.get(position).getRecord_name());
		return convertView;
	}
}
