/*
 * Binds a list of ActiveUtil entries to rows of the active_listm layout, each showing the entry's
 * theme and two buttons. getView reuses a recycled row through the ViewHolder kept in the row's
 * tag, then rebinds the text, the button tags and fresh click listeners for the current position.
 * The buttons carry the row's ids as view tags, so each listener reads its ids from the clicked
 * view rather than from shared adapter state. One button opens Active_Content with voting_list_id;
 * the other opens Active_Parter with voting_list_id, type_id and user_id.
 */
package com.abc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.abc.activity.notice.Active_Content;
import com.abc.activity.notice.Active_Parter;
import com.abc.model.ActiveUtil;
import com.abc.oa.R;

import java.util.List;

public class Active_ListA extends BaseAdapter {

	private Context context;
	private List<ActiveUtil> message;
	/**
	 * Holds only the item of the latest getView call and is overwritten on every bind, which is
	 * why the listeners read ids from tags instead.
	 */
	private ActiveUtil currentItem;

	/**
	 * Caches the row's child views so a recycled row skips findViewById; it is stored as the row
	 * view's tag.
	 */
	public class ViewHolder {
		public TextView activity_name;
		public Button btn_Content;
		public Button btn_voting;
	}

	public Active_ListA(Context context, List<ActiveUtil> message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public int getCount() {

		return message.size();
	}

	@Override
	public Object getItem(int position) {

		return message.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentItem = message.get(position);
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			// Inflated with no parent, so the row is built without the parent's layout params;
			// this runs only when no recycled row is offered.
			convertView = LayoutInflater.from(context).inflate(R.layout.active_listm,
					null);
			holder.activity_name = (TextView) convertView
					.findViewById(R.id.activity_name);
			holder.btn_Content = (Button) convertView
					.findViewById(R.id.btn_Content);
			holder.btn_voting = (Button) convertView
					.findViewById(R.id.btn_voting);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();		
		holder.activity_name.setText(currentItem.getTheme());
		// The id rides on the button itself, so a click on a recycled row always reports the id of
		// the item bound most recently to that row.
		holder.btn_Content.setTag(currentItem.getVoting_list_id());
		holder.btn_Content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cast assumes getVoting_list_id returns a String; any other type throws
				// ClassCastException here.
				String id = (String) arg0.getTag();
				Intent i = new Intent(context, Active_Content.class);
				i.putExtra("voting_list_id", id);
				context.startActivity(i);
			}
		});
		// Keyed tags let three values share one view; each key must match the getTag key used in
		// the listener below.
		holder.btn_voting.setTag(R.id.tag_first, currentItem.getVoting_list_id());
		holder.btn_voting.setTag(R.id.tag_second, currentItem.getType_id());
		holder.btn_voting.setTag(R.id.tag_three, currentItem.getUser_id());
		holder.btn_voting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String voting_list_id = (String) arg0.getTag(R.id.tag_first);
				String type_id = (String) arg0.getTag(R.id.tag_second);
				String user_id = (String) arg0.getTag(R.id.tag_three);
				Intent i = new Intent(context,Active_Parter.class);
				i.putExtra("voting_list_id", voting_list_id);
				i.putExtra("type_id", type_id);
				i.putExtra("user_id", user_id);
				context.startActivity(i);
			}
		});
		return convertView;
	}

}
