/*
 * Shows delect_dialog and sends both of its buttons to one click handler. That handler closes the
 * dialog in every case and then calls the no-argument listener only for the confirm button.
 */
package com.abc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.abc.oa.R;

/**
 * Asks to confirm a deletion; "删除" tells the listener and closes, "取消" only closes.
 */
public class DelectDialog extends Dialog implements View.OnClickListener {

	public interface OnBirthListener {
		public void onClick();
	}

	private OnBirthListener onBirthListener;

	public DelectDialog(Context context) {
		super(context, R.style.DateDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delect_dialog);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the callback means the listener runs after the dialog has closed, so
		// it can open another dialog or change the screen freely.
		dismiss();
		if (v.getId() == R.id.btn_myinfo_sure && onBirthListener != null) {
			onBirthListener.onClick();
		}
	}
}
