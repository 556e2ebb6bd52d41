/*
 * Binds each FenShuDuan to a titled check-box row. Rows are reused through a public ViewHodle, so
 * code outside this class can reach a row's box.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

/**
 * The score ranges of the analysis: a title and a check box that shows whether the range is
 * chosen (visible "1"). FenXiActivity toggles the box through the row's ViewHodle.
 */
public class FenXiAdapter extends BaseAdapter {
	Context con;
	List<FenShuDuan> mList;

	public FenXiAdapter(Context con, List<FenShuDuan> mList) {
		this.con = con;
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
		ViewHodle viewHodle;
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(con).inflate(R.layout.item_fenxi, null);
			viewHodle.title = (TextView) convertView.findViewById(R.id.title);
			viewHodle.visible = (CheckBox) convertView.findViewById(R.id.visible);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		viewHodle.title.setText(mList.get(position).getTitle());
		// Literal-first equals treats null or any value other than "1" as unchecked. The box is
		// set from the model on every bind, so a toggle that doesn't update visible is undone when
		// the row is rebound.
		viewHodle.visible.setChecked("1".equals(mList.get(position).getVisible()));
		return convertView;
	}

	/**
	 * Public, with public fields, so another class can read the tag and flip the box. As a
	 * non-static inner class, it holds a reference to this adapter.
	 */
	public class ViewHodle {
		public TextView title;
		public CheckBox visible;
	}
}
