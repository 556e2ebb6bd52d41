/*
 * Feeds a grid with BanJi entries, showing each entry's class name in the TextView with id add.
 * The final position is inflated from add_item and reported as view type 0, and every earlier one
 * from add_item1 as type 1, so recycled views never cross layouts. A ViewHodle stored in each
 * view's tag avoids repeating the findViewById lookup.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

public class AddAdapter extends BaseAdapter {

	Context con;
	/**
	 * The list is kept by reference, so changes the owning screen makes to it show after
	 * notifyDataSetChanged.
	 */
	List<BanJi> mList;

	public AddAdapter(Context con, List<BanJi> mList) {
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With three entries, position 2 gets type 0 and positions 0 and 1 get type 1; getView
		// uses the same test to pick the layout.
		return position == mList.size() - 1 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHodle viewHodle;

		if (position == mList.size() - 1) {
			if (convertView == null) {
				viewHodle = new ViewHodle();

				convertView = LayoutInflater.from(con).inflate(
						R.layout.add_item, null);
				viewHodle.add = (TextView) convertView.findViewById(R.id.add);

				convertView.setTag(viewHodle);
			} else {
				viewHodle = (ViewHodle) convertView.getTag();
			}
		} else {
			if (convertView == null) {
				viewHodle = new ViewHodle();

				convertView = LayoutInflater.from(con).inflate(
						R.layout.add_item1, null);
				viewHodle.add = (TextView) convertView.findViewById(R.id.add);

				convertView.setTag(viewHodle);
			} else {
				viewHodle = (ViewHodle) convertView.getTag();
			}
		}

		viewHodle.add.setText(mList.get(position).getClass_name());

		return convertView;
	}

	class ViewHodle {

		TextView add;

	}

}
