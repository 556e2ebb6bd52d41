/*
 * Adapts BanJiMingDanBean students to cells with a label and an image. A cell is inflated only
 * when no recycled view is given, and its views are looked up on each bind because no holder is
 * kept. The image is loaded asynchronously through the Universal Image Loader singleton, which has
 * to be initialised before the first getView call.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Growth albums of a class: each student's photo (its address is kept in school_no), name and
 * number of pictures in the period.
 */
public class ChengZDAA extends BaseAdapter {

	private Context context;
	private List<BanJiMingDanBean> list;

	public ChengZDAA(Context context, List<BanJiMingDanBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.chengzdm, null);
		}
		BanJiMingDanBean m = list.get(position);
		((TextView) convertView.findViewById(R.id.dhrxmTV)).setText(m.getStudent_name() + "(" + m.getCount() + ")");
		ImageLoader.getInstance().displayImage(m.getSchool_no(), (ImageView) convertView.findViewById(R.id.imageView1));
		return convertView;
	}
}
