/*
 * Loads user avatars with the afinal FinalBitmap library. getBitmapFromMemCache first looks up the
 * bitmap in FinalBitmap's private mImageCache, reached by reflection and keyed by the user's file
 * name. On a cache miss it downloads through loadPic only when the DOWN_PICS setting is on and the
 * user is a student or guardian; otherwise it shows the head drawable. Each call replaces the
 * static finalBitmap field.
 */
package com.abc.wechat.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.abc.wechat.Constants;
import com.abc.oa.R;
import com.abc.wechat.bean.User;
import com.abc.wechat.common.Utils;

import java.lang.reflect.Field;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapCache;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

/**
 * 头像加载
 */
public class ImageLoaderWechatBeanUtil {
    private static FinalBitmap finalBitmap;

    private static void loadPic(Context context, User us, ImageView iView) {
        // The displayer shows the head drawable when loading fails and shows the fetched bitmap
        // when loading succeeds.
        finalBitmap = FinalBitmap.create(context); //初始化FinalBitmap模块
        finalBitmap.configDisplayer(new Displayer() {//配置图片显示器
            @Override
            public void loadFailDisplay(ImageView arg0, Bitmap arg1) {//加载失败时显示，异常(无图片)时显示,二者都会
                arg0.setImageResource(R.drawable.head);
            }

            @Override//加载完成时显示
            public void loadCompletedisplay(ImageView arg0, Bitmap arg1, BitmapDisplayConfig arg2) {
                //显示图片
                arg0.setImageBitmap(arg1);
            }
        });
        if (us != null && us.getFile_name() != null) {
            String PICS_URL = "PICS_URL";
            // The file name must be longer than 8 + 6 = 14 characters to be fetched; shorter names
            // leave the view showing whatever it had before.
            if (us.getFile_name().length() > PICS_URL.length() + 6)
                finalBitmap.display(iView, us.getFile_name());//显示图片
        }
    }

    public static void getBitmapFromMemCache(Context context, User us, ImageView iView) {
        try {
            finalBitmap = FinalBitmap.create(context);

            // 通过反射取得内存缓存
            Field field = finalBitmap.getClass().getDeclaredField("mImageCache");
            field.setAccessible(true);
            BitmapCache mImageCache = (BitmapCache) field.get(finalBitmap);

            // With a null user or a null cache, nothing is set on the view, so a recycled view
            // keeps its previous image.
            if (us != null && mImageCache != null) {
                System.out.println("us.schoolno....." + us.getFile_name());
                Bitmap bitmap = mImageCache.getBitmapFromMemCache(us.getFile_name());
                if (bitmap == null) {
                    if (Utils.getBooleanValue(context, "DOWN_PICS")) {
                        if (Constants.USER_TYPE.student.toString().equals(us.getType())) {
                            loadPic(context, us, iView);
                        }else
                            if (Constants.USER_TYPE.guardian.toString().equals(us.getType())) {
                            loadPic(context, us, iView);
                        } else
                            iView.setImageResource(R.drawable.head);
                    } else {
                        iView.setImageResource(R.drawable.head);
                    }
                } else {
                    iView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception ex) {
            Log.e("getBitmapFromMemCache", String.valueOf(ex.getMessage()));
            if (iView != null) {
                iView.setImageResource(R.drawable.head);
            }
        }
    }

    public static void cleanCache(Context context) {
        FinalBitmap.create(context).clearCache();
    }

    public static Object getInstance() {
        return null;
    }
}
