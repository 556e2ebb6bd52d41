/*
 * Adapter that shows one TextView per ListandlistBean row, inflating kaohengitem and reusing rows
 * through a ViewHolder kept in the view tag. The constructor's flag picks the mode. With 1, each
 * row shows getDspName and the row at selectItem is painted gray while the others are white. With
 * 2, each row shows getMinscore with no highlight. Any other flag sets nothing on the row.
 */
package com.abc.activity.deyu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

public class PoplistandlistAdapter extends BaseAdapter {
	private Context mContext;
	private List<ListandlistBean> listgetdate;
	private LayoutInflater mInflater;
	/**
	 * Highlighted position in mode 1. It defaults to 0, so the first row is gray until
	 * setSelectItem is called.
	 */
	private int selectItem;
	private int flag;
	public PoplistandlistAdapter(Context context,
			List<ListandlistBean> listgetdate,int flag) {
		this.mContext = context;
		this.listgetdate=listgetdate;
		this.flag=flag;
		this.mInflater = LayoutInflater.from(this.mContext);
	}
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		}

	@Override
	public int getCount() {
		
		return listgetdate.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean, so callers must index the list to get
		// data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.kaohengitem, null);
			holder = new ViewHolder();
			
			holder.tvseatnoandphoto = (TextView) convertView.findViewById(R.id.tvitem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(flag==1){
			// Both colors are set because rows are recycled; without the reset, a gray background
			// could show up at another position.
			if (selectItem == position) {  
                holder.tvseatnoandphoto.setBackgroundColor(Color.GRAY); 
            } else { 
                holder.tvseatnoandphoto.setBackgroundColor(Color.WHITE);
            }
			holder.tvseatnoandphoto.setText(listgetdate.get(position).getDspName());//设置内容
		}
		if(flag==2){
			holder.tvseatnoandphoto.setText(listgetdate.get(position).getMinscore());//设置内容
		}
  return convertView;
 }
	class ViewHolder{
		 TextView tvseatnoandphoto;//座位号
	}
}
