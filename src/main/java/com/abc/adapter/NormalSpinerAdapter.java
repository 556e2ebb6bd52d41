/*
 * String spinner adapter; all behaviour comes from AbstractSpinerAdapter.
 */
package com.abc.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
