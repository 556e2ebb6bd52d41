/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshListView (not the library itself): a ListView
 * that refreshes on a pull. As in the library, the list holds a loading header and footer, so item positions
 * in its click listeners count the header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private TextView header;
    private TextView footer;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        // These are plain fixed-text labels, hidden until a refresh starts, whereas the library's
        // headers are loading layouts that follow the pull with an arrow and spinner and change
        // their label.
        header = loading(context, "正在刷新...");
        footer = loading(context, "正在加载...");
        FrameLayout top = new FrameLayout(context);
        top.addView(header);
        FrameLayout bottom = new FrameLayout(context);
        bottom.addView(footer);
        list.addHeaderView(top, null, false);
        list.addFooterView(bottom, null, false);
        return list;
    }

    private static TextView loading(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 20, 0, 20);
        t.setVisibility(View.GONE);
        return t;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        return count == 0 || list.getLastVisiblePosition() >= count - 1;
    }

    @Override
    protected void showRefreshing(boolean start, boolean shown) {
        (start ? header : footer).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
