/*
 * Lists attachment paths, showing only the part after the last slash; a null list is shown as
 * empty.
 */
package com.abc.module.printing;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 印刷附件列表：每行显示附件地址的文件名。
 */
public class FileAdapter extends BaseAdapter {
	Context context;
	List<String> mList;

	public FileAdapter(Context context, List<String> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the full path, not the name shown in the row.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.file_item, null);
		}
		// split drops trailing empty strings, so "a/b/c.doc" shows "c.doc", "a/b/" shows "b", and
		// a path without a slash is shown whole.
		String[] path = mList.get(position).split("/");
		((TextView) convertView.findViewById(R.id.file_name)).setText(path[path.length - 1]);
		return convertView;
	}
}
