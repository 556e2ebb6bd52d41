/*
 * Shows a grid of floors from a list of BuildingInfo, one floor per cell, and marks the selected
 * floors with a different background and text colour.
 */
package com.abc.activity.repair;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 一栋楼的楼层网格，选中的楼层（isSelect "1"）高亮。
 */
public class FloorItemAdapter extends BaseAdapter {
	Context context;
	List<BuildingInfo> mList;

	public FloorItemAdapter(Context context, List<BuildingInfo> mList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.floor_info_item, null);
		}
		TextView floor = (TextView) convertView.findViewById(R.id.floor);
		floor.setText(mList.get(position).getFloor());
		// Both branches set the background and the text colour, so a recycled cell never keeps the
		// previous floor's highlight. Any isSelect other than "1", null included, counts as
		// unselected.
		if ("1".equals(mList.get(position).getIsSelect())) {
			floor.setBackgroundResource(R.drawable.text_orgin);
			floor.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			floor.setBackgroundResource(R.drawable.text_gray_r);
			floor.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
