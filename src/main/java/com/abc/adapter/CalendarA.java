/*
 * Adapts CalendarUtil weeks to two-line rows. Each row's two TextViews are cached in a ViewHolder
 * stored as the view's tag, so recycled rows skip findViewById and only have their text replaced.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.CalendarUtil;
import com.abc.oa.R;

import java.util.List;

/**
 * The school calendar: one row a week, its dates and its main agenda.
 */
public class CalendarA extends BaseAdapter {

	private Context context;
	private List<CalendarUtil> list;

	public CalendarA(Context context, List<CalendarUtil> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.calendarm, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.text2 = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CalendarUtil m = list.get(position);
		// The header is week then dates. For example, week 3 and dates "9.15-9.21" give "第3周
		// 9.15-9.21". Both lines are rewritten on every bind.
		holder.text.setText("第" + m.getWeek() + "周  " + m.getDates());
		holder.text2.setText(m.getMain_agenda());
		return convertView;
	}

	static class ViewHolder {
		TextView text, text2;
	}
}
