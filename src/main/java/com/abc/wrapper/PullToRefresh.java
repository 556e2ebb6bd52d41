/*
 * Holds only the callback interface that a screen implements to run its refresh.
 */
package com.abc.wrapper;

/**
 * 下拉刷新：界面实现 UpdateHandle，刷新时被调用。
 */
public class PullToRefresh {
	public interface UpdateHandle {
		void onUpdate();
	}
}
