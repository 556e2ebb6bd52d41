package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.BanKaoDUtil;
import com.abc.oa.R;

import java.util.List;

/**
 * One line a row: class attendance by state (a BanKaoDUtil: the state and its head count), or a
 * menu entry shown as its text (the meeting menu).
 */
public class BanKaoDA extends BaseAdapter {

	private Context context;
	private List<?> list;

	public BanKaoDA(Context context, List<?> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bankaodm, null);
		}
		Object item = list.get(position);
		String text;
		if (item instanceof BanKaoDUtil) {
			BanKaoDUtil b = (BanKaoDUtil) item;
			text = b.getAttendance_state() + "  " + b.getCounts() + "人";
		} else {
			text = String.valueOf(item);
		}
		((TextView) convertView.findViewById(R.id.dhrxmTV)).setText(text);
		return convertView;
	}
}
