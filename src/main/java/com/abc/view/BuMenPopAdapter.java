/*
 * Shows one text cell per Personnel entry, with the teacher name. Cells are reused through
 * convertView without a holder, so the name view is looked up on each call.
 */
package com.abc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.addressbook.Personnel;
import com.abc.oa.R;

import java.util.List;

/**
 * Grid of a department's teachers in the department popups; a picked teacher (select "1") is
 * shown selected.
 */
public class BuMenPopAdapter extends BaseAdapter {

	private Context context;
	private List<Personnel> mList;

	public BuMenPopAdapter(Context context, List<Personnel> mList) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bumen_pop_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tvname);
		name.setText(mList.get(position).getTeacher_name());
		// Any value other than "1", null included, clears the state. Setting it on every call
		// keeps a recycled cell from keeping an earlier row's selection.
		name.setSelected("1".equals(mList.get(position).getSelect()));
		return convertView;
	}
}
