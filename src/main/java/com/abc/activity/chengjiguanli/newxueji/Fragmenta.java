/*
 * An empty support-library Fragment subclass that adds no behavior.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.support.v4.app.Fragment;

public class Fragmenta extends Fragment {
}
