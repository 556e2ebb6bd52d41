/*
 * Covers the doodle screen's three exits, each on a fresh GraffitiAct started by doodle on the
 * same 64×64 cache picture. A touch stroke then 保存 must return result code 2 with a new image
 * path, and that image's decoded width must equal the display width. 取消 must hand back the
 * original path, and 删除 must finish with RESULT_CANCELED.
 */
package com.abc.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.abc.activity.notice.ImageItem;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Image doodle: draw on the picture and save a new one; cancel gives the original back; delete gives nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GraffitiTest {

    /**
     * The picture goes in as a serializable ImageItem under the "image" extra, the same key each
     * result is read back from.
     */
    private static Intent doodle(File pic) {
        ImageItem item = new ImageItem();
        item.setImagePath(pic.getAbsolutePath());
        return new Intent(AppDriver.app(), com.abc.activity.graffiti.GraffitiAct.class).putExtra("image", item);
    }

    @Test
    public void drawSaveCancelDelete() throws Exception {
        AppDriver d = new AppDriver();
        File pic = new File(AppDriver.app().getCacheDir(), "repair.png");
        AppDriver.picture(pic, 64, 64);
        Activity a = d.start(doodle(pic));
        View image = d.view(R.id.image);
        // Both events share t as their down time, with the move stamped 10 ms later; the stroke
        // from (5,5) to (150,150) gives the save something drawn.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 150, 0));
        d.click("保存");
        assertEquals(2, shadowOf(a).getResultCode());
        String saved = ((ImageItem) shadowOf(a).getResultIntent().getSerializableExtra("image")).getImagePath();
        assertNotEquals(pic.getAbsolutePath(), saved);
        // the drawn picture, fitted to the screen's width
        Bitmap out = BitmapFactory.decodeFile(saved);
        assertEquals(a.getWindowManager().getDefaultDisplay().getWidth(), out.getWidth());

        // The save wrote to a different path, so pic is still the untouched original for the next
        // two runs.
        a = d.start(doodle(pic));
        d.click("取消");
        assertEquals(pic.getAbsolutePath(), ((ImageItem) shadowOf(a).getResultIntent().getSerializableExtra("image")).getImagePath());

        a = d.start(doodle(pic));
        d.click("删除");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
