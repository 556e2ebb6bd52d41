/*
 * Binds each BanjidiandaoBean to a tile showing the student's name and seat number. item_student
 * is inflated only when no view is recycled, and both TextViews are looked up again on each bind.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.wechat.R;

import java.util.List;

/**
 * The students of the class with their seat numbers; the one picked (isSelect "1") is orange.
 */
public class StudentListAdapter extends BaseAdapter {
	Context context;
	List<BanjidiandaoBean> mList;

	public StudentListAdapter(Context context, List<BanjidiandaoBean> mList) {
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
		// Position doubles as the id, so ids shift if the list changes order or length.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_student, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView num = (TextView) convertView.findViewById(R.id.num);
		// Each bind resets the background of the whole tile, not just a TextView, so a recycled
		// tile never keeps the highlight of the student it showed before.
		BanjidiandaoBean b = mList.get(position);
		name.setText(b.getStudent_name());
		num.setText(b.getSeat_no());
		// The student whose seat is picked (isSelect "1") stands out as the checked tile.
		convertView.setBackgroundResource("1".equals(b.getIsSelect()) ? R.drawable.g_orangebtna : R.drawable.g_gray);
		return convertView;
	}
}
