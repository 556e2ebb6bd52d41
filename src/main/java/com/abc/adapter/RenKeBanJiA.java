/*
 * Adapts RenKeBanJiUtil classes to grid cells with a name and a tick image. Each cell's views are
 * cached in a public ViewHolder stored as the tag, which gives code outside the adapter direct
 * access to a tapped cell's tick. Tick visibility is recomputed from getIsCheck() on every bind.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.R;

import java.util.List;

/**
 * Grid of the classes a teacher teaches; a picked one (isCheck 1) is ticked. RenKeBanJi toggles the
 * tick of a tapped cell through its ViewHolder.
 */
public class RenKeBanJiA extends BaseAdapter {

	private Context context;
	private List<RenKeBanJiUtil> list;

	public RenKeBanJiA(Context context, List<RenKeBanJiUtil> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.renkebanjim, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.image1 = (ImageView) convertView.findViewById(R.id.imageView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RenKeBanJiUtil m = list.get(position);
		holder.text.setText(m.getClass_name());
		// Only isCheck 1 shows the tick. Any other value hides it with GONE, which also clears a
		// tick left on a recycled cell.
		holder.image1.setVisibility(m.getIsCheck() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Public so its fields can be read from a cell's tag outside this class.
	 */
	public class ViewHolder {
		public TextView text;
		public ImageView image1;
	}
}
