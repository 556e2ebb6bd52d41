/*
 * Draws one month's day cells for the calendar grid, one Date per cell. Cells with an empty day
 * are hidden. Today's cell gets white text on a round background, and a tag icon shows on days
 * whose event list is not empty.
 */
package com.abc.activity.venues;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.repair.FloorInfo;
import com.abc.oa.R;

import java.util.Calendar;
import java.util.List;

public class NewMonthAdapter extends BaseAdapter {

	Context context;
	List<Date> mList;
	FloorInfo selectFloorInfo;
	
	public NewMonthAdapter(Context context,List<Date> mList,FloorInfo selectFloorInfo) {
		super();
		this.context = context;
		this.mList = mList;
		this.selectFloorInfo = selectFloorInfo;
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
		ViewHodle viewHodle = null;
		if (null == convertView) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_day, null);
			viewHodle.day = (TextView) convertView.findViewById(R.id.day);
			viewHodle.tag = (ImageView) convertView.findViewById(R.id.tag);
			// The original text colors and background are kept so that a recycled cell that last
			// showed today can be restored.
			viewHodle.dayColors = viewHodle.day.getTextColors();
			viewHodle.dayBg = viewHodle.day.getBackground();
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		// Blank cells are made invisible rather than removed, so the remaining cells keep their
		// weekday columns.
		if(TextUtils.isEmpty(mList.get(position).getDay())){
			viewHodle.day.setVisibility(View.INVISIBLE);
			viewHodle.tag.setVisibility(View.INVISIBLE);
		}else{
			viewHodle.day.setVisibility(View.VISIBLE);
			viewHodle.day.setText(mList.get(position).getDay());
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH)+1;
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			// Compares unpadded strings, so a stored day "5" matches today's 5. Every non-blank
			// entry needs a non-null year and month.
			if(mList.get(position).getYear().equals(mYear+"") && mList.get(position).getMonth().equals(mMonth+"")&& mList.get(position).getDay().equals(mDay+"")){
				viewHodle.day.setTextColor(Color.parseColor("#FFFFFF"));
				viewHodle.day.setBackgroundResource(R.drawable.text_round_bg);
			}else{
				viewHodle.day.setTextColor(viewHodle.dayColors);
				viewHodle.day.setBackgroundDrawable(viewHodle.dayBg);
			}
			// Dates from the fetched list carry one Event and show the tag. Cells created by
			// NewCalendarAdapter for other days have an empty list.
			if(mList.get(position).getmList().size()>0){
				viewHodle.tag.setVisibility(View.VISIBLE);
			}else{
				viewHodle.tag.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}

	class ViewHodle {
		TextView day;
		ImageView tag;
		ColorStateList dayColors;
		Drawable dayBg;
	}
}
