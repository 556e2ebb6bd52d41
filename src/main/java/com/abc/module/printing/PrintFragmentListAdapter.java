/*
 * Binds print jobs to list rows. Each row shows the file type, submitter, expected completion time
 * and status, colors the status and response-quality text by value, and offers edit and copy
 * buttons that open ApplyPrintAct. Rows reuse inflated views through a ViewHodle stored as the
 * view tag, so each bind sets the texts and click listeners again. The list passed in is held by
 * reference, so changes the caller makes to it show after notifyDataSetChanged.
 */
package com.abc.module.printing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.List;

public class PrintFragmentListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Compared by reference in PrintContentFragment's handler to decide whether this adapter still
	 * wraps the full list.
	 */
	List<Print> mList;
	/**
	 * Supplies the current user's teacher id for the edit check.
	 */
	MobileOAApp appStates;
	String is_manager;
 
	public PrintFragmentListAdapter(Context context, List<Print> mList,String is_manager) {
		super();
		this.context = context;
		this.mList = mList;
		this.is_manager = is_manager;
		appStates = (MobileOAApp) context.getApplicationContext();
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
		// The row position doubles as its id, so ids change when rows are filtered or reloaded.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle = null;
		// Inflates and looks up child views only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_print, null);
			viewHodle.title = (TextView) convertView.findViewById(R.id.title);
			viewHodle.status = (TextView) convertView
					.findViewById(R.id.status);
			viewHodle.apply_name = (TextView) convertView
					.findViewById(R.id.apply_name);
			viewHodle.quality = (TextView) convertView
					.findViewById(R.id.quality);
			viewHodle.time = (TextView) convertView.findViewById(R.id.time);
			viewHodle.edit_image=(ImageView) convertView.findViewById(R.id.edit_image);
			viewHodle.copy_image=(ImageView) convertView.findViewById(R.id.copy_image);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		viewHodle.title.setText(mList.get(position).getFile_type());
		viewHodle.apply_name.setText("申请人:" + mList.get(position).getSubmit_person());
		viewHodle.time.setText("预计完成时间:" + mList.get(position).getExpect_take_time());
		viewHodle.status.setText(mList.get(position).getStatus());
		
		// Only these five status texts set a color; any other status leaves the text color as it
		// is.
		if(mList.get(position).getStatus().equals("未受理")){
			viewHodle.status.setTextColor(Color.parseColor("#FE0001"));
		}else if(mList.get(position).getStatus().equals("已受理")){
			viewHodle.status.setTextColor(Color.parseColor("#BAD996"));
		}else if(mList.get(position).getStatus().equals("已完成")){
			viewHodle.status.setTextColor(Color.parseColor("#BAD996"));
		}else if(mList.get(position).getStatus().equals("已取件")){
		     viewHodle.status.setTextColor(Color.parseColor("#BAD996"));
		}else if(mList.get(position).getStatus().equals("已终止")){
		     viewHodle.status.setTextColor(Color.parseColor("#FE0001"));
		}
		
		
		// Three fixed quality texts are shown under the response-quality label; any other value is
		// shown as is under the countdown label.
		if (mList.get(position).getResponse_quality().equals("尚未完成")) {
			viewHodle.quality.setText(Html.fromHtml("响应质量:"+"<font color='#FE0001'>"
					+ mList.get(position).getResponse_quality() + "</font>"));
		} else if (mList.get(position).getResponse_quality().equals("提前完成")) {
			viewHodle.quality.setText(Html.fromHtml("响应质量:"+"<font color='#BAD996'>"
					+ mList.get(position).getResponse_quality() + "</font>"));
		} else if (mList.get(position).getResponse_quality().equals("逾期完成")) {			
			viewHodle.quality.setText(Html.fromHtml("响应质量:"+"<font color='#BAD996'>"
					+ mList.get(position).getResponse_quality() + "</font>"));
		} else {
			viewHodle.quality.setText(Html.fromHtml("完成时间倒计时:"+"<font color='#F39B37'>"
					+ mList.get(position).getResponse_quality() + "</font>"));
		}
		
		// Edit is offered only for the user's own job while its status is "未受理". type "1" is sent
		// for edit, "2" for copy, and PrintingAct sends "0" for a new application.
		if(mList.get(position).getSubmit_teacher_id().equals(appStates.getTeacher_id()) && mList.get(position).getStatus().equals("未受理")){
			viewHodle.edit_image.setImageResource(R.drawable.bianji);
			viewHodle.edit_image.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ApplyPrintAct.class);
					intent.putExtra("type", "1");
					intent.putExtra("is_manager", is_manager);
					// position is the one captured at this bind; because listeners are set again
					// on every bind, a recycled row opens the job it now shows.
					intent.putExtra("print", mList.get(position));
					context.startActivity(intent);
				}});
		}else{
			viewHodle.edit_image.setImageResource(R.drawable.bianji_hui);
			viewHodle.edit_image.setOnClickListener(null);// a recycled row keeps no other job's edit
		}
		
		// Copy is set on every row, whatever the owner or status.
		viewHodle.copy_image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ApplyPrintAct.class);
				intent.putExtra("type", "2");
				intent.putExtra("is_manager", is_manager);
				intent.putExtra("print", mList.get(position));
				context.startActivity(intent);
			}});
		
		
		return convertView;
	}

	class ViewHodle {
		TextView title, apply_name, time, status,quality;
		ImageView edit_image,copy_image;
	}
}
