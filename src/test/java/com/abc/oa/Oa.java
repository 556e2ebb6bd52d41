package com.abc.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.abc.testing.AppDriver;

import org.junit.Assume;
import org.robolectric.shadows.ShadowDialog;

/** The oa tests' helpers: signing in through the start screens, and the dialogs that have shown. */
final class Oa {
    /**
     * A driver signed in as 王磊 through the app's start; the test is skipped while the start or one of the
     * named screens (com.abc.oa by simple name) is not yet in the build, as it waits on other parts' classes.
     */
    static AppDriver signedIn(String... screens) throws Exception {
        needs("com.abc.activity.appstart.Login");
        for (String s : screens) needs(s.contains(".") ? s : "com.abc.oa." + s);
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        return d;
    }

    /** Signed in, then the module's entry screen started as its tile starts it (by its action). */
    static AppDriver open(String screen, String... more) throws Exception {
        String[] all = new String[more.length + 1];
        all[0] = screen;
        System.arraycopy(more, 0, all, 1, more.length);
        AppDriver d = signedIn(all);
        d.startAction("com.abc.oa." + screen);
        return d;
    }

    private static void needs(String cls) {
        try {
            Class.forName(cls);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("not yet in the build: " + cls, e);
        }
    }

    /** Whether a message dialog has shown the text (a later progress dialog may stand over it). */
    static boolean shown(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(x -> x instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) x).getMessage()).contains(text));
    }
}
