/*
 * Stand-in for ShareSDK (cn.sharesdk), not the library itself: a plain share service with the members the app
 * calls. The share sheet lists the platforms; the one picked gets its content through the customize callback and
 * is handed to the system share screen (ACTION_SEND), then the listener is told.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    /** Nothing to set up: the stand-in shares through the system share screen. */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
