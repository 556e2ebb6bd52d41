/*
 * Stand-in for ShareSDK (cn.sharesdk), not the library itself: a plain share service with the members the app
 * calls. The share sheet lists the platforms; the one picked gets its content through the customize callback and
 * is handed to the system share screen (ACTION_SEND), then the listener is told.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
