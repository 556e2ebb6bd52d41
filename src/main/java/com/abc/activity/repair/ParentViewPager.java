package com.abc.activity.repair;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 外层页面：只由顶部按钮切换，不拦截滑动（滑动留给里面的 BannerViewPager）。
 */
public class ParentViewPager extends ViewPager {

	public ParentViewPager(Context context) {
		this(context, null);
	}

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// its (at most three) pages hold pagers of their own: all stay made, none is torn down and made again
		setOffscreenPageLimit(2);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	/** Pages change at once when a top button is tapped. */
	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}
}
