/*
 * Builds the year, month and day wheels of dialog_picker on today's date and hides its other two
 * wheels. Changing the year or month wheel recomputes the day wheel's upper bound through
 * onValueChange. Either button closes the dialog, but only the confirm button, and only when a
 * listener is set, passes the formatted day on.
 */
package com.abc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.abc.oa.R;

import java.util.Calendar;

/**
 * Year / month / day wheels, opening on today; "确定" hands the day as yyyy-MM-dd to the listener and
 * closes. The int the callers pass (1 or 2) picks nothing different.
 */
public class DateDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

	public interface OnBirthListener {
		public void onClick(String day);
	}

	private NumberPicker year, month, day;
	private OnBirthListener onBirthListener;

	/**
	 * The type argument is accepted but never stored or read, so every value builds the same
	 * dialog.
	 */
	public DateDialog(Context context, int type) {
		super(context, R.style.DateDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_picker);
		Calendar c = Calendar.getInstance();
		year = (NumberPicker) findViewById(R.id.year_pv);
		month = (NumberPicker) findViewById(R.id.month_pv);
		day = (NumberPicker) findViewById(R.id.day_pv);
		// The year wheel is fixed to 1900..2100 whatever today is, so a date outside that range
		// can't be picked.
		year.setMinValue(1900);
		year.setMaxValue(2100);
		year.setValue(c.get(Calendar.YEAR));
		month.setMinValue(1);
		month.setMaxValue(12);
		// Calendar.MONTH counts from 0, while the wheel shows 1..12, hence the +1 here and the -1
		// in onValueChange.
		month.setValue(c.get(Calendar.MONTH) + 1);
		day.setMinValue(1);
		// Opens with the current month's day count, for example 30 in April, so the day wheel
		// starts valid before any change.
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
		day.setValue(c.get(Calendar.DAY_OF_MONTH));
		// Only year and month can change the number of days, so the day wheel gets no listener.
		year.setOnValueChangedListener(this);
		month.setOnValueChangedListener(this);
		DataSelectDialog.columns(this, R.id.year_pv, R.id.month_pv, R.id.day_pv);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	/** Keeps the day wheel within the days of the month picked. */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		// Day 1 keeps the lenient Calendar from rolling over: leaving today's 31 while moving to
		// February would land in March. For example, year 2024 and month 2 give 29, and
		// NumberPicker lowers a picked 31 to the new maximum.
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure && onBirthListener != null) {
			// Zero-pads each field, so 2024, 3 and 5 become "2024-03-05".
			onBirthListener.onClick(String.format("%04d-%02d-%02d", year.getValue(), month.getValue(),
					day.getValue()));
		}
		dismiss();
	}
}
