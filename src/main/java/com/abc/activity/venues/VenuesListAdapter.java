/*
 * Lists people from a List of Executor, one row each, showing the real name and mobile number with
 * a phone icon. When the number is non-empty, the icon opens a centered popup offering an SMS
 * screen and a direct call; when it is empty, the icon is grey and has no listener. Rows reuse
 * their views through ViewHodle tags.
 */
package com.abc.activity.venues;

import android.annotation.SuppressLint;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

@SuppressLint({ "SdCardPath", "NewApi" })
public class VenuesListAdapter extends BaseAdapter {
	Context context;
	// Held as given, not copied, so the owner's later changes show after notifyDataSetChanged.
	List<Executor> mList;

	public VenuesListAdapter(Context context, List<Executor> mList) {
		super();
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
		// The row id is just the position.
		return position;
	}

	// A recycled row keeps the text, icon and listener of the row it showed last, so every call
	// sets all three. Clearing the listener for an empty number stops a recycled row from opening
	// the previous person's popup.
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodle hodle;
		if (convertView == null) {
			hodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_venues_list, null);

			hodle.name = (TextView) convertView.findViewById(R.id.name);
			hodle.phone = (ImageView) convertView.findViewById(R.id.phone);
			convertView.setTag(hodle);
		} else {
			hodle = (ViewHodle) convertView.getTag();
		}
		hodle.name.setText(mList.get(position).getReal_name() + " " + mList.get(position).getMobile_number());
		if (TextUtils.isEmpty(mList.get(position).getMobile_number())) {
			hodle.phone.setImageResource(R.drawable.phone_hui);
			hodle.phone.setOnClickListener(null);
		} else {
			hodle.phone.setImageResource(R.drawable.phonea);
			hodle.phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the number from mList when tapped, at the position bound here.
					Popupwindowa(hodle.phone, mList.get(position).getMobile_number(), mList.get(position).getReal_name());
				}
			});
		}
		return convertView;
	}

	/*** 发消息打电话 */
	private void Popupwindowa(View view, final String guardian_mobile, String student_name) {
		// Builds the popup from duanxinphone and fills in the number and name. The SMS button
		// opens a smsto: screen with ACTION_SENDTO. The phone button uses ACTION_CALL, which
		// places the call directly and needs the CALL_PHONE permission.
		View contentView = LayoutInflater.from(context).inflate(R.layout.duanxinphone, null);
		ImageView ivmessage = (ImageView) contentView.findViewById(R.id.ivmessage);
		ImageView ivphone = (ImageView) contentView.findViewById(R.id.ivphone);
		TextView studentphone = (TextView) contentView.findViewById(R.id.studentphone);
		TextView studentname = (TextView) contentView.findViewById(R.id.studentname);
		studentphone.setText(guardian_mobile);
		studentname.setText(student_name);
		if (!(TextUtils.isEmpty(guardian_mobile))) {
			ivphone.setImageResource(R.drawable.phonea);
			ivmessage.setImageResource(R.drawable.messagea);
			ivmessage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri smsToUri = Uri.parse("smsto:" + guardian_mobile);
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					context.startActivity(intent);
				}
			});
			ivphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + guardian_mobile));
					context.startActivity(intent);
				}

			});
		} else {
			// Grey icons without listeners; getView, the only caller, passes a non-empty number,
			// so this branch is not reached from it.
			ivphone.setImageResource(R.drawable.phone_hui);
			ivmessage.setImageResource(R.drawable.message_hui);
		}
		// Focusable and given a background so that a touch outside or the back key dismisses it;
		// viewdianji below also closes it.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		View viewdianji = contentView.findViewById(R.id.viewdianji);
		viewdianji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	// Cached row views, stored in each row's tag.
	class ViewHodle {
		TextView name;
		ImageView phone;
	}
}
