/*
 * ViewPager that asks its parent to stop intercepting on every touch, so swipes reach this pager,
 * and that switches pages without animation.
 */
package com.abc.activity.repair;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在 ParentViewPager 页面里的标签页：滑动时不让外层抢走触摸。
 */
public class BannerViewPager extends ViewPager {

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This runs for every event, because the parent clears the request at each new gesture.
		// getParent() must not be null here.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	/** A tapped tab shows its page at once. */
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}
}
