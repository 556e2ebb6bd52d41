/*
 * Binds received-message beans to three-line rows. A ViewHolder stored on each new row saves the
 * view lookups when the ListView recycles that row. The list is read by reference on every call,
 * so edits to it show after notifyDataSetChanged.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.xxzh.model.json.bean.ShouXinBean;
import com.abc.oa.R;

import java.util.List;

/**
 * Received messages: title, sender and time, text.
 */
public class ShouXinA extends BaseAdapter {

	private Context context;
	private List<ShouXinBean> list;

	public ShouXinA(Context context, List<ShouXinBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its three text views are cached once; a recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shouxinm, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.text2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.text3 = (TextView) convertView.findViewById(R.id.textView3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShouXinBean m = list.get(position);
		holder.text.setText(m.getMsg_title());
		// Sender and time share one line, joined by two spaces, e.g. uName "A" and time "B" give
		// "A  B".
		holder.text2.setText(m.getuName() + "  " + m.getSend_time());
		holder.text3.setText(m.getMsg());
		return convertView;
	}

	static class ViewHolder {
		TextView text, text2, text3;
	}
}
