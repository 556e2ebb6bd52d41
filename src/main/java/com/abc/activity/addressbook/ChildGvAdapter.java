/*
 * Adapts a list of Conditions to a grid of text tiles, one per item. getView names each tile and
 * paints it highlighted or gray by its select flag. Rows are reused through the ViewHodle tag, so
 * each call resets both the background and the text color.
 */
package com.abc.activity.addressbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.setting.Conditions;
import com.abc.oa.R;

import java.util.List;

/**
 * 筛选条件网格：isSelect 为 "1" 的条件显示为选中
 */
public class ChildGvAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, not copied. Changes to the list or to an item's flag show after
	 * notifyDataSetChanged.
	 */
	List<Conditions> mList;

	public ChildGvAdapter(Context context, List<Conditions> mList) {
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
		ViewHodle viewHodle;
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_slid_child_gv, null);
			viewHodle.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		viewHodle.name.setText(mList.get(position).getName());
		// getIsSelect() is called on directly, so every item needs a non-null flag. Any value
		// other than "1" gives the gray tile.
		if (mList.get(position).getIsSelect().equals("1")) {
			viewHodle.name.setBackgroundResource(R.drawable.screen);
			viewHodle.name.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			viewHodle.name.setBackgroundResource(R.drawable.screen_hui);
			viewHodle.name.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class ViewHodle {
		TextView name;
	}
}
