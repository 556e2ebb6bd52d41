/*
 * Stand-in for the betterandroid wheel library's TosAdapterView (not the library itself): a view of an adapter's
 * items with one selected item and a listener told of each selection.
 */
package com.betterandroid.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public abstract class TosAdapterView<T extends Adapter> extends FrameLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    private OnItemSelectedListener listener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract int getSelectedItemPosition();

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Tells the listener that the item at position is now selected (or that none is). */
    protected void fireSelected(View view, int position) {
        if (listener == null) return;
        if (position < 0) listener.onNothingSelected(this);
        else listener.onItemSelected(this, view, position, getAdapter().getItemId(position));
    }
}
