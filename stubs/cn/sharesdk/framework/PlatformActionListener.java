/*
 * Stand-in for ShareSDK (cn.sharesdk), not the library itself: a plain share service with the members the app
 * calls. The share sheet lists the platforms; the one picked gets its content through the customize callback and
 * is handed to the system share screen (ACTION_SEND), then the listener is told.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
