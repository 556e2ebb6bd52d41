/*
 * Small working replacement of afinal's FinalBitmap (not the real library): image loading is
 * handed on to universal-image-loader; the configured Displayer gets the result.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.tsz.afinal.bitmap.core.BitmapCache;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

public class FinalBitmap {
    private final BitmapCache mImageCache = new BitmapCache();
    private Displayer displayer;

    private FinalBitmap(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configDisplayer(Displayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public void display(final ImageView imageView, String url) {
        // Universal-image-loader puts the bitmap into the view itself before this listener runs,
        // so a configured Displayer works on a view already showing it, whereas in afinal the
        // Displayer alone sets the image.
        ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                if (displayer != null) displayer.loadCompletedisplay(imageView, bitmap, new BitmapDisplayConfig());
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                if (displayer != null) displayer.loadFailDisplay(imageView, null);
            }
        });
    }

    public void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
