/*
 * Shows a two-button confirm dialog: apply runs the listener given through setBirthdayListener,
 * when one is set, and then closes the dialog, while cancel or any other clicked view only closes
 * it.
 */
package com.abc.activity.repair;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.abc.oa.R;

public class OtherRemindDialog extends Dialog implements OnClickListener {
	Context context;

	public OtherRemindDialog(Context context) {
		super(context, R.style.DateDialog);
		this.context = context;
	}

	TextView canle, apply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_other);
		canle = (TextView) findViewById(R.id.canle);
		canle.setOnClickListener(this);
		apply = (TextView) findViewById(R.id.apply);
		apply.setOnClickListener(this);
	}

	/**
	 * Null until setBirthdayListener is called; apply then only dismisses.
	 */
	private OnBirthListener onBirthListener;
	
	public interface OnBirthListener {
		public void onClick();
	}


	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.canle:
			dismiss();
			break;

		case R.id.apply:
			if (onBirthListener != null) {
				// Runs before dismiss, while the dialog is still showing.
				onBirthListener.onClick();
			}
			dismiss();
			break;

		default:
			dismiss();
			break;
		}
	}

}
