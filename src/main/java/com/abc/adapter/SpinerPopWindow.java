/*
 * Shows a pop-up list of SpinnerBean items and reports the tapped position to one listener. The
 * constructor builds the window and its adapter once. Callers set the listener, push items through
 * refreshData and then show the window; a tap dismisses it before the listener runs.
 */
package com.abc.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.SpinnerBean;

import java.util.List;

/**
 * Drop-down list under a title or text view; a pick closes it and tells the listener the position.
 */
public class SpinerPopWindow extends PopupWindow implements OnItemClickListener {

	private ListView mListView;
	private AbstractSpinerAdapter<SpinnerBean> mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable with a non-null background lets a touch outside the
		// window, or the back key, close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new AbstractSpinerAdapter<SpinnerBean>(context) {
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<SpinnerBean> list, int selIndex) {
		// A null list or an index of -1 leaves the current items in place.
		if (list != null && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// The window is already closed when the listener runs.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
