/*
 * Feeds a list of BanJi entries to a ListView, showing each class name with a coloured status
 * label. getView inflates child_item once and keeps its two TextViews in a ViewHodle tag, so
 * recycled rows skip the lookups.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

public class ChildAdapter extends BaseAdapter{
	List<BanJi> mList;
	Context con;
	
	public ChildAdapter(List<BanJi> mList, Context con) {
		super();
		this.mList = mList;
		this.con = con;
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle holder;
		if(convertView==null){
			holder=new ViewHodle();
			convertView=LayoutInflater.from(con).inflate(R.layout.child_item, null);
			holder.name= (TextView)convertView.findViewById(R.id.name);
			holder.style= (TextView)convertView.findViewById(R.id.style);
			convertView.setTag(holder);
		}else{
			holder=(ViewHodle)convertView.getTag();
		}
		holder.name.setText(mList.get(position).getClass_name());
		// getStatus() must not be null, since equals is called on it; "0" shows red 未完成, "1"
		// orange 已录入, and any other value green.
		if(mList.get(position).getStatus().equals("0")){
			holder.style.setText("未完成");
			holder.style.setTextColor(Color.parseColor("#FE3E3E"));
		}else if(mList.get(position).getStatus().equals("1")){
			holder.style.setText("已录入");
			holder.style.setTextColor(Color.parseColor("#F2952B"));
		}else{
			holder.style.setText("已发布  已发短信");
			holder.style.setTextColor(Color.parseColor("#9ED05B"));
		}
		return convertView;
	}

	class ViewHodle{
		TextView name;
		TextView style;
	}
	
}
