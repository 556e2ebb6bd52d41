/*
 * Shows one row per Position, with the student name followed by the status in brackets. The edit
 * and delete icons appear only when the group index is 0. Edit opens StateEditAct with the tapped
 * Position. Delete sends the row's stu_job_id to the del_class_cadres_status API and passes the
 * reply's code and msg on through a local refresh broadcast.
 */
package com.abc.mouble.classmanagement;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class PersonnelListAdapter extends BaseAdapter {
	MobileOAApp appState;
	Context context;
	/**
	 * Only 0 shows and wires the edit and delete icons; any other value hides them.
	 */
	int groupPosition;
	List<Position> pList;

	public PersonnelListAdapter(Context context, List<Position> pList,
			int groupPosition) {
		this.context = context;
		this.pList = pList;
		this.groupPosition = groupPosition;
		// Kept so the delete handler can get the JsonUtil request builder.
		this.appState = (MobileOAApp) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Together with isEnabled, this stops every row from being selected or clicked as a whole,
	 * while the icons keep their own listeners.
	 */
	public boolean areAllItemsEnabled() {

		return false;
	}

	public boolean isEnabled(int position) {

		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		// A recycled row reuses the view references cached in its tag rather than looking them up
		// again.
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_person,
					null);
			viewHodle.name = (TextView) convertView.findViewById(R.id.name);
			viewHodle.edit = (ImageView) convertView.findViewById(R.id.edit);
			viewHodle.delet = (ImageView) convertView.findViewById(R.id.delet);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		// For example, the name X with status 1 is shown as "X(1)".
		viewHodle.name.setText(pList.get(position).getStudent_name() + "("
				+ pList.get(position).getStatus() + ")");
		// Listeners are set again on every bind, so a recycled row always acts on the position it
		// now shows.
		if (groupPosition == 0) {
			viewHodle.edit.setVisibility(View.VISIBLE);
			viewHodle.delet.setVisibility(View.VISIBLE);
			/**
			 * 编辑
			 */
			viewHodle.edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, StateEditAct.class);
					// This putExtra overload compiles only if Position is Serializable or
					// Parcelable.
					intent.putExtra("person", pList.get(position));
					context.startActivity(intent);
				}
			});
			/**
			 * 删除
			 */
			viewHodle.delet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JsonUtil jsonUtil;
					try {
						jsonUtil = appState.getJsonUtil();
						JSONObject hashmap = new JSONObject();
						// The delete request's condition holds only this one key.
						hashmap.put("stu_job_id", pList.get(position)
								.getStu_job_id());
						String result = jsonUtil
								.head("del_class_cadres_status").cond(hashmap)
								.requestApi();
						// Any exception from the request or the parsing ends the handler without
						// sending the broadcast.
						JSONObject json = new JSONObject(result);
						LocalBroadcastManager broadcastManager = LocalBroadcastManager
								.getInstance(context);

						Intent intent = new Intent(
								"com.abc.classmanager.REFRESH");
						intent.putExtra("code", JSONUtils.getString(json, "code"));
						intent.putExtra("msg", JSONUtils.getString(json, "msg"));
						broadcastManager.sendBroadcast(intent);
					} catch (Exception e) {
					}
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the icons' space, so rows in every group line up.
			viewHodle.edit.setVisibility(View.INVISIBLE);
			viewHodle.delet.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHodle {
		TextView name;
		ImageView edit;
		ImageView delet;
	}
}
