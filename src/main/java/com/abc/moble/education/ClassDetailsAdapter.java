/*
 * Binds a list of ClassDetails to item_class_details rows, showing name, xnxq, class name, score
 * and item name. It colours the item text by the score's sign. It keeps the caller's list
 * reference, so the activity's sorts and additions show after notifyDataSetChanged.
 */
package com.abc.moble.education;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

public class ClassDetailsAdapter extends BaseAdapter{
	
	Context context;
	List<ClassDetails> mList;

	public ClassDetailsAdapter(Context context, List<ClassDetails> mList) {
		super();
		this.context = context;
		// The list is stored as given, not copied.
		this.mList = mList;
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
		// The position serves as the id, so ids follow the current order and change after a sort.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		// A recycled row already carries its ViewHodle as its tag, so views are looked up only
		// when a row is inflated.
		if (convertView ==null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_class_details, null);
			viewHodle.student_name = (TextView) convertView.findViewById(R.id.student_name);
			viewHodle.xnxq = (TextView) convertView.findViewById(R.id.xnxq);
			viewHodle.class_name = (TextView) convertView.findViewById(R.id.class_name);
			viewHodle.score = (TextView) convertView.findViewById(R.id.score);
			viewHodle.details = (TextView) convertView.findViewById(R.id.details);
			
            convertView.setTag(viewHodle);
		}else 
		{
           viewHodle = (ViewHodle) convertView.getTag();
		}
		viewHodle.student_name.setText(mList.get(position).getStudent_name());
		viewHodle.xnxq.setText(mList.get(position).getXnxq());
		viewHodle.class_name.setText(mList.get(position).getClass_name());
		viewHodle.score.setText(mList.get(position).getJiajianfen());
		viewHodle.details.setText(mList.get(position).getDspName());
		// A score of 5 is shown green (#8DC540), while 0 and -2 are shown red (#FE2A2A). A
		// non-integer score throws here.
		if(Integer.parseInt(mList.get(position).getJiajianfen())>0){
			viewHodle.details.setTextColor(Color.parseColor("#8DC540"));
		}else{
			viewHodle.details.setTextColor(Color.parseColor("#FE2A2A"));
		}
		return convertView;
	}
	class ViewHodle
	{
		TextView student_name;
		TextView xnxq;
		TextView class_name;
		TextView score;
		TextView details;
	}

}
