/*
 * Adapts a list of department people to a list view, showing each teacher_name. The last row is
 * inflated from add_item and every other row from add_item1. Both layouts hold a TextView with id
 * add, which is cached in a ViewHolder stored as the view's tag.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.xiaonei.bumen.BumenPersonBean;
import com.abc.oa.R;

import java.util.List;

public class TeacherAdapter extends BaseAdapter {

	private Context context;
	private List<BumenPersonBean> renKeBanJiUtil;

	public TeacherAdapter(Context context, List<BumenPersonBean> renKeBanJiUtil) {
		this.context = context;
		this.renKeBanJiUtil = renKeBanJiUtil;
	}

	@Override
	public int getCount() {
		return renKeBanJiUtil.size();
	}

	@Override
	public Object getItem(int position) {
		return renKeBanJiUtil.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep a recycled row of one layout from being handed back for a row of the
		// other.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// For an empty list size() - 1 is -1, so no row gets type 1.
		return position == renKeBanJiUtil.size() - 1 ? 1 : 0;
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodle;
		// Uses the same test as getItemViewType, so a recycled convertView here always comes from
		// the matching layout and its tag is a ViewHolder.
		if (position==renKeBanJiUtil.size()-1) {
			if (convertView==null) {
				viewHodle=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.add_item, null);
				viewHodle.txtName=(TextView) convertView.findViewById(R.id.add);
				convertView.setTag(viewHodle);
			}else {
				viewHodle=(ViewHolder) convertView.getTag();
			}
		}else {
			
		
		if (convertView == null) {
			viewHodle = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.add_item1, null);
			viewHodle.txtName = (TextView) convertView.findViewById(R.id.add);
			
			
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHolder) convertView.getTag();
		}
		}
		// Both branches fill the same txtName field, so the last row also shows a teacher name.
		viewHodle.txtName.setText(renKeBanJiUtil.get(position).getTeacher_name());
		
		return convertView;
	}

	public class ViewHolder {
		TextView txtName;// 教师姓名
	}

}
