/*
 * Adapts KaoQinUtil records to two-line rows, keeping each inflated row's TextViews in a
 * ViewHolder set as its tag. Both lines are rebuilt by string concatenation on every bind, so no
 * text carries over between recycled rows.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.KaoQinUtil;
import com.abc.oa.R;

import java.util.List;

/**
 * Punch-card records: seat and student, time and what was recorded.
 */
public class QianDaoA extends BaseAdapter {

	private Context context;
	private List<KaoQinUtil> list;

	public QianDaoA(Context context, List<KaoQinUtil> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.qiandaom, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.text2 = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KaoQinUtil m = list.get(position);
		// Seat and name are joined by a dot; for example, seat 7 and name "Ann" give "7.Ann".
		holder.text.setText(m.getSeat_no() + "." + m.getStudent_name());
		// Date, time and action appear in that order, separated by single spaces.
		holder.text2.setText(m.getPunchCard_date() + " " + m.getPunchCard_time() + " " + m.getAction());
		return convertView;
	}

	static class ViewHolder {
		TextView text, text2;
	}
}
