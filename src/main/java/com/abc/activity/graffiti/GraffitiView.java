/*
 * Implements a custom View for freehand drawing over an optional background image, with undo and
 * redo of whole strokes. Touch events build a smoothed Path in mPath. On release, the stroke is
 * drawn into the display-sized backing bitmap mBitmap through mCanvas and kept in paths. onDraw
 * shows mBitmap and, in paint mode, draws every kept path again on top. undo and redo move the
 * last stroke between paths and undonePaths after wiping mBitmap and redrawing the background from
 * mBitmapInit, which setBitmap loads.
 */
package com.abc.activity.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GraffitiView extends View {

	private Bitmap mBitmap;
	private Bitmap mBitmapInit;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	private boolean isPaint = true;
	private ArrayList<Path> paths = new ArrayList<Path>();
	private ArrayList<Path> undonePaths = new ArrayList<Path>();
	/**
	 * Display size read once in the constructor; the backing bitmap and the background scaling
	 * both use it.
	 */
	private int mWidth;
	private int mHeight;
	public GraffitiView(Context context) {
		this(context, null);

	}

	public GraffitiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(10);
		initErase();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWidth = manager.getDefaultDisplay().getWidth();
		mHeight = manager.getDefaultDisplay().getHeight();
		// The backing bitmap matches the full display, not the view's laid-out size.
		mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	}

	private Paint mPaint = new Paint();
	private void initPaint(int width) {
		mPaint.setDither(true);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(width);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	private Paint mErase = new Paint();
	private void initErase() {
		mErase.setAntiAlias(true);
		mErase.setDither(true);
		mErase.setStrokeWidth(20);
		mErase.setColor(Color.WHITE);
		mErase.setStyle(Paint.Style.STROKE);
		mErase.setStrokeJoin(Paint.Join.ROUND);
		mErase.setStrokeCap(Paint.Cap.ROUND);
		// CLEAR mode makes this paint clear pixels to transparent, so its white color is not what
		// appears.
		mErase.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.CLEAR));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		// In erase mode the kept paths are not drawn, only a single erase point near the top-left
		// corner.
		if (isPaint) {
			for (Path p : paths) {
				canvas.drawPath(p, mPaint);
			}
		} else {
			canvas.drawPoint(10f, 10f, mErase);
		}
	}

	private float mX, mY;
	/**
	 * A move must change x or y by at least 10 pixels to extend the path; smaller moves are
	 * ignored.
	 */
	private static final float TOUCH_TOLERANCE = 10;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Touch_Down(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			Touch_Move(x, y);
			break;
		case MotionEvent.ACTION_UP:
			if (isPaint) {
				Touch_Up(mPaint);
			} else {
				Touch_Up(mErase);
			}
			break;
		}

		invalidate();
		return true;
	}

	private void Touch_Down(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void Touch_Move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves toward the midpoint with the last point as control, which smooths the line:
			// from (0,0), a move to (20,4) adds a quad ending at (10,2).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	private void Touch_Up(Paint paint) {

		// Ends the path at the last accepted point, not at the release position.
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, paint);
		// The finished stroke is kept in mBitmap and in paths. A new Path is used for the next stroke.
		paths.add(mPath);
		mPath = new Path();
		mPath.reset();

	}

	/**
	 * clearDraw wipes mBitmap, so undo redraws the background image; remaining strokes come from paths.
	 */
	public void undo() {
		if (paths.size() > 0) {
			clearDraw();
			if (mBitmapInit != null) {
				drawBitmapToCanvas(mBitmapInit);
			}
			// The removed stroke goes to undonePaths so redo can restore it, most recent first.
			undonePaths.add(paths.remove(paths.size() - 1));
			invalidate();
		}
	}

	public void redo() {
		if (undonePaths.size() > 0) {
			clearDraw();
			if (mBitmapInit != null) {
				drawBitmapToCanvas(mBitmapInit);
			}
			paths.add(undonePaths.remove(undonePaths.size() - 1));
			invalidate();
		}

	}

	/**
	 * Switches back to paint mode; width becomes mPaint's stroke width, used for later strokes and
	 * for redrawing kept paths.
	 */
	public void setPaint(int width) {
		isPaint = true;
		initPaint(width);
		invalidate();
	}

	public void setErase() {
		isPaint = false;
		initErase();
		invalidate();
	}

	/**
	 * The background is decoded from a file path, kept in mBitmapInit for undo and redo, and drawn
	 * into mBitmap; an IOException leaves the previous background.
	 */
	public void setBitmap(String url) {
		try {
			InputStream is = new FileInputStream(url);
			mBitmapInit = BitmapFactory.decodeStream(is);
			is.close();
			drawBitmapToCanvas(mBitmapInit);
		} catch (IOException e) {
			e.printStackTrace();
		}
		invalidate();
	}

	/**
	 * 用新的空白位图替换当前画布位图。
	 */
	public void clearDraw() {
		mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		mCanvas.setBitmap(mBitmap);
		invalidate();
	}

	/**
	 * 清空所有路径及撤销记录。
	 */
	public void clear() {
		paths.clear();
		undonePaths.clear();
		invalidate();
	}

	private void drawBitmapToCanvas(Bitmap bitmap) {
		// Oversized images are stretched to fill the whole display-sized area, which can change
		// their aspect ratio; smaller ones are drawn unscaled at the top-left.
		if(bitmap.getHeight()>mHeight||bitmap.getWidth()>mWidth){
			RectF rectF = new RectF(0, 0, mWidth, mHeight);
			mCanvas.drawBitmap(bitmap, null, rectF, mBitmapPaint);
		}else{
			mCanvas.drawBitmap(bitmap, 0, 0, mBitmapPaint);
		}
	}

	public void saveBitmap() throws FileNotFoundException {
		// Writes only when external storage is mounted; the path parts join without a separator,
		// giving a file named external_sdcardlin.jpeg in the storage root.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String storage = Environment.getExternalStorageDirectory().getPath().toString();
			String path = storage + "/external_sdcard";
			FileOutputStream fos = new FileOutputStream(path + "lin" + ".jpeg");
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			try {
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void BitmapToPicture(File file, Bitmap bitmap) {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			if (fos != null) {
				// PNG is lossless, so the quality of 10 has no effect; any exception is printed
				// and the method returns normally.
				bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
