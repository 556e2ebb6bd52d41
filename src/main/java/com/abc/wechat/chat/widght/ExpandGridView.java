/*
 * A GridView that measures its full content height, so it can sit inside a scrolling parent
 * without scrolling on its own.
 */
package com.abc.wechat.chat.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、按内容撑开高度的 GridView
 */
public class ExpandGridView extends GridView {
	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec int hold the mode, so the size must fit the lower 30
		// bits. Integer.MAX_VALUE >> 2 is that largest size, and AT_MOST with it lets GridView
		// measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
