/*
 * Fetches bitmaps by URL through one memory cache shared by all instances. A cache hit returns at
 * once; a miss returns null and queues the download on this instance's pool of three threads. A
 * finished download is cached and handed to the listener on the main thread, while a failed one is
 * dropped without a callback. cancelTask ends the pool, and the next miss creates a new one.
 */
package com.abc.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片下载：内存中已有时直接返回，否则返回 null 并在后台下载，完成后回调 listener（主线程）。
 */
public class ImageDownLoader {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private ExecutorService pool;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageLoaderlistener {
		void onImageLoader(Bitmap bitmap, ImageView imageView);
	}

	public ImageDownLoader(Context context) {
	}

	public Bitmap downLoader(Context context, final ImageView imageView, final String url,
			final ImageLoaderlistener listener) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		if (pool == null) {
			pool = Executors.newFixedThreadPool(3);
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = download(url);
				if (bm == null) {
					return;
				}
				cache.put(url, bm);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// listener is called without a null check, so callers must pass one.
						listener.onImageLoader(bm, imageView);
					}
				});
			}
		});
		return null;
	}

	/** 取消未完成的下载 */
	public synchronized void cancelTask() {
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
