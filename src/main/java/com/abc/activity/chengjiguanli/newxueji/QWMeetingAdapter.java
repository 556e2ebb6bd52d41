/*
 * Shows one title per QwBean row from the qwitem layout. getItem returns the QwBean itself, so a
 * click handler can take its value rather than the displayed title.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.wechat.R;

import java.util.List;

/**
 * The options of a record field (QwBean titles), one row each, in the pick-lists of the edit screens.
 */
public class QWMeetingAdapter extends BaseAdapter {
	Context context;
	List<QwBean> mList;

	public QWMeetingAdapter(Context context, List<QwBean> mList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.qwitem, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(mList.get(position).getTitle());
		return convertView;
	}
}
