/*
 * Adapter for the grid of chosen students, showing each student's name. Tapping a name sends what
 * 1 to the handler, with that student's index as obj. The handler's owner then drops that student
 * and refreshes the grid.
 */
package com.abc.mouble.classmanagement;

import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 已选学生网格：点一个学生 what 1（序号），由页面移除。
 */
public class SelectGridAdapter extends BaseAdapter {
	Context context;
	List<Student> mList;
	Handler handler;

	public SelectGridAdapter(Context context, List<Student> mList, Handler handler) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_student, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(mList.get(position).getStudent_name());
		// The listener is on the name TextView, not the grid cell, so taps on the text itself
		// report the removal.
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				// obj is the Integer index at bind time. Once the list changes, the grid must be
				// refreshed so each listener carries its current index again.
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
