package com.abc.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;

import com.abc.model.Mouble;
import com.abc.oa.R;
import com.abc.view.CustomPopupWindow;

import java.util.List;

/**
 * Grid of "my apps" (the main screen's first page). Modules open as on the other pages
 * (NewLayoutA); the last tile is the add button, which opens the sheet of all modules; a long press
 * on a module offers to delete it from the menu (SlefAdapter's tip popup).
 */
public class NewSlefAdapter extends NewLayoutA {

	private Context context;
	private List<Mouble> mList;
	private SlefAdapter slef;
	private CustomPopupWindow mPop;

	public NewSlefAdapter(Context context, List<Mouble> mList, List<List<Mouble>> moulist,
			Handler handler, boolean selft) {
		super(context, mList, handler, selft, "");
		this.context = context;
		this.mList = mList;
		slef = new SlefAdapter("0", handler, mList, moulist, context);
		mPop = new CustomPopupWindow(context, moulist, handler);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		View image = view.findViewById(R.id.imageView1);
		if (position == mList.size() - 1) {
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPop.showAtLocation(((Activity) context).<View>findViewById(R.id.activity_main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			image.setOnLongClickListener(null);
		} else {
			image.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					slef.showTipPopupWindow(v, mList.get(position));
					return true;
				}
			});
		}
		return view;
	}
}
