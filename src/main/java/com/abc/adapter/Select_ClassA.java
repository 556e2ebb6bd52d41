/*
 * Binds a list of SpinnerBean items to checkbox rows for a class picker. Each row shows the item's
 * text and is ticked exactly when its check value is 1. The adapter keeps the caller's list by
 * reference and never writes a tick back, so the caller changes check and then calls
 * notifyDataSetChanged.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.SpinnerBean;

import java.util.List;

/**
 * Rows of MyDialog's class picker: the class name, ticked when its check is 1.
 */
public class Select_ClassA extends BaseAdapter {

	private Context context;
	private List<SpinnerBean> list;

	public Select_ClassA(Context context, List<SpinnerBean> list) {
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
		// Rows are reused without a holder, so both views are looked up again on every bind, and
		// the tick is reset from the data each time.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_select_class_item, null);
		}
		SpinnerBean s = list.get(position);
		((TextView) convertView.findViewById(R.id.class_name)).setText(s.getSpinnerTxT());
		((CheckBox) convertView.findViewById(R.id.class_check)).setChecked(s.getCheck() == 1);
		return convertView;
	}
}
