/*
 * ListView for use inside another list's row. It does not take focus, so row clicks reach the
 * outer list. It measures itself at full content height instead of scrolling.
 */
package com.abc.mouble.classmanagement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在列表行里的列表：全部展开，不抢焦点，行的点击留给外层。
 */
public class NotFouceListView extends ListView {

	public NotFouceListView(Context context) {
		super(context);
		setFocusable(false);
	}

	public NotFouceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec. With AT_MOST, the
		// list grows to show every row, and the outer list does the scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
