/*
 * Renders the print status log as a list in which the row at position 0 is highlighted. It holds
 * the activity's list by reference, so refills made there appear after notifyDataSetChanged.
 */
package com.abc.module.printing;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

public class StatusLogAdapter extends BaseAdapter {
	Context context;
	List<PrintStatusLog> mList;
	
	public StatusLogAdapter(Context context,List<PrintStatusLog> mList) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_print_status_log, null);

			viewHodle.oneimage = (ImageView) convertView
					.findViewById(R.id.oneimage);
			viewHodle.threeimage = (ImageView) convertView
					.findViewById(R.id.threeimage);
			viewHodle.status = (TextView) convertView.findViewById(R.id.status);
			viewHodle.baoxiuren = (TextView) convertView
					.findViewById(R.id.baoxiuren);
			
			viewHodle.date = (TextView) convertView.findViewById(R.id.date);
			viewHodle.statusColors = viewHodle.status.getTextColors();
			viewHodle.baoxiurenColors = viewHodle.baoxiuren.getTextColors();
			viewHodle.dateColors = viewHodle.date.getTextColors();
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}

		// Position 0 gets the node drawable, hides threeimage and uses the actionbarbg color.
		// Every other position gets node_hui, shows threeimage and restores the saved colors.
		if (position == 0) {
			viewHodle.oneimage.setBackgroundResource(R.drawable.node);
			viewHodle.threeimage.setVisibility(View.INVISIBLE);
			viewHodle.status.setTextColor(context.getResources().getColor(R.color.actionbarbg));
			viewHodle.baoxiuren.setTextColor(context.getResources().getColor(R.color.actionbarbg));
			viewHodle.date.setTextColor(context.getResources().getColor(R.color.actionbarbg));
		} else {
			viewHodle.oneimage.setBackgroundResource(R.drawable.node_hui);
			viewHodle.threeimage.setVisibility(View.VISIBLE);
			viewHodle.status.setTextColor(viewHodle.statusColors);
			viewHodle.baoxiuren.setTextColor(viewHodle.baoxiurenColors);
			viewHodle.date.setTextColor(viewHodle.dateColors);
		}

		viewHodle.status.setText(mList.get(position).getStatus());
		viewHodle.date.setText(mList.get(position).getTime());
		viewHodle.baoxiuren.setText(mList.get(position).getOperator());

		return convertView;
	}

	/**
	 * Holds a row's views and their original text colors, and is stored as the row's tag.
	 */
	class ViewHodle {
		ImageView oneimage;
		ImageView threeimage;
		TextView status;
		TextView date;
		TextView baoxiuren;
		ColorStateList statusColors;
		ColorStateList baoxiurenColors;
		ColorStateList dateColors;
	}

}
