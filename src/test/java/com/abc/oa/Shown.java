package com.abc.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

/** Whether a message dialog has shown the text (a later progress dialog may stand over it). */
final class Shown {
    static boolean message(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(x -> x instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) x).getMessage()).contains(text));
    }
}
