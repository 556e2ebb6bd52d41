package com.abc.activity.notice;

import android.app.Activity;

import com.abc.testing.AppDriver;

/** The notice tests' helper: a screen awaited by its name. */
class Office {
    /** AppDriver.waitFor by the screen's name. */
    static Activity waitFor(AppDriver d, String name) throws ClassNotFoundException {
        return d.waitFor(Class.forName(name.contains(".") ? name : "com.abc.activity.notice." + name).asSubclass(Activity.class));
    }
}
