/*
 * Lists the strings given to the constructor, one per row, numbered from 1 in list order. The list
 * is held as given, so its current contents are what the list shows.
 */
package com.abc.activity.evaluation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

/**
 * One row per student feedback of a subjective question.
 */
public class SubChildAdapter extends BaseAdapter {
	Context context;
	List<String> mList;

	public SubChildAdapter(Context context, List<String> mList) {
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
		// A recycled row keeps its layout, and the text is always reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_child, null);
		}
		TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
		// Position is zero-based, so the first entry reads "1、" followed by its text.
		textView1.setText((position + 1) + "、" + mList.get(position));
		return convertView;
	}
}
