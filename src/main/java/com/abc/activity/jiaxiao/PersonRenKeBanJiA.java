/*
 * Adapter that shows each BanJiMingDanBeana entry as a single text cell in the personitem layout.
 * Entries whose isCheck is 1 are drawn with an orange background and white text, and all others
 * with shape_bg and huise text. When flag is 1 the label adds the seat number; otherwise it is the
 * student name alone. Calling updatelist swaps in a new list and redraws.
 */
package com.abc.activity.jiaxiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

public class PersonRenKeBanJiA extends BaseAdapter {
	private List<BanJiMingDanBeana> renKeBanJiUtil;
	private Context context;
	private int flag;

	public PersonRenKeBanJiA(Context context,List<BanJiMingDanBeana> renKeBanJiUtil,int flag) {
		super();
		this.context = context;
		this.renKeBanJiUtil = renKeBanJiUtil;
		this.flag=flag;
	}
	/**
	 * Replaces the backing list rather than merging into it, then notifies so the view redraws.
	 */
	public void updatelist(List<BanJiMingDanBeana> renKeBanJiUtil)
	{
		this.renKeBanJiUtil=renKeBanJiUtil;
		this.notifyDataSetChanged();
	}
	public int getCount() {
		return renKeBanJiUtil.size();
	}

	public Object getItem(int position) {
		return renKeBanJiUtil.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		// Inflates and caches the TextView only for a fresh row; recycled rows reuse the holder
		// stored as the tag.
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.personitem,
					null);
			view.txtName = (TextView) convertView.findViewById(R.id.txtName);
			convertView.setTag(view);
		}

		view = (ViewHolder) convertView.getTag();
		// Both branches set background and text color, so a recycled row never keeps the highlight
		// of the entry it showed before.
		if (renKeBanJiUtil.get(position).getIsCheck() == 1) {
			view.txtName.setBackgroundResource(R.drawable.g_orangebtna);
			view.txtName.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			view.txtName.setBackgroundResource(R.drawable.shape_bg);
			view.txtName.setTextColor(context.getResources().getColor(R.color.huise));
		}
		if (flag == 1) {
			// For student name X with seat 12, the cell reads "X-12号".
			view.txtName.setText(renKeBanJiUtil.get(position).getStudent_name()+"-"+renKeBanJiUtil.get(position).getSeat_no()+"号");
		}else{
			view.txtName.setText(renKeBanJiUtil.get(position).getStudent_name());	
		}
		return convertView;
	}


	class ViewHolder {
		TextView txtName;
	}

}
