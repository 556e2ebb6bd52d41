/*
 * Draws the entries of the shared static list PersonalFragment.listxiaonei as evenly spaced rows
 * of bold, centred text, and turns a finger position into an index in that same list. Drawing and
 * touch handling both read the list's current size, so row height and hit-testing always agree.
 * The field choose remembers the entry under the finger, so the listener and the optional dialog
 * TextView hear only about changes. Releasing or cancelling the touch resets that state and hides
 * the dialog.
 */
package com.abc.activity.addressbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class SideBar extends View {
    private boolean isdown;
    private ITouchingLetterChangedListener onTouchingLetterChangedListener;

    private SectionIndexer sectionIndexter = null;

    private ListView list;
    private TextView mDialogText;

    private int type = 1;

    private int color = 0xFF858C94;
    /**
     * Index of the entry under the finger, or -1 when nothing is pressed. It is compared with each
     * newly computed index, so a callback fires only when the finger crosses into another row.
     */
    private int choose = -1;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    /**
     * Optional. While this is null, touches still reach the listener but nothing is shown or
     * hidden.
     */
    public void setTextView(TextView mDialogText) {
        this.mDialogText = mDialogText;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // This guard also keeps the row-height division below from dividing by zero when the list
        // is empty.
        if (PersonalFragment.listxiaonei.size() > 0) {

            int height = getHeight();
            int width = getWidth();

            // Integer division. For example, height 530 with 26 entries gives 20 px per row, and
            // the 10 leftover pixels stay empty at the bottom.
            int singleHeight = height / PersonalFragment.listxiaonei.size();

            Paint paint = new Paint();

            for (int i = 0; i < PersonalFragment.listxiaonei.size(); i++) {
                paint.setColor(Color.rgb(33, 65, 98));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setAntiAlias(true);
                paint.setTextSize(20);

                // Centres each string horizontally by subtracting half its measured width from
                // half the view width.
                float xPos = width / 2 - paint.measureText(PersonalFragment.listxiaonei.get(i)) / 2;
                // The baseline sits at the bottom of row i: with 20 px rows, row 0 draws at y 20
                // and row 1 at y 40.
                float yPos = singleHeight * i + singleHeight;

                canvas.drawText(PersonalFragment.listxiaonei.get(i), xPos, yPos, paint);

                // reset clears every setting, which is why colour, typeface, anti-aliasing and
                // size are set again at the top of each pass.
                paint.reset();

            }

        }

    }

    public ITouchingLetterChangedListener getOnTouchingLetterChangedListener() {
        return onTouchingLetterChangedListener;
    }

    public void setOnTouchingLetterChangedListener(ITouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touch handling lives in dispatchTouchEvent, which consumes every event before this
        // method matters.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final ITouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // y is a float, so the division is fractional. For example, y 130 in a 520 px view with 26
        // entries gives 6.5, which truncates to 6. A touch above the top by less than one row
        // truncates toward zero and yields 0. Larger overshoots yield values rejected by the range
        // check below.
        final int c = (int) (y / getHeight() * PersonalFragment.listxiaonei.size());

        switch (action) {
            // ACTION_UP and ACTION_CANCEL end the press. Every other action goes to the
            // default branch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isdown = false;
                setBackgroundResource(android.R.color.transparent);
                // Resetting to -1 makes the next press report its entry even if it is the same one
                // as before.
                choose = -1;
                invalidate();
                if (mDialogText != null) {
                    mDialogText.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                isdown = true;
                // Moves inside the same row produce the same c and are ignored. A different c
                // outside the list's range changes nothing, so choose keeps the last valid entry.
                if (oldChoose != c) {
                    if (c >= 0 && c < PersonalFragment.listxiaonei.size()) {
                        if (listener != null) {
                            listener.OnTouchingLetterChanged(PersonalFragment.listxiaonei.get(c));
                        }
                        if (mDialogText != null) {
                            mDialogText.setText(PersonalFragment.listxiaonei.get(c));
                            mDialogText.setVisibility(View.VISIBLE);
                        }

                        choose = c;
                        invalidate();
                    }
                }

                break;
        }
        // Returning true for every action keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    /**
     * Receives the text of the newly touched entry, taken from PersonalFragment.listxiaonei.
     */
    public interface ITouchingLetterChangedListener {
        void OnTouchingLetterChanged(String s);
    }

}
