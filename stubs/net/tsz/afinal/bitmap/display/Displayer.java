/*
 * Small working replacement of afinal's bitmap displayer callback (not the real library).
 */
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public interface Displayer {
    void loadCompletedisplay(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config);

    void loadFailDisplay(ImageView imageView, Bitmap bitmap);
}
