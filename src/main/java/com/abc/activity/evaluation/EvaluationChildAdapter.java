/*
 * Backs a grid with one cell per BanJi in the list given to the constructor, each cell showing its
 * class name. The list is used as given, so the grid follows its size and order.
 */
package com.abc.activity.evaluation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.chengjiguanli.BanJi;
import com.abc.oa.R;

import java.util.List;

/**
 * The classes of one evaluation, one grid cell each (class name).
 */
public class EvaluationChildAdapter extends BaseAdapter {
	Context context;
	List<BanJi> mList;

	public EvaluationChildAdapter(Context context, List<BanJi> mList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call looks the TextView up again and resets its text, so a recycled cell never
		// keeps an old name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_slid_child_gv, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(mList.get(position).getClass_name());
		return convertView;
	}
}
