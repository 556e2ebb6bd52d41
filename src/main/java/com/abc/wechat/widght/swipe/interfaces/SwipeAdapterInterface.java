/*
 * Lets a swipe adapter name the swipe layout resource for each row position.
 */
package com.abc.wechat.widght.swipe.interfaces;

public interface SwipeAdapterInterface {

    public abstract int getSwipeLayoutResourceId(int position);

}
