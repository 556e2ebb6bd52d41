/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library), not the library itself:
 * a small working replacement with the members the app calls. A view that holds a refreshable view; pulling it
 * down at its top (or up at its end), or setRefreshing(), calls the refresh listener; onRefreshComplete() ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /** The library's older name. */
        public static Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

        boolean showStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener2<T> listener2;
    private float downY;
    private final int pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at its top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at its bottom. */
    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the "refreshing" header or footer. */
    protected abstract void showRefreshing(boolean start, boolean shown);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
    }

    /** Starts refreshing from the start, as a pull down does: calls the listener. */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) startRefresh(true);
    }

    /** Ends the refresh that a pull or setRefreshing() started. */
    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            showRefreshing(true, false);
            showRefreshing(false, false);
        }
    }

    private void startRefresh(boolean start) {
        refreshing = true;
        showRefreshing(start, true);
        if (listener2 != null) {
            if (start) listener2.onPullDownToRefresh(this);
            else listener2.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return dy > pullDistance && mode.showStart() && isReadyForPullStart()
                    || -dy > pullDistance && mode.showEnd() && isReadyForPullEnd();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && mode.showStart()) startRefresh(true);
            else if (-dy > pullDistance && mode.showEnd()) startRefresh(false);
        }
        return true;
    }
}
