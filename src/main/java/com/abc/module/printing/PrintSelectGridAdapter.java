/*
 * Adapter for a single-level grid of SelectObject entries, showing each name. A selected entry is
 * drawn highlighted and the others plain. It reads the caller's list directly and sets no click
 * handling.
 */
package com.abc.module.printing;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 选择对象：年级（或其他对象）网格，选中的格子高亮。
 */
public class PrintSelectGridAdapter extends BaseAdapter {
	Context context;
	List<SelectObject> mList;

	public PrintSelectGridAdapter(Context context, List<SelectObject> mList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_print_select_grid, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(mList.get(position).getName());
		// The look comes only from isSelect: an orange background with white text when true, grey
		// with black when false.
		if (mList.get(position).isSelect()) {
			name.setBackgroundResource(R.drawable.text_orgin);
			name.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			name.setBackgroundResource(R.drawable.text_gray_r);
			name.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
