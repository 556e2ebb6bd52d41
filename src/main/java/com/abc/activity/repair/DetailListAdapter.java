/*
 * Binds StatusLog entries into rows of a status history list, reusing inflated rows through a
 * holder kept in the view's tag. A row's colours depend on its position and operator type, and its
 * status and phone button depend on the entry's status and operator type. Its date and time come
 * from a trimmed split of the entry's time string. Tapping the phone button opens a centred popup
 * for that entry's operator number and name, from which an SMS screen or a call can be started
 * when a number is present.
 */
package com.abc.activity.repair;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.activity.notice.DateUtils;
import com.abc.oa.R;

import java.util.List;

public class DetailListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference, not copied; after changing it the caller must call notifyDataSetChanged.
	 */
	List<StatusLog> mList;

	public DetailListAdapter(Context context, List<StatusLog> mList) {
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
		// The holder is created once per inflated row and stored as the tag, so recycled rows skip
		// the findViewById lookups.
		ViewHodle viewHodle;
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_detail_list, null);
			viewHodle.oneimage = (ImageView) convertView
					.findViewById(R.id.oneimage);
			viewHodle.threeimage = (ImageView) convertView
					.findViewById(R.id.threeimage);
			viewHodle.status = (TextView) convertView.findViewById(R.id.status);
			viewHodle.baoxiuren = (TextView) convertView
					.findViewById(R.id.baoxiuren);
			viewHodle.phone = (TextView) convertView.findViewById(R.id.phone);
			viewHodle.date = (TextView) convertView.findViewById(R.id.date);
			viewHodle.time = (TextView) convertView.findViewById(R.id.time);
			viewHodle.description = (TextView) convertView
					.findViewById(R.id.description);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		// The first row gets the node drawable and hides threeimage, and later rows get node_hui
		// and show it. Both branches set every look, so a recycled row never keeps its previous
		// appearance.
		if (position == 0) {
			viewHodle.oneimage.setBackgroundResource(R.drawable.node);
			viewHodle.threeimage.setVisibility(View.INVISIBLE);
			// Operator type "外派人" turns all five text fields red in any row. Otherwise the first
			// row uses actionbarbg and the rest use gray. getOperator_type must not be null here
			// or below.
			if(mList.get(position).getOperator_type().equals("外派人")){
				viewHodle.status.setTextColor(context.getResources().getColor(R.color.reds));
				viewHodle.baoxiuren.setTextColor(context.getResources().getColor(R.color.reds));
				viewHodle.date.setTextColor(context.getResources().getColor(R.color.reds));
				viewHodle.time.setTextColor(context.getResources().getColor(R.color.reds));
				viewHodle.description.setTextColor(context.getResources().getColor(R.color.reds));
			}else {
				viewHodle.status.setTextColor(context.getResources().getColor(R.color.actionbarbg));
				viewHodle.baoxiuren.setTextColor(context.getResources().getColor(R.color.actionbarbg));
				viewHodle.date.setTextColor(context.getResources().getColor(R.color.actionbarbg));
				viewHodle.time.setTextColor(context.getResources().getColor(R.color.actionbarbg));
				viewHodle.description.setTextColor(context.getResources().getColor(R.color.actionbarbg));
			}
		} else {
			viewHodle.oneimage.setBackgroundResource(R.drawable.node_hui);
			viewHodle.threeimage.setVisibility(View.VISIBLE);
			if(mList.get(position).getOperator_type().equals("外派人")){
				viewHodle.status.setTextColor(context.getResources().getColor(R.color.reds));
				viewHodle.baoxiuren.setTextColor(context.getResources().getColor(R.color.reds));
				viewHodle.date.setTextColor(context.getResources().getColor(R.color.reds));
				viewHodle.time.setTextColor(context.getResources().getColor(R.color.reds));
				viewHodle.description.setTextColor(context.getResources().getColor(R.color.reds));
			}else {
				viewHodle.status.setTextColor(context.getResources().getColor(R.color.gray));
				viewHodle.baoxiuren.setTextColor(context.getResources().getColor(R.color.gray));
				viewHodle.date.setTextColor(context.getResources().getColor(R.color.gray));
				viewHodle.time.setTextColor(context.getResources().getColor(R.color.gray));
				viewHodle.description.setTextColor(context.getResources().getColor(R.color.gray));
			}
		}
		viewHodle.status.setText(mList.get(position).getStatus());
		// The status text is still set, but rows whose status is "未受理" hide it.
		if(mList.get(position).getStatus().equals("未受理")){
			viewHodle.status.setVisibility(View.GONE);
		}else{
			viewHodle.status.setVisibility(View.VISIBLE);
		}
		// For "系统" entries the phone button becomes invisible rather than gone, so the row layout
		// keeps its width, and only the type is shown. Other entries show "type:operator".
		if (mList.get(position).getOperator_type().equals("系统")) {
			viewHodle.phone.setVisibility(View.INVISIBLE);
			viewHodle.baoxiuren.setText(mList.get(position).getOperator_type());
		} else {
			viewHodle.phone.setVisibility(View.VISIBLE);
			viewHodle.baoxiuren.setText(mList.get(position).getOperator_type()
					+ ":" + mList.get(position).getOperator());
		}
		
		// The time needs at least four characters, and its last three are always cut. When
		// DateUtils.isYear accepts the first four characters, the first five are dropped too:
		// "yyyy-MM-dd HH:mm:ss" becomes "MM-dd HH:mm", split into date "MM-dd" and time "HH:mm".
		// Otherwise the full date is kept.
		if (DateUtils.isYear(mList.get(position).getTime().substring(0, 4))) {
			String[] aa = mList.get(position).getTime()
					.substring(5, mList.get(position).getTime().length() - 3)
					.split(" ");
			viewHodle.date.setText(aa[0]);
			// With no space in the trimmed value, the time is cleared so a recycled row does not
			// keep an earlier entry's time.
			if (aa.length > 1) {
				viewHodle.time.setText(aa[1]);
			} else {
				viewHodle.time.setText("");
			}
		} else {
			String[] aa = mList.get(position).getTime()
					.substring(0, mList.get(position).getTime().length() - 3)
					.split(" ");
			viewHodle.date.setText(aa[0]);
			if (aa.length > 1) {
				viewHodle.time.setText(aa[1]);
			} else {
				viewHodle.time.setText("");
			}
		}
		viewHodle.description.setText(mList.get(position).getDescription());
		// The listener is replaced on every bind, so the captured position always refers to the
		// entry currently shown.
		final ViewHodle hodle = viewHodle;
		viewHodle.phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Popupwindowa(hodle.phone, mList.get(position).getOperator_number(),mList.get(position).getOperator());
			}
		});
		return convertView;
	}

	class ViewHodle {
		TextView baoxiuren, time, date, status, phone, description;
		ImageView oneimage, threeimage;

	}
	/**
	 * Builds and shows a fresh popup on each tap; the number shown may be empty.
	 */
	private void Popupwindowa(View view, final String guardian_mobile, String student_name) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.duanxinphone, null);

		ImageView ivmessage = (ImageView) contentView.findViewById(R.id.ivmessage);
		ImageView ivphone = (ImageView) contentView.findViewById(R.id.ivphone);
		TextView studentphone = (TextView) contentView.findViewById(R.id.studentphone);
		TextView studentname = (TextView) contentView.findViewById(R.id.studentname);
		studentphone.setText(guardian_mobile);
		studentname.setText(student_name);

		// Only a non-empty number gets the active icons and click handlers; otherwise grey icons
		// are shown that do nothing when tapped.
		if (!TextUtils.isEmpty(guardian_mobile)) {
			ivphone.setImageResource(R.drawable.phonea);
			ivmessage.setImageResource(R.drawable.messagea);

			ivmessage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri smsToUri = Uri.parse("smsto:" + guardian_mobile);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					context.startActivity(intent);
				}
			});
			ivphone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// ACTION_CALL dials immediately instead of opening the dialer and requires the
					// CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + guardian_mobile));
					context.startActivity(intent);
				}
			});
		} else {
			ivphone.setImageResource(R.drawable.phone_hui);
			ivmessage.setImageResource(R.drawable.message_hui);
		}
		// Focusable and full width; the outside-touchable flag with a non-null background lets
		// touches outside the window dismiss it.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		// viewdianji serves as a close area inside the popup.
		View viewdianji = (View) contentView.findViewById(R.id.viewdianji);
		viewdianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				popupWindow.dismiss();
			}
		});
	}
}
