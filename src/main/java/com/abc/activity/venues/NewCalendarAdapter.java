/*
 * Supplies the twelve month rows of the year calendar, each holding a grid of day cells. Each
 * getView computes the weekday of the month's first and last day, lays out leading blanks, the
 * month's days and trailing blanks so the cells fill whole weeks, and gives the grid a
 * NewMonthAdapter. Days found in the booked list reuse the caller's Date objects. Tapping a real
 * day marks it selected and opens SelectTimeAct with the whole month.
 */
package com.abc.activity.venues;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.activity.repair.FloorInfo;
import com.abc.oa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewCalendarAdapter extends BaseAdapter {

	Context context;
	int mYear;
	List<Date> mList;
	FloorInfo selectFloorInfo;
	String type,other;
	
	public NewCalendarAdapter(int mYear,String type,String other,Context context,FloorInfo selectFloorInfo, List<Date> mList) {
		super();
		this.mYear = mYear;
		this.type = type;
		this.other = other;
		this.context = context;
		this.selectFloorInfo = selectFloorInfo;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// There are always twelve rows, and position 0 is January, so month = position + 1.
		return 12;
	}

	@Override
	public Object getItem(int position) {
		return null;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.new_item_month, null);
			viewHodle.mTextMonthDay = (TextView) convertView
					.findViewById(R.id.tv_month_day);
			viewHodle.gridView1 = (MyGridView) convertView
					.findViewById(R.id.gridView1);

			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}

		viewHodle.mTextMonthDay.setText((position+1)+"月");
		int month_day = getDaysByYearMonth(mYear, position + 1);
		// getFirst returns 0 for Sunday. Mapping that to 7 numbers the days Monday 1 through
		// Sunday 7.
		int first_day = getFirst(mYear, position + 1, 1) == 0 ? 7
				: getFirst(mYear, position + 1, 1);
		int last_day = getFirst(mYear, position + 1, month_day) == 0 ? 7
				: getFirst(mYear, position + 1, month_day);

		final List<Date> dList = new ArrayList<Date>();
		// The cell count is (first_day - 1) leading blanks, plus month_day days, plus (7 -
		// last_day) trailing blanks. A 31-day month starting Wednesday (3) ends Friday (5): 6 + 31
		// + 3 - 5 = 35 cells. The blanks are at i = 1, 2, 34 and 35, and day d sits at i = d + 2.
		for (int i = 1; i < 7 + month_day + first_day - last_day; i++) {
			if (i >= first_day && i <= month_day + first_day - 1 ) {
				boolean flag = false;
				int q = -1;
				// Matches on month and day only and keeps the last match. The year is not
				// compared, because the list is fetched for mYear.
				for(int j=0;j<mList.size();j++){
					if((Integer.parseInt(TextUtils.isEmpty(mList.get(j).getMonth())?"0":mList.get(j).getMonth())) == (position + 1) && (Integer.parseInt(TextUtils.isEmpty(mList.get(j).getDay())?"0":mList.get(j).getDay()))==(i - first_day + 1)){
						flag = true;
						q = j;
					}
				}
				
				if(flag){
					// The caller's own Date object goes into the cell, so setSelect on it also
					// changes the activity's list entry.
					Date dd1 = mList.get(q);
					dList.add(dd1);
				}else{
					Date dd = new Date();
					dd.setYear(mYear+"");
					dd.setMonth((position + 1)+"");
					dd.setDay((i - first_day + 1)+"");
					dd.setSelect(false);
					dd.setmList(new ArrayList<Event>());
					dList.add(dd);
				}
			} else {
				// A blank cell carries only an empty day. NewMonthAdapter checks the day first and
				// reads nothing else from it.
				Date dd = new Date();
				dd.setDay("");
				dList.add(dd);
			}
		}
		NewMonthAdapter mAdapter = new NewMonthAdapter(context, dList,selectFloorInfo);
		viewHodle.gridView1.setAdapter(mAdapter);
		viewHodle.gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is the grid cell index, not the day number. In the Wednesday
				// example day 1 is position 2, and that index is sent as "date".
				if(!TextUtils.isEmpty(dList.get(position).getDay())){
					for (int k = 0; k < dList.size(); k++) {
						dList.get(k).setSelect(false);
					}
					dList.get(position).setSelect(true);
					Intent intent = new Intent(context,SelectTimeAct.class);
					intent.putExtra("month", (Serializable)dList);
					intent.putExtra("date", position);
					intent.putExtra("type", type);
					intent.putExtra("other", other);
					intent.putExtra("selectFloorInfo", selectFloorInfo);
					context.startActivity(intent);
				}
				
				
			}
		});
		
		return convertView;

	}

	/**
	 * Returns the weekday as DAY_OF_WEEK - 1, so 0 is Sunday and 6 is Saturday. The month argument
	 * counts from 1.
	 */
	public static int getFirst(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// 年
		cal.set(Calendar.YEAR, year);
		// 月，因为Calendar里的月是从0开始，所以要-1
		cal.set(Calendar.MONTH, month - 1);
		// 日
		cal.set(Calendar.DATE, day);
		int dayNum = cal.get(Calendar.DAY_OF_WEEK);

		return dayNum - 1;
	}

	/**
	 * 获得某年某月的天数
	 */
	public static int getDaysByYearMonth(int year, int month) {
		// Rolling the day back from the 1st wraps to the same month's last day without changing
		// the month, so month 2 of a leap year gives 29.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, 1);

		cal.roll(Calendar.DATE, -1);
		int maxDate = cal.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * Holds the row's views so that a recycled row skips findViewById.
	 */
	class ViewHodle {
		TextView mTextMonthDay;
		MyGridView gridView1;
	}

}
