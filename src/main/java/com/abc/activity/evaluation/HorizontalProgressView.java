/*
 * Draws a progress bar with its own percentage label. setProgress clamps and stores the value, and
 * setProgressPosition picks where the label sits. Both setters call invalidate, so onDraw repaints
 * with the new state.
 */
package com.abc.activity.evaluation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar showing a percentage (0–100), reached part coloured, with the value as text at
 * the given position (0: at the end of the reached part).
 */
public class HorizontalProgressView extends View {
	private int progress;
	private int progressPosition;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HorizontalProgressView(Context context) {
		this(context, null);
	}

	public HorizontalProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(24);
	}

	public void setProgress(int progress) {
		// The value is clamped to 0–100, so 150 draws as 100% and -5 draws as 0%.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgressPosition(int progressPosition) {
		this.progressPosition = progressPosition;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = progress + "%";
		float textWidth = paint.measureText(text);
		// The track length leaves out the label width plus 8 pixels. A 208-pixel view with a
		// 40-pixel "50%" label gives a track of 160, so the orange part ends at 80 and the grey
		// part starts at 128.
		float width = getWidth() - textWidth - 8;
		float y = getHeight() / 2f;
		float reach = width * progress / 100f;
		paint.setStrokeWidth(8);
		paint.setColor(Color.rgb(0xF4, 0x9C, 0x3A));
		canvas.drawLine(0, y, reach, y, paint);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(reach + textWidth + 8, y, getWidth(), y, paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(text, progressPosition == 0 ? reach + 4 : width + 4, y - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
