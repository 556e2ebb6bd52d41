/*
 * Fills the nested grid that ReturnElAdapter places under each group it does not show as a list,
 * with one return_meeting_gv_item cell per map showing teacher_name. Tapping a cell's image opens
 * a centred contact popup for that entry. The popup's SMS and call buttons start intents for
 * mobile_number only when it is non-empty.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.HashMap;
import java.util.List;

public class ReturnMeetingGvAdapter extends BaseAdapter {

	Context context;
	/**
	 * The same list object the outer adapter holds for this group; cells read teacher_name and
	 * mobile_number from each map.
	 */
	List<HashMap<String, String>> mList;

	public ReturnMeetingGvAdapter(Context context,
			List<HashMap<String, String>> mList) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GvViewHodle gvViewHodle;
		// New cells are inflated once and keep their holder in the tag; recycled cells reuse it.
		if (convertView == null) {
			gvViewHodle = new GvViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.return_meeting_gv_item, null);
			gvViewHodle.tle = (ImageView) convertView.findViewById(R.id.tle);
			gvViewHodle.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(gvViewHodle);
		} else {
			gvViewHodle = (GvViewHodle) convertView.getTag();
		}
		gvViewHodle.name.setText(mList.get(position).get("teacher_name"));
		// Copied to a final local so the anonymous listener can capture it.
		final GvViewHodle hodle = gvViewHodle;
		// Rebinding the listener on every call keeps a recycled cell tied to its current position.
		gvViewHodle.tle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both branches are identical, so the popup opens even when the number is empty or
				// missing.
				if (!TextUtils.isEmpty(mList.get(position).get(
						"mobile_number"))) {
					Popupwindowa(hodle.tle, mList.get(position).get(
							"mobile_number"), mList.get(position).get("teacher_name"));
				} else {
					Popupwindowa(hodle.tle, mList.get(position).get(
							"mobile_number"), mList.get(position).get("teacher_name"));
				}
			}
		});
		return convertView;
	}

	class GvViewHodle {
		TextView name;
		ImageView tle;
	}
	
	
	
	
	// 弹短信框
	private void Popupwindowa(View view, final String guardian_mobile, String student_name) {

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.duanxinphone, null);
		ImageView ivmessage = (ImageView) contentView
				.findViewById(R.id.ivmessage);
		ImageView ivphone = (ImageView) contentView.findViewById(R.id.ivphone);
		TextView studentphone = (TextView) contentView
				.findViewById(R.id.studentphone);
		TextView studentname = (TextView) contentView
				.findViewById(R.id.studentname);
		// A null number or name shows as empty text in these views.
		studentphone.setText(guardian_mobile);
		studentname.setText(student_name);
		
		// Listeners are attached only when a number exists; otherwise the grey icons are shown and
		// taps are ignored.
		if (!TextUtils.isEmpty(guardian_mobile)) {
			ivphone.setImageResource(R.drawable.phonea);
			ivmessage.setImageResource(R.drawable.messagea);
			ivmessage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// smsto: opens a messaging app addressed to this number through ACTION_SENDTO.
					Uri smsToUri = Uri.parse("smsto:" + guardian_mobile);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					context.startActivity(intent);
				}
			});
			ivphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials immediately and requires the CALL_PHONE permission, or
					// startActivity throws a SecurityException.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + guardian_mobile));
					context.startActivity(intent);
				}
			});
		} else {
			ivphone.setImageResource(R.drawable.phone_hui);
			ivmessage.setImageResource(R.drawable.message_hui);
		}
		// Full width, content height, and focusable so back is delivered to the popup.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable is needed for outside touches to dismiss the popup on older
		// platform releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		View viewdianji = contentView.findViewById(R.id.viewdianji);
		// viewdianji in the popup layout acts as the close target.
		viewdianji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
}
