package com.abc.view;

import android.content.Context;

/**
 * The pick-up day picker of TakeDialog: DateDialog's wheels and yyyy-MM-dd result (the format the
 * field opens with).
 */
public class SelectTimeDialog extends DateDialog {

	public SelectTimeDialog(Context context, int type) {
		super(context, type);
	}
}
