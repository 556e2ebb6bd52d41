package com.abc.activity.chengjiguanli.newxueji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The names of one wheel of HujiInfo's province, city and district picker; setData swaps them
 * when the wheel before it turns.
 */
public class NumberAdapter extends BaseAdapter {
	String[] mData;
	Context mContext;

	public NumberAdapter(String[] data, Context context) {
		mData = data;
		mContext = context;
	}

	public void setData(String[] data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(mContext);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(18);
			text.setPadding(0, 10, 0, 10);
		}
		text.setText(mData[position]);
		return text;
	}
}
