package com.abc.view;

import android.content.Context;

/**
 * The day picker of the teacher record forms (dates of birth, of joining, …): DateDialog's wheels
 * and yyyy-MM-dd result.
 */
public class BirthDayDialog extends DateDialog {

	public BirthDayDialog(Context context, int type) {
		super(context, type);
	}
}
