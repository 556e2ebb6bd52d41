/*
 * Stand-in for the betterandroid wheel library's WheelView (not the library itself): a small working picker.
 * It shows the adapter's items in a scrolling column; a tap selects an item, which is brought to the middle and
 * shown in full while the others are dimmed, and the listener is told.
 */
package com.betterandroid.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class WheelView extends TosAdapterView<Adapter> {
    private final ListView column;
    private Adapter adapter;
    private int selected = -1;
    private float unselectedAlpha = 1f;
    private boolean scrollCycle;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new ListView(context);
        column.setVerticalScrollBarEnabled(false);
        column.setDivider(null);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        column.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position, true);
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /** Shows the adapter's items; the first is selected. */
    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        column.setAdapter((ListAdapter) adapter);
        selected = adapter == null || adapter.getCount() == 0 ? -1 : 0;
        column.setSelection(Math.max(selected, 0));
        dim();
    }

    @Override
    public int getSelectedItemPosition() {
        return selected;
    }

    /**
     * Selects the item at position (taken round the ends when the wheel cycles) and tells the listener.
     */
    public void setSelection(int position, boolean animate) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;
        if (scrollCycle) position = ((position % count) + count) % count;
        else position = Math.max(0, Math.min(count - 1, position));
        selected = position;
        int middle = Math.max(0, getHeight() / 2 - 30);
        column.setSelectionFromTop(position, middle);
        dim();
        fireSelected(column.getChildAt(position - column.getFirstVisiblePosition()), position);
    }

    /** Whether the wheel goes round from its last item to its first. */
    public void setScrollCycle(boolean cycle) {
        this.scrollCycle = cycle;
    }

    /** The alpha of the items that are not selected. */
    public void setUnselectedAlpha(float alpha) {
        this.unselectedAlpha = alpha;
        dim();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        dim();
    }

    private void dim() {
        int first = column.getFirstVisiblePosition();
        for (int i = 0; i < column.getChildCount(); i++)
            column.getChildAt(i).setAlpha(first + i == selected ? 1f : unselectedAlpha);
    }
}
