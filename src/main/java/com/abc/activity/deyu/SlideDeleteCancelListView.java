/*
 * Adds a two-button popup over the right end of a row, opened by a long press or by a swipe to the
 * left. onTouchEvent records the row that a touch went down on. When the lift is far enough to the
 * left, it calls showButtons for that row, as the constructor's long-click listener also does.
 * Only one popup is held, in a field, because every new touch and every showButtons call first
 * runs dismiss.
 */
package com.abc.activity.deyu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A list whose rows, swiped to the left (or long pressed), show two buttons at their right end:
 * 删除 (delete listener) and 通知家长 (cancel listener), each told the row's position.
 */
public class SlideDeleteCancelListView extends ListView {
	public interface DelButtonClickListener {
		void onDelClick(int position);
	}

	public interface CancelButtonClickListener {
		void onCancelClick(int position);
	}

	private DelButtonClickListener delListener;
	private CancelButtonClickListener cancelListener;
	private PopupWindow popup;
	private float downX;
	private int downPosition = INVALID_POSITION;

	public SlideDeleteCancelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showButtons(view, position);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	public void setDelButtonClickListener(DelButtonClickListener listener) {
		delListener = listener;
	}

	public void setCancelButtonClickListener(CancelButtonClickListener listener) {
		cancelListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dismiss();
			downX = ev.getX();
			downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			// The swipe must travel left by more than a fifth of the width, using integer
			// division. On a 500-pixel list the limit is 100, so moving from 400 to 280 (a travel
			// of 120) opens the buttons.
			if (downPosition != INVALID_POSITION && downX - ev.getX() > getWidth() / 5) {
				// The child index is the adapter position minus the first visible position. If
				// that row has scrolled away, getChildAt gives null and showButtons returns
				// without showing a popup.
				showButtons(getChildAt(downPosition - getFirstVisiblePosition()), downPosition);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void showButtons(View row, final int position) {
		dismiss();
		if (row == null) {
			return;
		}
		LinearLayout box = new LinearLayout(getContext());
		Button del = new Button(getContext());
		del.setText("删除");
		del.setBackgroundColor(Color.RED);
		del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (delListener != null) {
					delListener.onDelClick(position);
				}
			}
		});
		Button cancel = new Button(getContext());
		cancel.setText("通知家长");
		cancel.setBackgroundColor(Color.GRAY);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (cancelListener != null) {
					cancelListener.onCancelClick(position);
				}
			}
		});
		box.addView(del);
		box.addView(cancel);
		popup = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight() > 0 ? row.getHeight()
				: ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		// Measuring with spec 0 (UNSPECIFIED) gives the natural width of the two buttons. The x
		// offset uses it so the popup's right edge meets the row's right edge.
		box.measure(0, 0);
		// A drop-down opens below its anchor, so a negative y offset of the row height lifts the
		// popup onto the row itself.
		popup.showAsDropDown(row, row.getWidth() - box.getMeasuredWidth(), -Math.max(row.getHeight(), 1));
	}

	private void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		popup = null;
	}
}
