/*
 * Renders each RenKeBanJiUtil as a centered class-name tile, using the listviewitem layout with
 * its check box hidden. There is no view holder, so every bind looks up the views again and
 * reapplies padding, gravity and colors.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.view.Gravity;
import com.abc.model.RenKeBanJiUtil;
import com.abc.wechat.R;

import java.util.List;

/**
 * The classes of one grade in StudyChaXuna's filter menu as tiles, like GetHealthAdapter's: a checked class is orange.
 */
public class GetHealthAdaptera extends BaseAdapter {
	Context context;
	List<RenKeBanJiUtil> mList;

	public GetHealthAdaptera(Context context, List<RenKeBanJiUtil> mList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listviewitem, null);
		}
		TextView item_tv = (TextView) convertView.findViewById(R.id.item_tv);
		// The layout carries a check box this grid doesn't use. Hiding it on every bind covers
		// both new and recycled views.
		convertView.findViewById(R.id.item_cb).setVisibility(View.GONE);
		// The values are raw pixels, not dp, so the padding is 10 by 5 pixels at every screen
		// density.
		item_tv.setPadding(10, 5, 10, 5);
		item_tv.setGravity(Gravity.CENTER);
		item_tv.setText(mList.get(position).getClass_name());
		// A checked class (isCheck 1) is orange with white text, any other gray with black text.
		if (mList.get(position).getIsCheck() == 1) {
			item_tv.setBackgroundResource(R.drawable.g_orangebtna);
			item_tv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			item_tv.setBackgroundResource(R.drawable.g_gray);
			item_tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
