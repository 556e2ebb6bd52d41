/*
 * Adapts a list of Date entries to row views that show the day of the month and a one-character
 * Chinese weekday. The weekday is worked out from the entry's year, month and day strings.
 * Selected entries get white text on a round background, and the others get black text on white.
 * The list is read directly, so changes to it show after the owner calls notifyDataSetChanged.
 */
package com.abc.activity.venues;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.Calendar;
import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter{
	 Context context;
	 List<Date> mList;
	 Handler handler;
	 public HorizontalListViewAdapter(Context context,List<Date> mList,Handler handler) {
		 this.context		 =context;
		 this.mList=mList;
		 this.handler=handler;
	}

	@Override
	public int getCount(){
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
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHodle viewHodle=null;
		// Inflates a row and looks up its two TextViews only for a new row; recycled rows reuse
		// the holder stored in their tag.
		if(convertView==null){     
			viewHodle=new ViewHodle();
			convertView=LayoutInflater.from(context).inflate(R.layout.horizontal_item, null);
			viewHodle.day=(TextView) convertView.findViewById(R.id.day);
			viewHodle.week_text=(TextView) convertView.findViewById(R.id.week_text);
		convertView.setTag(viewHodle);
		}else{
		viewHodle=(ViewHodle) convertView.getTag();
		}
		int week;
		// getFirst gives 0 for Sunday and 1 to 6 for Monday to Saturday, and Sunday is remapped to
		// 7, so week runs from 1 (Monday) to 7 (Sunday). Year, month and day must be numeric
		// strings, or parseInt throws.
		if(getFirst(Integer.parseInt(mList.get(position).getYear()),Integer.parseInt(mList.get(position).getMonth()),Integer.parseInt(mList.get(position).getDay()))==0){
			week=7;
		}else{
			week=getFirst(Integer.parseInt(mList.get(position).getYear()),Integer.parseInt(mList.get(position).getMonth()),Integer.parseInt(mList.get(position).getDay()));;
		}
		if(week==1){
			viewHodle.week_text.setText("一");
		}else if(week==2){
			viewHodle.week_text.setText("二");
		}else if(week==3){
			viewHodle.week_text.setText("三");
		}else if(week==4){
			viewHodle.week_text.setText("四");
		}else if(week==5){
			viewHodle.week_text.setText("五");
		}else if(week==6){
			viewHodle.week_text.setText("六");
		}else if(week==7){
			viewHodle.week_text.setText("日");	
		}
		viewHodle.day.setText(mList.get(position).getDay());
		// Both branches set text colour and background, so a recycled row never keeps the
		// highlight of the row it showed before.
		if(mList.get(position).isSelect()){
			viewHodle.day.setTextColor(Color.parseColor("#FFFFFF"));
			viewHodle.day.setBackgroundResource(R.drawable.text_round_bg);
		}else{
			viewHodle.day.setTextColor(Color.parseColor("#000000"));
			viewHodle.day.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return convertView;
	}
	class ViewHodle{
		TextView  day;       
		TextView week_text;
	}

	/**
	 * 根据日期 找到对应日期的 星期
	 */
	public static int getFirst(int year,int month,int day) {
		// Calendar months start at 0, hence month - 1. DAY_OF_WEEK runs from 1 for Sunday to 7 for
		// Saturday, so the result is 0 to 6 with Sunday as 0. The default lenient calendar rolls
		// out-of-range days over: day 32 of a 31-day month gives the first of the next month.
		Calendar cal = Calendar.getInstance();  
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, day);
		int dayNum = cal.get(Calendar.DAY_OF_WEEK);
		return dayNum - 1;
	}

}
