/*
 * Looks up bitmaps that Universal Image Loader has already decoded into its memory cache for a
 * URI, without loading anything.
 */
package com.abc.wrapper;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * 图片缓存查询：内存中已有该地址的图片时返回它，否则返回 null。
 */
public class ImageLoaderBeanUtil {
	public Bitmap getBitmapFromCachelog(String path, Context context, int defaultRes) {
		if (path == null) {
			return null;
		}
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(path, ImageLoader.getInstance().getMemoryCache());
		// One URI can be cached at several sizes; the first one found is returned, and a miss
		// gives null.
		return cached.isEmpty() ? null : cached.get(0);
	}
}
