/*
 * Builds the rows of SeeSelectAct's list from the list it was handed, which it keeps by reference,
 * so the activity's flag changes appear after notifyDataSetChanged. Each row shows the name, the
 * department name when there is one, and a tick icon chosen by the select flag.
 */
package com.abc.activity.addressbook;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

public class SelectAdapter extends BaseAdapter {
	Context context;
	/** 列表数据集合 */
	List<Personnel> mList;
	/** 点击事件的Handler */
	Handler handler;

	/**
	 * 构造函数
	 */
	public SelectAdapter(Context context, List<Personnel> mList, Handler handler) {
		this.context = context;
		this.mList = mList;
		this.handler = handler;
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
		final ViewHodle viewHodle;
		// Rows are recycled; the holder kept in the tag spares the findViewById calls on reuse.
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.act_select_item, null);
			viewHodle.teacher_name = (TextView) convertView.findViewById(R.id.teacher_name);
			viewHodle.dept_name = (TextView) convertView.findViewById(R.id.dept_name);
			viewHodle.tvischeck = (TextView) convertView.findViewById(R.id.tvischeck);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		viewHodle.teacher_name.setText(mList.get(position).getTeacher_name());
		// An empty department collapses the line with GONE; the other branch sets it VISIBLE again
		// because a recycled row may have been hidden before.
		if (!TextUtils.isEmpty(mList.get(position).getDept_name())) {
			viewHodle.dept_name.setText(mList.get(position).getDept_name());
			viewHodle.dept_name.setVisibility(View.VISIBLE);
		} else {
			viewHodle.dept_name.setVisibility(View.GONE);
		}
		// Only "0" gives the unticked icon; any other value is shown ticked.
		if (mList.get(position).getSelect().equals("0")) {
			viewHodle.tvischeck.setBackgroundResource(R.drawable.pitch_off);
		} else {
			viewHodle.tvischeck.setBackgroundResource(R.drawable.pitch_on);
		}
		return convertView;
	}

	/**
	 * 定义和优化控件
	 */
	class ViewHodle {
		/**
		 * Views of one row, looked up once per inflation.
		 */
		TextView teacher_name;
		TextView dept_name;
		TextView tvischeck;
	}
}
