/*
 * Draws the strings in the static AllFragment.listxiaonei as an evenly spaced vertical index and
 * reports which entry a finger is over. onDraw and dispatchTouchEvent both divide the view height
 * by that list's size, so a touch at a given y maps to the entry drawn there. While the finger
 * moves, each change of entry calls the ITouchingLetterChangedListener and shows the entry in the
 * TextView given to setTextView. Lifting or cancelling hides that TextView and clears the
 * selection.
 */
package com.abc.activity.teacher;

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

public class SideBar extends View {
	// 选择的状态
	private int choose = -1;

	private TextView mDialogText;
	private SectionIndexer sectionIndexter = null;
	private ListView list;
	private boolean isdown;
	private int type = 1;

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

	private void init() {
	}

	// 为SideBar增加 TextView,用于显示大写字母	
	public void setTextView(TextView dv) {
		this.mDialogText = dv;
	}
	private int color =0xff858c94;
	@Override
	protected void onDraw(Canvas canvas) {
		// The size check avoids dividing by zero. Each entry gets height / size pixels: 520 px
		// over 26 entries gives 20, and entry i is centred horizontally with its baseline at 20 *
		// (i + 1).
		if (AllFragment.listxiaonei.size()>0) {
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / AllFragment.listxiaonei.size();
		Paint paint = new Paint();		
		for (int i = 0; i < AllFragment.listxiaonei.size(); i++) 
		{
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(20);					
			float xPos = width / 2 - paint.measureText(AllFragment.listxiaonei.get(i))/2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(AllFragment.listxiaonei.get(i), xPos, yPos, paint);
			// reset clears the paint, so colour, typeface, antialiasing and size are set again at
			// the top of each pass.
			paint.reset();
		}
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final ITouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Maps y to an entry index by truncation: y of 250 on a 500 px view with 10 entries gives
		// 5.
		final int c = (int) (y / getHeight() * AllFragment.listxiaonei.size());
		switch (action) {
		case MotionEvent.ACTION_UP:			
		case MotionEvent.ACTION_CANCEL:
			isdown = false;
			setBackgroundResource(android.R.color.transparent);
			choose = -1;
			invalidate();
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			isdown = true;
			if (oldChoose != c) {
				// Indices from touches below the view, or any touch when the list is empty, fall
				// outside the range and are ignored.
				if (c >= 0 && c < AllFragment.listxiaonei.size()) {
					if (listener != null) {
						listener.OnTouchingLetterChanged(AllFragment.listxiaonei.get(c));
					}
					if (mDialogText != null) {
						mDialogText.setText(AllFragment.listxiaonei.get(c));
						mDialogText.setVisibility(View.VISIBLE);
					}
					choose = c;
					invalidate();
				}
			}

			break;
		}
		// Returning true consumes every event, so the bar keeps receiving moves after the down
		// event.
		return true;
	}

	/**
	 * 向外公开的接口
	 * 
	 */
	public interface ITouchingLetterChangedListener {
		/**
		 * Receives the entry string under the finger.
		 */
		void OnTouchingLetterChanged(String s);
	}

	private ITouchingLetterChangedListener onTouchingLetterChangedListener;

	public ITouchingLetterChangedListener getOnTouchingLetterChangedListener() {
		return onTouchingLetterChangedListener;
	}

	public void setOnTouchingLetterChangedListener(
			ITouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

}
