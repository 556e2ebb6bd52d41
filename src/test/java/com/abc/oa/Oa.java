package com.abc.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.abc.testing.AppDriver;

import org.robolectric.shadows.ShadowDialog;

/** The oa tests' helpers: signing in through the start screens, and the dialogs that have shown. */
final class Oa {
    /** A driver signed in as 王磊 through the app's start. */
    static AppDriver signedIn() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        return d;
    }

    /** Signed in, then the module's entry screen started as its tile starts it (by its action). */
    static AppDriver open(String screen) throws Exception {
        AppDriver d = signedIn();
        d.startAction("com.abc.oa." + screen);
        return d;
    }

    /** Whether a message dialog has shown the text (a later progress dialog may stand over it). */
    static boolean shown(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(x -> x instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) x).getMessage()).contains(text));
    }
}
