/*
 * Adapts PictureUtil entries to rows with an image, a description and a time. A row is inflated
 * only when no recycled view is passed in, but its three views are looked up again on every bind
 * because no holder is kept. The image is fetched asynchronously through the Universal Image
 * Loader singleton.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.model.PictureUtil;
import com.abc.oa.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pictures of an album: the picture (file_name holds its address), its description and time.
 */
public class PicturesA extends BaseAdapter {

	private Context context;
	private List<PictureUtil> list;

	public PicturesA(Context context, List<PictureUtil> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.picturem, null);
		}
		PictureUtil m = list.get(position);
		((TextView) convertView.findViewById(R.id.dhrxmTV)).setText(m.getDesc());
		((TextView) convertView.findViewById(R.id.textView2)).setText(m.getRecord_time());
		// Passing the same ImageView again on a rebind lets the loader replace a pending load left
		// from the row's earlier entry.
		ImageLoader.getInstance().displayImage(m.getFile_name(), (ImageView) convertView.findViewById(R.id.imageView1));
		return convertView;
	}
}
