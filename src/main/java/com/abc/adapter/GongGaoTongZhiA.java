/*
 * Adapts GongGaoTongZhiUtil entries to three-line rows of title, department and send time. Each
 * row's TextViews are found once, when the row is inflated, and kept in a ViewHolder attached as
 * the tag. Later binds reuse them and overwrite all three fields, so a recycled row shows only the
 * current entry.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.GongGaoTongZhiUtil;
import com.abc.oa.R;

import java.util.List;

/**
 * Notices (and the lists GongGaoTongZhi fills the same way): title, sender or department, time.
 */
public class GongGaoTongZhiA extends BaseAdapter {

	private Context context;
	private List<GongGaoTongZhiUtil> list;

	public GongGaoTongZhiA(Context context, List<GongGaoTongZhiUtil> list) {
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
			// Inflated with a null parent, so the layout root's layout parameters are not resolved
			// against the list.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.new_gonggaotongzhim, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.text2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.text3 = (TextView) convertView.findViewById(R.id.textView3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GongGaoTongZhiUtil m = list.get(position);
		holder.text.setText(m.getMsg_title());
		// The middle line is filled from getDept_name only.
		holder.text2.setText(m.getDept_name());
		holder.text3.setText(m.getSend_time());
		return convertView;
	}

	static class ViewHolder {
		TextView text, text2, text3;
	}
}
