/*
 * Vertical index strip: draws each string of mList in an equal-height slot, maps a touch's y
 * position to a slot, and reports that slot's string to a listener while also showing it in an
 * optional popup TextView. setList replaces the list without redrawing, so callers invalidate
 * afterwards, as ObjectiveFragment does. Lifting or cancelling the touch clears the selection and
 * hides the popup.
 */
package com.abc.activity.evaluation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SideBar extends View {

    /**
     * Index of the last reported entry, or -1 when none. It only serves to skip repeated events
     * within the same slot; onDraw does not read it.
     */
    private int choose = -1;// 选中

    List<String> mList = new ArrayList<String>();
    
    public void setList(List<String>list)

    {

        // Keeps the given list itself, so later changes to it show on the next draw and touch.
        mList=list;

    }
    /**
     * 字母弹出提示窗
     */
    private TextView mDialogText;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    /**
     * 为SideBar设置显示字母的TextView
     * 
     * @param mTextDialog
     */
    public void setTextView(TextView mTextDialog) {
        this.mDialogText = mTextDialog;
    }

    /**
     * 画出屏幕右边的索引
     */
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
    	if (mList.size()>0) {
    		// Each entry gets height / size pixels by integer division, and its text is centred
    		// horizontally. A 600 px bar with 10 entries gives 60 px slots, and entry 4 has its
    		// baseline at 4*60+30 = 270.
    		int height = getHeight();// 獲取對應高度
            int width = getWidth(); // 獲取對應寬度
            // 获取每一个字母的高度
            int singleHeight = height / mList.size();
            Paint paint = new Paint();
            for (int i = 0; i < mList.size(); i++) {
                paint.setColor(Color.rgb(53,131,231));
                // 设置字体
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                // 设置是否抗锯齿
                paint.setAntiAlias(true);
                // 设置字体大小
                paint.setTextSize(20);
                // 计算每一个字母的x坐标
                float xPos = width / 2 - paint.measureText(mList.get(i)) / 2;
                 float yPos = singleHeight * i + singleHeight / 2;
                canvas.drawText(mList.get(i), xPos, yPos, paint);
                // reset clears every paint setting, which is why each one is set again at the top
                // of the loop.
                paint.reset();
            }
		}
        
    }

    public interface ITouchingLetterChangedListener {
        void OnTouchingLetterChanged(String cString);
    }

    public ITouchingLetterChangedListener getOnTouchingLetterChangedListener() {
        return onTouchingLetterChangedListener;
    }

    /**
     * 给SideBar设置点击事件监听
     * 
     * @param mITouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            ITouchingLetterChangedListener mITouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = mITouchingLetterChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch; the actual handling is in dispatchTouchEvent.
        return true;
    }

    private ITouchingLetterChangedListener onTouchingLetterChangedListener;

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 获取动作
        final int action = event.getAction();
        // 获取y轴坐标
        final float y = event.getY();
        // 之前选中项
        final int oldChoose = choose;
        // The slot index scales y to the list size and truncates toward zero. With a 600 px bar
        // and 10 entries, y = 275 gives 4, and y = -30 gives 0 as well. A y past the bottom gives
        // an index at or beyond the size and is ignored below.
        final ITouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // 获取本次选中项
        final int c = (int) (y / getHeight() * mList.size());
        switch (action) {
            // 抬起事件
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // 设置背景为空
            setBackgroundResource(android.R.color.transparent);
            // 此时没有选中所以-1
            choose = -1;
            // 重新绘制
            invalidate();
            if (mDialogText != null) { // 存在就让其隐藏
                mDialogText.setVisibility(View.INVISIBLE);
            }
            break;
            // 其他事件执行此处
        default:
            // 如果选中项和上次保存的相同则没操作
            if (oldChoose != c) {
                // 判断是否在范围内
                if (c >= 0 && c < mList.size()) {
                    // Fires only when the slot changes, so dragging within one slot reports once.
                    if (listener != null) {
                        listener.OnTouchingLetterChanged(mList.get(c));
                    }
                    if (mDialogText != null) {
                        mDialogText.setText(mList.get(c));
                        mDialogText.setVisibility(View.VISIBLE);
                    }
                    choose = c;// 改变选中
                    // 重新绘制
                    invalidate();
                }
            }
            break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
