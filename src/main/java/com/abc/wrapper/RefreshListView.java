/*
 * A ListView whose text header drives pull-to-refresh. A drag that starts at the top tracks its
 * distance, and releasing past PULL_DISTANCE calls refresh. The refreshing flag blocks new pulls
 * until onRefreshComplete clears it.
 */
package com.abc.wrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：在列表顶端下拉超过一段距离后松开即刷新，头部显示状态；刷新完成后调用 onRefreshComplete。
 */
public class RefreshListView extends ListView {
	/**
	 * Downward drag in touch pixels that a release must exceed to trigger a refresh.
	 */
	private static final int PULL_DISTANCE = 80;
	private OnRefreshListener onRefreshListener;
	private TextView header;
	/**
	 * -1 means the current gesture did not start at the top, so it is ignored.
	 */
	private float startY = -1;
	private boolean refreshing;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new TextView(context);
		header.setPadding(0, 16, 0, 16);
		header.setGravity(android.view.Gravity.CENTER);
		header.setText("下拉刷新");
		header.setVisibility(View.GONE);
		// Added as not selectable, so taps on the header are not treated as list item clicks.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/** 开始刷新 */
	public void refresh() {
		// Stops a second refresh while one is running; the flag clears only in onRefreshComplete.
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that starts while the first row is visible can pull.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && !refreshing && ev.getY() - startY > 0) {
				header.setVisibility(View.VISIBLE);
				// For example, a 100-pixel drag passes 80 and the header shows the release text.
				header.setText(ev.getY() - startY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL takes the same path, so a cancelled gesture past the distance still
			// refreshes.
			if (startY >= 0 && !refreshing) {
				if (ev.getY() - startY > PULL_DISTANCE) {
					refresh();
				} else {
					header.setVisibility(View.GONE);
				}
			}
			startY = -1;
			break;
		}
		// Passing every event on keeps normal list scrolling and clicks working.
		return super.onTouchEvent(ev);
	}
}
