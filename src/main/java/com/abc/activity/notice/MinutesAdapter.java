/*
 * Lists the chosen files by name and turns each tap on a row's delete icon into a message to the
 * handler supplied at construction. Removing the entry is left to whatever handles that message.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

/**
 * 已选文件列表：点删除时向handler发what=2，obj为要删掉的位置
 */
public class MinutesAdapter extends BaseAdapter {
	Context context;
	List<FileInfo> mList;
	Handler handler;

	public MinutesAdapter(Context context, List<FileInfo> mList, Handler handler) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_minutes, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.minutes_name);
		ImageView del = (ImageView) convertView.findViewById(R.id.minutes_del);
		name.setText(mList.get(position).getFile_name());
		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// what 2 is the delete signal that the receiving handler must switch on.
				msg.what = 2;
				// obj is a boxed Integer index into mList. The receiver must use it before the
				// list changes, because removing one entry shifts the indexes after it.
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
