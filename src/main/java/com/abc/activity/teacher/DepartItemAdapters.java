/*
 * Binds each department to a row showing its name and, in selection mode, a badge summarising how
 * many of its people are flagged selected. Every bind reports the department's state to the shared
 * Handler. Taps on the badge send further Handler messages, and taps on the name open a
 * BuMenPopwindows for that department; in view-only mode the whole row opens that popup instead.
 */
package com.abc.activity.teacher;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.addressbook.Department;
import com.abc.activity.addressbook.Personnel;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

public class DepartItemAdapters extends BaseAdapter {

	Context context;
	List<Department> mList;
	/**
	 * Receives every notification from this adapter and from the popups it opens, as Messages with
	 * a numeric what and the affected object in obj.
	 */
	Handler han;
	String type,ld,js;// type=0：可选择人员，type=1：仅查看人员

	public DepartItemAdapters(Context context, List<Department> mList,
			Handler han, String type,String ld,String js) {
		this.context = context;
		this.mList = mList;
		this.han = han;
		this.type = type;
		this.ld=ld;
		this.js=js;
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
		ViewHolder vh = null;
		// Rows are recycled; the holder kept as the tag avoids repeated findViewById calls on
		// reused rows.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			vh.tvleft = (TextView) convertView.findViewById(R.id.tvleft);
			vh.tvright = (TextView) convertView.findViewById(R.id.tvright);
			vh.lnitemall = (LinearLayout) convertView
					.findViewById(R.id.lnitemall);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tvleft.setText(mList.get(position).getDept_name());
		if (type.equals("0")) {
			// Rebuilt on each bind from the people whose flag is "1". The click listener below
			// captures this list, so it reflects the flags as of this bind until the row is bound
			// again.
			final List<Personnel> isSelect = new ArrayList<Personnel>();
			for (int i = 0; i < mList.get(position).getmList().size(); i++) {
				if (mList.get(position).getmList().get(i).getSelect()
						.equals("1")) {
					isSelect.add(mList.get(position).getmList().get(i));
				}
			}
			// Three badge states, e.g. for a department of 4: all 4 flagged shows "全" and sends
			// code 5; none flagged shows a blank off badge and sends 6; 2 flagged shows "2" and
			// sends 6. An empty department fails the first test through the size check and lands
			// in the none branch.
			if (isSelect.size() == mList.get(position).getmList().size()&&mList.get(position).getmList().size()!=0) {
				vh.tvright.setBackgroundResource(R.drawable.xuan_kuan_you_on);
				vh.tvright.setText("全");
				// These messages fire on every bind, including rebinds during scrolling or after
				// notifyDataSetChanged, so the receiver may see the same department many times.
				Message bumen_msg = new Message();
				bumen_msg.what = 5;
				bumen_msg.obj = mList.get(position);
				han.sendMessage(bumen_msg);
			} else if (isSelect.size() == 0) {
				vh.tvright.setBackgroundResource(R.drawable.xuan_kuan_you_off);
				vh.tvright.setText("");
				Message bumen_msg = new Message();
				bumen_msg.what = 6;
				bumen_msg.obj = mList.get(position);
				han.sendMessage(bumen_msg);
			} else {
				Message bumen_msg = new Message();
				bumen_msg.what = 6;
				bumen_msg.obj = mList.get(position);
				han.sendMessage(bumen_msg);
				vh.tvright.setBackgroundResource(R.drawable.xuan_kuan_you_on);
				vh.tvright
						.setText(isSelect.size() + "");
			}
			vh.tvright.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With nothing selected, the tap sends code 0 and the department; otherwise it
					// sends code 1 and the captured list of selected people.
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
			vh.tvleft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toastPopwindow(mList.get(position));
				}
			});
			
		} else {
			// In view-only mode only the row container gets a listener; the badge gets none.
			vh.lnitemall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toastPopwindow(mList.get(position));
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvleft, tvright;
		LinearLayout lnitemall;
	}

	/**
	 * Requires context to be an Activity whose layout holds drawer_lay, which anchors the popup at
	 * the bottom centre. The listeners are attached right after showing, before any tap can reach
	 * them. Confirming sends code 4 once for each person in the popup's list, selected or not, and
	 * then closes the popup.
	 */
	private void toastPopwindow(Department dd) {
		final BuMenPopwindows mPop = new BuMenPopwindows(context, dd, type,ld,js);
		mPop.showAtLocation(((Activity) context).<View>findViewById(R.id.drawer_lay),
				Gravity.CENTER | Gravity.BOTTOM, 0, 0);
		mPop.setOnDissmess(new BuMenPopwindows.OnDissmess() {
			@Override
			public void setOnClick() {
				mPop.dismiss();
			}
		});
		mPop.setOnClickListener(new BuMenPopwindows.OnlickListener() {
			@Override
			public void setOnClick(List<Personnel> v) {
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
