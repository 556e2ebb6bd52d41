/*
 * Binds attendance summary rows, one line per record kind, from a list kept by reference. Each new
 * row caches its single text view in a ViewHolder for reuse.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.XiaoKaoUtil;
import com.abc.oa.R;

import java.util.List;

/**
 * Gate attendance summary: each kind of record with its count.
 */
public class XiaoKaoA extends BaseAdapter {

	private Context context;
	private List<XiaoKaoUtil> list;

	public XiaoKaoA(Context context, List<XiaoKaoUtil> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.xiaokaom, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XiaoKaoUtil m = list.get(position);
		// The line joins name and count with a full-width colon and the 人 suffix, e.g. typeName
		// "A" and count "3" give "A：3人"; a null count shows as "null".
		holder.text.setText(m.getTypeName() + "：" + m.getCount() + "人");
		return convertView;
	}

	static class ViewHolder {
		TextView text;
	}
}
