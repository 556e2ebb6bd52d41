package com.abc.activity.chengjiguanli;

import android.content.Context;

import com.abc.activity.repair.OtherRemindDialog;

/**
 * EntryAct's confirm dialog before publishing scores again: the confirm-or-cancel dialog
 * (OtherRemindDialog), whose apply runs the listener and closes, cancel only closes.
 */
public class DateDialog extends OtherRemindDialog {

	public DateDialog(Context context) {
		super(context);
	}
}
