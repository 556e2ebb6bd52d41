/*
 * Renders one grid cell per department: the left text shows the department name and the right box
 * shows how many of its people are selected. When type is "0", each bind counts the people whose
 * select is "1", sets the box to "全", blank, or the count, and posts what=5 or what=6 to the
 * handler. Tapping the box posts what=0 (select everyone) or what=1 (deselect the listed people).
 * Tapping the name opens a popup, and each person confirmed there is posted as what=4. The handler
 * makes every state change; this adapter only reads Personnel.getSelect.
 */
package com.abc.activity.addressbook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.view.BuMenPopwindow;

import java.util.ArrayList;
import java.util.List;

public class DepartItemAdapter extends BaseAdapter {
	Context context;
	List<Department> mList;
	Handler han;
	String type;
	String ld;
	String js;

	public DepartItemAdapter(Context context, List<Department> mList, Handler han, String type, String ld, String js) {
		super();
		this.context = context;
		this.mList = mList;
		this.han = han;
		this.type = type;
		this.ld = ld;
		this.js = js;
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
		ViewHolder holder;
		// Reuses the inflated cell and its holder when the grid passes back an old view, so
		// findViewById runs only once per cell.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			holder.tvleft = (TextView) convertView.findViewById(R.id.tvleft);
			holder.tvright = (TextView) convertView.findViewById(R.id.tvright);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvleft.setText(mList.get(position).getDept_name());
		if (type.equals("0")) {
			// Rebuilt on every bind. The click listener below captures it, so a tap acts on the
			// selection as it stood at the last bind.
			final List<Personnel> isSelect = new ArrayList<>();
			for (int i = 0; i < mList.get(position).getmList().size(); i++) {
				if (mList.get(position).getmList().get(i).getSelect()
						.equals("1")) {
					isSelect.add(mList.get(position).getmList().get(i));
				}
			}
			// Example: in a department of 3 people, 3 selected shows "全" and posts what=5, 0
			// selected shows a blank off box and posts what=6, and 2 selected shows "2" and also
			// posts what=6. The size check stops an empty department from counting as full; it
			// falls into the blank branch instead.
			if (isSelect.size() == mList.get(position).getmList().size() && mList.get(position).getmList().size() != 0) {
				holder.tvright.setBackgroundResource(R.drawable.xuan_kuan_you_on);
				holder.tvright.setText("全");
				Message bumen_msg = new Message();
				bumen_msg.what = 5;
				bumen_msg.obj = mList.get(position);
				han.sendMessage(bumen_msg);
			} else if (isSelect.size() == 0) {
				holder.tvright
						.setBackgroundResource(R.drawable.xuan_kuan_you_off);
				holder.tvright.setText("");
				Message bumen_msg = new Message();
				bumen_msg.what = 6;
				bumen_msg.obj = mList.get(position);
				han.sendMessage(bumen_msg);
			} else {
				Message bumen_msg = new Message();
				bumen_msg.what = 6;
				bumen_msg.obj = mList.get(position);
				han.sendMessage(bumen_msg);
				holder.tvright.setBackgroundResource(R.drawable.xuan_kuan_you_on);
				holder.tvright.setText(isSelect.size() + "");
			}

			holder.tvright.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tap toggles the department: with nobody selected it sends the department
					// to be fully selected, and otherwise it sends the captured selected list to
					// be cleared.
					if (isSelect.size() == 0) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = mList.get(position);
						han.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = isSelect;
						han.sendMessage(msg);
					}
				}
			});
		}
		holder.tvleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toastPopwindow(mList.get(position));
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tvleft;
		TextView tvright;
	}

	/**
	 * 部门对讲弹出dialog
	 */
	private void toastPopwindow(final Department dd) {
		// Casts context to Activity, so this adapter must be created with an Activity whose layout
		// contains address_book_main, where the popup is anchored at the bottom centre.
		final BuMenPopwindow mPop = new BuMenPopwindow(context, dd, type, ld, js);
		mPop.showAtLocation(((Activity) context)
				.<View>findViewById(R.id.address_book_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPop.setOnDissmess(new BuMenPopwindow.OnDissmess() {

			@Override
			public void setOnClick() {
				mPop.dismiss();
			}
		});
		mPop.setOnClickListener(new BuMenPopwindow.OnlickListener() {

			@Override
			public void setOnClick(List<Personnel> v) {
				// Posts one what=4 message per person the popup returns, then closes the popup.
				for (int i = 0; i < v.size(); i++) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = v.get(i);
					han.sendMessage(msg);
				}
				mPop.dismiss();
			}
		});
	}
}
