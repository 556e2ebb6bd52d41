package com.android.oa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
