/*
 * Shows only the first wheel of dialog_picker, as plain numbers starting at 1. The confirm button
 * hands the picked number on as text, and either button closes the dialog.
 */
package com.abc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.abc.oa.R;

/**
 * Wheel of the numbers 1 to max (a seat number); "确定" hands the number picked to the listener and
 * closes.
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

	public interface OnBirthListener {
		public void onClick(String day);
	}

	private int max;
	private NumberPicker picker;
	private OnBirthListener onBirthListener;

	public SelectDialog(Context context, int max) {
		super(context, R.style.DateDialog);
		this.max = max;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_picker);
		picker = (NumberPicker) findViewById(R.id.year_pv);
		picker.setMinValue(1);
		// Clamps max to at least 1, so a zero or negative max still gives a one-item wheel holding
		// 1. For example, max 30 gives 1..30.
		picker.setMaxValue(Math.max(max, 1));
		// No displayed values are set, so the wheel shows its own integers.
		DataSelectDialog.columns(this, R.id.year_pv);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure && onBirthListener != null) {
			// The picked int is turned to text, so 12 reaches the listener as "12".
			onBirthListener.onClick(String.valueOf(picker.getValue()));
		}
		dismiss();
	}
}
