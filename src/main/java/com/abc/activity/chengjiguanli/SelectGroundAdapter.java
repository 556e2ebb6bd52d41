/*
 * Adapts a list of RenKeBanJiUtil items to grid cells that show each item's class number, using a
 * background chosen from the item's select type. Inflated cells are reused through a ViewHolder
 * stored as the view's tag.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.R;

import java.util.List;

public class SelectGroundAdapter extends BaseAdapter {
	Context mCon;
	/**
	 * The list is held by reference, so a caller that changes it must call notifyDataSetChanged.
	 */
	List<RenKeBanJiUtil> info;

	public SelectGroundAdapter(Context con, List<RenKeBanJiUtil> l) {
		mCon = con;
		info = l;

	}

	@Override
	public int getCount() {
		return info.size();
	}

	@Override
	public Object getItem(int position) {
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mCon).inflate(
					R.layout.dy_new_grid_item, null);
			holder.txtName = (TextView) convertView.findViewById(R.id.tvleft);
			convertView.setTag(holder);

		}
		// The holder is read back from the tag for both new and recycled views.
		holder = (ViewHolder) convertView.getTag();
		
		// A select type of "0" gets text_radiu, and every other value gets text_orgin.
		if(info.get(position).getSelect_type().equals("0")){
			holder.txtName.setBackgroundResource(R.drawable.text_radiu);
		}else{
			holder.txtName.setBackgroundResource(R.drawable.text_orgin);
		}
		// Appending "" turns the class number into a String whatever its type, so it is shown as
		// text.
		holder.txtName.setText(info.get(position).getClass_no()+"");
		return convertView;
	}

	public  class ViewHolder {
		public TextView txtName;

	}
}
