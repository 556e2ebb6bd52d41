/*
 * Adapter that renders each RenKeBanJiUtil entry as one text cell from the item layout, with the
 * layout's lnitemall container always hidden. The flag passed to the constructor chooses the mode.
 * In mode 2 the cell shows the entry's count, and its isCheck value switches it between a
 * highlighted and a gray look. In mode 1 it shows the class name on a fixed orange background with
 * white text.
 */
package com.abc.activity.jiaxiao;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.R;

import java.util.List;

public class RenKeBanJiA extends BaseAdapter {
	private List<RenKeBanJiUtil> renKeBanJiUtil;
	private Context context;
	private int flag;
	/**
	 * @param flag 1 前面人课班级 2人类班级
	 */
	public RenKeBanJiA(Context context, List<RenKeBanJiUtil> renKeBanJiUtil,int flag) {
		super();
		this.context = context;
		this.renKeBanJiUtil = renKeBanJiUtil;
		this.flag=flag;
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
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			view.txtName = (TextView) convertView.findViewById(R.id.txtName);
			view.lnitemall=(LinearLayout)convertView.findViewById(R.id.lnitemall);
			// Saves the layout's own text colors once at inflation, so unchecked cells in mode 2
			// can return to them after an earlier bind made the text white.
			view.defaultTextColors = view.txtName.getTextColors();
			convertView.setTag(view);
		}
		view = (ViewHolder) convertView.getTag();
		// Visibility is reset on every bind because recycled rows keep whatever state an earlier
		// bind left.
		view.txtName.setVisibility(View.VISIBLE);
		view.lnitemall.setVisibility(View.GONE);
		if (flag == 2) {
			// Concatenating with an empty string turns the count into text before it is set.
			view.txtName.setText(renKeBanJiUtil.get(position).getCount()+"");
			view.txtName.setPadding(3, 8, 3, 8);
			if (renKeBanJiUtil.get(position).getIsCheck() == 1) {
				view.txtName.setBackgroundResource(R.drawable.g_orangebtna);
				view.txtName.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				view.txtName.setBackgroundResource(R.drawable.g_gray);
				// Restores the saved colors instead of a fixed color, so the unchecked look
				// matches the layout's default.
				view.txtName.setTextColor(view.defaultTextColors);
			}
		}else if (flag==1) {
			view.txtName.setBackgroundResource(R.drawable.g_orangebtna);
			view.txtName.setTextColor(context.getResources().getColor(R.color.white));
			view.txtName.setText(renKeBanJiUtil.get(position).getClass_name());
		}
		return convertView;
	}

	public class ViewHolder {
		TextView txtName;
		LinearLayout lnitemall;
		ColorStateList defaultTextColors;
	}

}
