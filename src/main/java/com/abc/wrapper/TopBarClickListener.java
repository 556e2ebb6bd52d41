/*
 * Callback that a title bar's host implements to react to a tap on the right button.
 */
package com.abc.wrapper;

/**
 * 标题栏右侧按钮点击
 */
public interface TopBarClickListener {
	void rightBtnClick();
}
