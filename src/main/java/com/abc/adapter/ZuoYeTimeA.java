/*
 * Binds homework beans to two-line rows, course name above time, reading the caller's list by
 * reference on every call. Each new row caches its two text views in a ViewHolder stored on the
 * view, so recycled rows skip the lookups.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.xxzh.model.json.bean.ZuoYeBean;
import com.abc.oa.R;

import java.util.List;

/**
 * Homework by course and day.
 */
public class ZuoYeTimeA extends BaseAdapter {

	private Context context;
	private List<ZuoYeBean> list;

	public ZuoYeTimeA(Context context, List<ZuoYeBean> list) {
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
		// Only a freshly inflated row gets a new holder; a recycled row already carries one in its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zuoyetimem, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.text2 = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZuoYeBean m = list.get(position);
		holder.text.setText(m.getCourse_name());
		// The time string is shown as returned, with no formatting here.
		holder.text2.setText(m.getTime());
		return convertView;
	}

	static class ViewHolder {
		TextView text, text2;
	}
}
