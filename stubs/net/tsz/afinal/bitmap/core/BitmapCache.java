/*
 * Small working replacement of afinal's bitmap cache (not the real library): reads the memory
 * cache of universal-image-loader, which does the loading.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public class BitmapCache {
    public Bitmap getBitmapFromMemCache(String url) {
        if (url == null || !ImageLoader.getInstance().isInited()) return null;
        List<Bitmap> found = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
        return found.isEmpty() ? null : found.get(0);
    }
}
