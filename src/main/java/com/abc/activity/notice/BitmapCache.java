/*
 * Loads local images into ImageViews, using a soft-reference cache keyed by path. displayBmp shows
 * a cached bitmap at once. Otherwise it clears the view and decodes on a new thread: the thumbnail
 * first, then a scaled-down source through revitionImageSize. It stores the result with put and
 * posts it to the callback on the main thread.
 */
package com.abc.activity.notice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 本地图片缓存：先用缩略图，没有缩略图时按原图缩小解码；解码在后台线程，结果回到主线程交给回调
 */
public class BitmapCache {
	private final Handler h = new Handler(Looper.getMainLooper());
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public interface ImageCallback {
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public void put(String path, Bitmap bmp) {
		if (!TextUtils.isEmpty(path) && bmp != null) {
			// The map is locked because decoding threads call put while the main thread reads from
			// it.
			synchronized (imageCache) {
				imageCache.put(path, new SoftReference<Bitmap>(bmp));
			}
		}
	}

	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath, final ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		final String path;
		final boolean isThumbPath;
		if (!TextUtils.isEmpty(thumbPath)) {
			path = thumbPath;
			isThumbPath = true;
		} else {
			path = sourcePath;
			isThumbPath = false;
		}
		SoftReference<Bitmap> ref;
		synchronized (imageCache) {
			ref = imageCache.get(path);
		}
		// The key is the thumbnail path when one is given, and the source path otherwise. A soft
		// reference that has already been cleared counts as a miss.
		if (ref != null) {
			Bitmap bmp = ref.get();
			if (bmp != null) {
				if (callback != null) {
					callback.imageLoad(iv, bmp, sourcePath);
				}
				iv.setImageBitmap(bmp);
				return;
			}
		}
		iv.setImageBitmap(null);
		new Thread() {
			public void run() {
				Bitmap decoded = null;
				if (isThumbPath) {
					decoded = BitmapFactory.decodeFile(thumbPath);
				}
				if (decoded == null && !TextUtils.isEmpty(sourcePath)) {
					decoded = revitionImageSize(sourcePath);
				}
				final Bitmap thumb = decoded;
				// put skips a null bitmap, so a failed decode is tried again next time. The
				// callback still receives null and must check for it.
				put(path, thumb);
				if (callback != null) {
					h.post(new Runnable() {
						public void run() {
							callback.imageLoad(iv, thumb, sourcePath);
						}
					});
				}
			}
		}.start();
	}

	/** 按256像素边长缩小解码 */
	public Bitmap revitionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 0;
		// Keeps halving until both sides are 256 or less. A 1000×600 image stops at i=2, so
		// inSampleSize is 4 and the decode is about 250×150.
		while ((options.outWidth >> i) > 256 || (options.outHeight >> i) > 256) {
			i++;
		}
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
