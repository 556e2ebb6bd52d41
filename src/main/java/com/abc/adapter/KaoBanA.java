/*
 * Adapts KaoBanUtil classes to two-line rows, reusing each inflated row's TextViews through a
 * ViewHolder kept in its tag. The second line is built on every bind from three counts exactly as
 * the bean supplies them; none is computed here.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.KaoBanUtil;
import com.abc.oa.R;

import java.util.List;

/**
 * Gate attendance by class: the class, its students, and how many punched in or not.
 */
public class KaoBanA extends BaseAdapter {

	private Context context;
	private List<KaoBanUtil> list;

	public KaoBanA(Context context, List<KaoBanUtil> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.bankaom, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.text2 = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KaoBanUtil m = list.get(position);
		holder.text.setText(m.getClass_name());
		// Counts appear in the order expected, arrived, absent. For example, 40, 38 and 2 give
		// "应到40  已到38  未到2".
		holder.text2.setText("应到" + m.getStu_count() + "  已到" + m.getPunchCard_count() + "  未到" + m.getUnpunchCard_count());
		return convertView;
	}

	static class ViewHolder {
		TextView text, text2;
	}
}
