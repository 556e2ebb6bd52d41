/*
 * Binds each Mouble to a row of icon, name and summary, reusing inflated rows through the
 * ViewHolder tag. The icon source is chosen per row: h5 modules load their logo URL through the
 * shared Universal Image Loader instance. Other modules use one of two drawables the Mouble
 * already carries, picked by its status.
 */
package com.abc.activity.appstart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.model.Mouble;
import com.abc.oa.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主界面列表方式的一行：模块图标、名称及概要（点击由所在列表处理）。
 */
public class NewLisstLayoutAdapter extends BaseAdapter {
	private Context context;
	private List<Mouble> list;

	public NewLisstLayoutAdapter(Context context, List<Mouble> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.new_lisst_layout_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.name = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.summary = (TextView) convertView.findViewById(R.id.summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Mouble m = list.get(position);
		holder.name.setText(m.getModule_name());
		holder.summary.setText(m.getSummary());
		// Literal-first equals keeps a null module type or status from throwing. For example, type
		// "h5" loads the logo whatever the status; type "x" with status "1" gets getPicture();
		// status "0" or null gets getPictures().
		if ("h5".equals(m.getModule_type())) {
			ImageLoader.getInstance().displayImage(m.getModule_logo(), holder.image);
		} else if ("1".equals(m.getStatus())) {
			holder.image.setImageDrawable(m.getPicture());
		} else {
			holder.image.setImageDrawable(m.getPictures());
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView summary;
	}
}
