/*
 * Declares two refresh callbacks that an implementing class supplies.
 */
package com.abc.activity.jiaxiao;

public interface IonRefreshListener {
	void onRefeshDown();
	void onRefreshUp();
}
