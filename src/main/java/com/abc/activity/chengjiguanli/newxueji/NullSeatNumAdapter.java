package com.abc.activity.chengjiguanli.newxueji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.wechat.R;

import java.util.List;

/**
 * The free seat numbers of the class as tiles; the picked one (select "1") is orange.
 */
public class NullSeatNumAdapter extends BaseAdapter {
	Context context;
	List<NullSeat> mList;

	public NullSeatNumAdapter(Context context, List<NullSeat> mList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_seat, null);
		}
		TextView num = (TextView) convertView.findViewById(R.id.num);
		num.setText(mList.get(position).getNum());
		// The picked seat (select "1") stands out as the checked tile.
		num.setBackgroundResource("1".equals(mList.get(position).getSelect()) ? R.drawable.g_orangebtna : R.drawable.g_gray);
		return convertView;
	}
}
