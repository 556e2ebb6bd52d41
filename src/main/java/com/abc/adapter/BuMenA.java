/*
 * Adapts BuMenUtil departments to grid cells holding a name and two images. Each cell's views are
 * cached in a public ViewHolder set as the view's tag, so outside code can reach a tapped cell's
 * images without another lookup. The check state is read from getIscheck() every time a cell is
 * bound.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.model.BuMenUtil;
import com.abc.oa.R;

import java.util.List;

/**
 * Grid of departments to pick; a picked one (ischeck 1) is blue and ticked. BuMen redraws a tapped
 * cell through its ViewHolder.
 */
public class BuMenA extends BaseAdapter {

	private Context context;
	private List<BuMenUtil> list;

	public BuMenA(Context context, List<BuMenUtil> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.bumenm, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.image1 = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BuMenUtil m = list.get(position);
		holder.text.setText(m.getDept_name());
		// Only ischeck 1 counts as checked. Any other value sets the grey background and hides the
		// tick with GONE, so a recycled cell never keeps a stale tick.
		boolean checked = m.getIscheck() == 1;
		holder.image.setBackgroundResource(checked ? R.drawable.bumen_blue : R.drawable.bumen_grey);
		holder.image1.setVisibility(checked ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Public so its fields can be read from a cell's tag by code outside this adapter.
	 */
	public class ViewHolder {
		public ImageView image;
		public ImageView image1;
		public TextView text;
	}
}
