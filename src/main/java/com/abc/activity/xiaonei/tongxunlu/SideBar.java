/*
 * Draws the entries of OnlyAllBean's shared xiaoneilist as a vertical column of labels, each in an
 * equal-height slot, and turns touches on that column into a selection. dispatchTouchEvent maps
 * the finger's y to a slot index. When that index changes and falls inside the list, it reports
 * the entry to the registered listener, shows it in the optional TextView and redraws. Lifting or
 * cancelling hides that TextView and clears the selection. onDraw and dispatchTouchEvent read the
 * list afresh on each call, so list changes appear on the next draw or touch.
 */
package com.abc.activity.xiaonei.tongxunlu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.abc.activity.jiaxiao.OnlyAllBean;

//扩展 View ，对滑动事件进行重写
/**
 * 提供A-Z字母的View，放在右边显示
 */
public class SideBar extends View {
	/**
	 * Index of the slot last reported, or -1 while nothing is pressed; new touches are compared
	 * against it so the listener fires only on a change of slot.
	 */
	private int choose = -1;// 选中
	// 设置A-Z
	private ListView list;
	private ITouchingLetterChangedListener onTouchingLetterChangedListener;
	private SectionIndexer sectionIndexter = null;
	private boolean isdown;// 是否按下
	private TextView mDialogText; // 用来显示TextView

	private int type = 1;
	private int color = -8024940;

	/**
	 * Receives the entry text under the finger each time the touched slot changes.
	 */
	public interface ITouchingLetterChangedListener {
		void OnTouchingLetterChanged(String s);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context) {
		super(context);
		init();
	}

	/***
	 * 初始化
	 */
	private void init() {
	}

	/***
	 * 设置SideBar对应的TextView
	 *
	 * @param t
	 *            TextView
	 */
	public void setTextView(TextView t) {
		// Only dispatchTouchEvent sets this view's text and visibility; while it is null no popup
		// is shown.
		mDialogText = t;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// The size check keeps the slot-height division below from dividing by zero.
		if (OnlyAllBean.getInstance().xiaoneilist.size() > 0) {
			int height = getHeight();
			int width = getWidth();
			// Integer share of the height per entry: a 520 px view with 26 entries gives 20 px
			// slots, and any remainder stays blank at the bottom.
			int singleHeight = height / OnlyAllBean.getInstance().xiaoneilist.size();

			Paint paint = new Paint();
			for (int i = 0; i < OnlyAllBean.getInstance().xiaoneilist.size(); i++) {
				// The paint is configured on every pass because the reset at the end of the loop
				// clears it.
				paint.setColor(Color.rgb(33, 65, 98));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				paint.setTextSize(20);
				// Centres the text by subtracting half its measured width from half the view
				// width.
				float xPos = width / 2 - paint.measureText(OnlyAllBean.getInstance().xiaoneilist.get(i)) / 2;
				// The baseline sits at the bottom of slot i: with 20 px slots, entry 0 is drawn at
				// y=20 and entry 3 at y=80.
				float yPos = singleHeight * i + singleHeight;
				canvas.drawText(OnlyAllBean.getInstance().xiaoneilist.get(i), xPos, yPos, paint);
				paint.reset();
			}
		}
	}

	public ITouchingLetterChangedListener getOnTouchingLetterChangedListener() {
		return onTouchingLetterChangedListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// dispatchTouchEvent handles every event itself and does not pass it on to this method.
		return true;
	}

	public void setOnTouchingLetterChangedListener(ITouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final ITouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Scales y to a slot with float arithmetic and truncation: y=130 on a 520 px view with 26
		// entries gives 6.5, so slot 6; results outside 0..size-1 are ignored below.
		final int c = (int) (y / getHeight() * OnlyAllBean.getInstance().xiaoneilist.size());
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			isdown = false;
			setBackgroundResource(android.R.color.transparent);
			// Resetting to -1 makes the next press report its slot even if it is the same one as
			// before.
			choose = -1;
			invalidate();
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			break;
		}
		// Every action other than ACTION_UP and ACTION_CANCEL counts as pressing.
		default:
			isdown = true;
			// 防止数组个数超过范围
			if (oldChoose != c) {
				if (c >= 0 && c < OnlyAllBean.getInstance().xiaoneilist.size()) {
					if (listener != null) {
						listener.OnTouchingLetterChanged(OnlyAllBean.getInstance().xiaoneilist.get(c));
					}
					if (mDialogText != null) {
						mDialogText.setText(OnlyAllBean.getInstance().xiaoneilist.get(c));
						mDialogText.setVisibility(View.VISIBLE);
					}
					// The selection changes only for an index inside the list, so touches past
					// either end keep the last entry.
					choose = c;
					invalidate();
				}
			}
			break;
		}
		// Consuming every event, including the down event, keeps the rest of the gesture coming to
		// this view.
		return true;
	}
}
