/*
 * Lists DeyukaopinDengjiBean entries as single-text rows showing each entry's title, reusing each
 * row's TextView through a ViewHolder stored in the view's tag.
 */
package com.abc.activity.deyu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

public class PopAdapter extends BaseAdapter {
	private List<DeyukaopinDengjiBean> listgetdate;
	private Context mContext;

	private LayoutInflater mInflater;

	public PopAdapter(Context mContext, List<DeyukaopinDengjiBean> listgetdate) {
		this.mContext = mContext;
		this.listgetdate = listgetdate;
		mInflater = LayoutInflater.from(this.mContext);

	}

	@Override
	public int getCount() {
		return listgetdate.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.kaohengitem, null);
			holder = new ViewHolder();
			holder.tvseatnoandphoto = (TextView) convertView.findViewById(R.id.tvitem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the entry's title is displayed; the row is rebound on every call, so recycled rows
		// never keep an old title.
		holder.tvseatnoandphoto.setText(listgetdate.get(position).getTitle());

		return convertView;
	}

	class ViewHolder {
		TextView tvseatnoandphoto;

	}
}
