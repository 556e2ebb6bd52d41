package com.abc.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.abc.adapter.PopListAdapter;
import com.abc.model.Mouble;
import com.abc.oa.R;

import java.util.List;

/**
 * The "add to my apps" sheet of the main screen's first page: every module group with its tiles
 * (PopListAdapter); a long press on a tile saves it to the menu.
 */
public class CustomPopupWindow extends PopupWindow {

	public CustomPopupWindow(Context context, List<List<Mouble>> moulist, Handler handler) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.custom_popup_window, null);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		ListView list = (ListView) view.findViewById(R.id.pop_listView);
		list.setAdapter(new PopListAdapter(handler, moulist, context));
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
