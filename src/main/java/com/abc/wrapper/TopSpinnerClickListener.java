/*
 * Callbacks for taps on the title bar's centre dropdown and on its right-hand term button.
 */
package com.abc.wrapper;

/**
 * 标题栏中间下拉框与右侧学期按钮点击
 */
public interface TopSpinnerClickListener {
	void centerBtnClick();

	void rightBtnTermClick();
}
