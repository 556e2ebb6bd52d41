/*
 * Pans the image with one finger and zooms it with two by editing one Matrix, which is applied on
 * each move. lastX and lastY track the panning finger, and lastDist tracks the previous spread
 * between two fingers.
 */
package com.abc.wrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片。
 */
public class DragImageView extends ImageView {
	private Activity mActivity;
	private int screen_W, screen_H;
	private final Matrix matrix = new Matrix();
	private float lastX, lastY, lastDist;

	public DragImageView(Context context) {
		super(context);
		// The MATRIX scale type is what makes setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setmActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void setScreen_W(int w) {
		this.screen_W = w;
	}

	public void setScreen_H(int h) {
		this.screen_H = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = distance(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, panning resumes from the other so the image does not
			// jump, e.g. lifting index 0 continues from index 1.
			int remain = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remain);
			lastY = event.getY(remain);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float d = distance(event);
				// Spreads of 10 pixels or less are skipped so that a tiny divisor cannot give a
				// huge ratio. For example, a spread of 200 after 100 doubles the scale.
				if (lastDist > 10 && d > 10) {
					// The pivot is half the sizes set through setScreen_W and setScreen_H; both
					// are 0 until set, which puts the pivot at the top-left.
					matrix.postScale(d / lastDist, d / lastDist, screen_W / 2f, screen_H / 2f);
				}
				lastDist = d;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			setImageMatrix(matrix);
			break;
		}
		// Consuming every event keeps the later move and pointer events coming to this view.
		return true;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
