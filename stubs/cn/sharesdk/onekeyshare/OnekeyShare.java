/*
 * Stand-in for ShareSDK (cn.sharesdk), not the library itself: a plain share service with the members the app
 * calls. The share sheet lists the platforms; the one picked gets its content through the customize callback and
 * is handed to the system share screen (ACTION_SEND), then the listener is told.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    /** The platforms the share sheet offers. */
    static final String[] PLATFORMS = {"Wechat", "WechatMoments", "WechatFavorite", "QQ", "ShortMessage"};

    private String title;
    private String titleUrl;
    private String text;
    private ShareContentCustomizeCallback customize;
    private PlatformActionListener callback;

    /**
     * This is empty here, whereas in ShareSDK it turns off single sign-on through the installed
     * platform apps when authorizing.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customize) {
        this.customize = customize;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Shows the share sheet. */
    public void show(final Context context) {
        new AlertDialog.Builder(context).setTitle("分享到")
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, new Platform(PLATFORMS[which]));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) callback.onCancel(null, Platform.ACTION_SHARE);
                    }
                })
                .show();
    }

    private void share(Context context, Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setUrl(titleUrl);
        if (customize != null) customize.onShare(platform, params);
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, params.getText() + (params.getUrl() == null ? "" : " " + params.getUrl()));
            Intent chooser = Intent.createChooser(send, platform.getName());
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            // This reports completion as soon as the chooser opens, whatever the user then does,
            // whereas ShareSDK reports completion only after the platform answers.
            if (callback != null) callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        } catch (RuntimeException e) {
            if (callback != null) callback.onError(platform, Platform.ACTION_SHARE, e);
        }
    }
}
