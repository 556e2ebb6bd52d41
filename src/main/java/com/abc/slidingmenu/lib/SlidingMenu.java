/*
 * Adds the menu over the content as a child of this frame, hidden with GONE until it is shown.
 * Showing sets it VISIBLE and brings it to the front, with no animation. layoutMenu recomputes its
 * width and side whenever the mode, the menu view, the offset or the width changes. Placement
 * checks only for RIGHT, so any other mode value, LEFT_RIGHT included, puts the menu on the left.
 */
package com.abc.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：布局中的子视图是主内容，setMenu 给出的菜单贴在左侧或右侧，toggle 显示或收起。
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View menu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset = -1;
	private int behindWidth = -1;
	private float fadeDegree;
	private float offsetFadeDegree;
	private int shadowWidth;
	private int shadowDrawable;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutMenu();
	}

	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, this, false));
	}

	/**
	 * Removes any earlier menu first. The new one starts hidden and clickable, so taps on the
	 * shown menu are consumed there and do not reach the content below.
	 */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		menu.setVisibility(View.GONE);
		menu.setClickable(true);
		addView(menu);
		layoutMenu();
	}

	public View getMenu() {
		return menu;
	}

	private void layoutMenu() {
		if (menu == null) {
			return;
		}
		int width = LayoutParams.MATCH_PARENT;
		int screen = getResources().getDisplayMetrics().widthPixels;
		// A positive behindWidth wins over behindOffset, and with neither set the menu spans the
		// full width. Example: a 1080 px screen with a 200 px offset gives 880 px, and an offset
		// wider than the screen gives 0.
		if (behindWidth > 0) {
			width = behindWidth;
		} else if (behindOffset >= 0) {
			width = Math.max(0, screen - behindOffset);
		}
		LayoutParams lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
		lp.gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
		menu.setLayoutParams(lp);
	}

	public void setBehindOffsetRes(int res) {
		// The dimension resource is converted to whole pixels. Being non-negative, it takes effect
		// in layoutMenu unless behindWidth is positive.
		behindOffset = getResources().getDimensionPixelSize(res);
		layoutMenu();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		layoutMenu();
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setFadeDegree(float f) {
		fadeDegree = f;
	}

	public void setOffsetFadeDegree(float f) {
		offsetFadeDegree = f;
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
	}

	public void setShadowDrawable(int res) {
		shadowDrawable = res;
	}

	/**
	 * Returns false when no menu was set, so toggle then calls showContent, which does nothing.
	 */
	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		if (menu != null) {
			menu.setVisibility(View.VISIBLE);
			menu.bringToFront();
		}
	}

	public void showContent() {
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
