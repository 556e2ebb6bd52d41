/*
 * Feeds a ListView where each row shows one text and one check box, and the check states live in
 * the static isSelected map keyed by row position. Because that map is static, all instances share
 * it, and each new adapter replaces it with all-false entries for its own rows, which drops the
 * checks of any earlier adapter. getView reuses recycled rows through a ViewHolder tag and redraws
 * both the text and the check on every call, so a reused row never keeps another row's state.
 */
package com.abc.oa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List with a check box per row (SelectStu_Multi, SelectTch_Multi): from[0] is the text key,
 * to[0]/to[1] the text and check box ids; isSelected keeps each row's check by position, all
 * unchecked when the adapter is made.
 */
public class MultiAdapter extends BaseAdapter {

	public static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	private Context context;
	private List<HashMap<String, Object>> list;
	private int resource;
	private String[] from;
	private int[] to;

	public MultiAdapter(Context context, List<HashMap<String, Object>> list, int resource,
			String[] from, int[] to) {
		this.context = context;
		this.list = list;
		this.resource = resource;
		this.from = from;
		this.to = to;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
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
		ChattingAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, null);
			holder = new ChattingAdapter.ViewHolder();
			holder.tv = (TextView) convertView.findViewById(to[0]);
			holder.cb = (CheckBox) convertView.findViewById(to[1]);
			convertView.setTag(holder);
		} else {
			holder = (ChattingAdapter.ViewHolder) convertView.getTag();
		}
		// String.valueOf turns a missing key or a null value into the text "null" instead of
		// throwing.
		holder.tv.setText(String.valueOf(list.get(position).get(from[0])));
		// Boolean.TRUE.equals treats a position missing from isSelected as unchecked, where
		// unboxing the null would throw.
		holder.cb.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}
}
