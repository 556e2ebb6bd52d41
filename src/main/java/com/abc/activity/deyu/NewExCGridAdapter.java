/*
 * Feeds a grid with one cell per RenKeBanJiUtil in the list given to the constructor, each showing
 * that entry's class name. The list is held as given, not copied, so later changes to it appear
 * after notifyDataSetChanged.
 */
package com.abc.activity.deyu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.R;

import java.util.List;

/**
 * The classes of one grade in NewDeYu's grid, one cell per class (its name).
 */
public class NewExCGridAdapter extends BaseAdapter {
	Context mCon;
	List<RenKeBanJiUtil> info;

	public NewExCGridAdapter(Context con, List<RenKeBanJiUtil> l) {
		mCon = con;
		info = l;
	}

	@Override
	public int getCount() {
		return info.size();
	}

	@Override
	public Object getItem(int position) {
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, and only its text is reset, so every cell shows its
		// own class name.
		if (convertView == null) {
			convertView = LayoutInflater.from(mCon).inflate(R.layout.item_dy_class, null);
		}
		((TextView) convertView.findViewById(R.id.tvleft)).setText(info.get(position).getClass_name());
		return convertView;
	}
}
