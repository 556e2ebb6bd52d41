/*
 * Wraps one Dialog holding five NumberPicker wheels. The constructor fixes the year wheel to the
 * years of the start and end moments and gives the other wheels their calendar ranges. show must
 * run before the dialog appears, because it sets every wheel and the day count for the given
 * moment. Changing the year or month recomputes the day count, and either button closes the
 * dialog.
 */
package com.abc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.abc.oa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date-and-time wheels between a first and a last moment ("yyyy-MM-dd HH:mm"). show(time) opens on
 * that moment; "确定" hands the moment picked, kept within the range, to the ResultHandler as
 * "yyyy-MM-dd HH:mm". showSpecificTime(false) hides hours and minutes, showSpecificTimes() shows
 * only them, setIsLoop lets the wheels wrap.
 */
public class CustomDatePicker implements View.OnClickListener, NumberPicker.OnValueChangeListener {

	public interface ResultHandler {
		void handle(String time);
	}

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private ResultHandler handler;
	private Date startDate, endDate;
	private Dialog dialog;
	private NumberPicker year, month, day, hour, minute;

	public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		this.handler = resultHandler;
		// Start and end strings that fail to parse fall back to the current moment through parse.
		this.startDate = parse(startDate);
		this.endDate = parse(endDate);
		dialog = new Dialog(context, R.style.DateDialog);
		dialog.setContentView(R.layout.dialog_picker);
		year = (NumberPicker) dialog.findViewById(R.id.year_pv);
		month = (NumberPicker) dialog.findViewById(R.id.month_pv);
		day = (NumberPicker) dialog.findViewById(R.id.day_pv);
		hour = (NumberPicker) dialog.findViewById(R.id.hour_pv);
		minute = (NumberPicker) dialog.findViewById(R.id.minute_pv);
		Calendar c = Calendar.getInstance();
		c.setTime(this.startDate);
		year.setMinValue(c.get(Calendar.YEAR));
		c.setTime(this.endDate);
		year.setMaxValue(c.get(Calendar.YEAR));
		month.setMinValue(1);
		month.setMaxValue(12);
		day.setMinValue(1);
		hour.setMinValue(0);
		hour.setMaxValue(23);
		minute.setMinValue(0);
		minute.setMaxValue(59);
		year.setOnValueChangedListener(this);
		month.setOnValueChangedListener(this);
		dialog.findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		dialog.findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
		showSpecificTime(false);
	}

	private static Date parse(String time) {
		try {
			// Runs of whitespace collapse to one space, so a date followed by two spaces and a
			// time still parses. A date with no time part fails and yields the current moment, and
			// a null string throws.
			return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time.trim().replaceAll("\\s+", " "));
		} catch (ParseException e) {
			return new Date();
		}
	}

	public void showSpecificTime(boolean show) {
		DataSelectDialog.columns(dialog, show
				? new int[] { R.id.year_pv, R.id.month_pv, R.id.day_pv, R.id.hour_pv, R.id.minute_pv }
				: new int[] { R.id.year_pv, R.id.month_pv, R.id.day_pv });
	}

	public void showSpecificTimes() {
		DataSelectDialog.columns(dialog, R.id.hour_pv, R.id.minute_pv);
	}

	public void setIsLoop(boolean isLoop) {
		for (NumberPicker p : new NumberPicker[] { year, month, day, hour, minute }) {
			p.setWrapSelectorWheel(isLoop);
		}
	}

	public void show(String time) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(time));
		year.setValue(c.get(Calendar.YEAR));
		// Calendar counts months from 0, so January (0) shows as 1 on the wheel.
		month.setValue(c.get(Calendar.MONTH) + 1);
		// The day maximum is set before the value, because setValue clamps to the current range
		// and the 31st would otherwise be cut to a shorter month's last day.
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
		day.setValue(c.get(Calendar.DAY_OF_MONTH));
		hour.setValue(c.get(Calendar.HOUR_OF_DAY));
		minute.setValue(c.get(Calendar.MINUTE));
		dialog.show();
	}

	/** Keeps the day wheel within the days of the month picked. */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		// Day 1 keeps the lenient Calendar from rolling into the next month. Keeping today's 31st
		// while setting February would count March's days. February gives 29 in a leap year and 28
		// otherwise.
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the dialog, and only the confirm button reports a result.
		dialog.dismiss();
		if (v.getId() == R.id.btn_myinfo_sure) {
			Calendar c = Calendar.getInstance();
			// clear zeroes the seconds and milliseconds, so the picked moment has the same minute
			// precision as startDate and endDate from parse. Picking exactly the start minute is
			// then neither before nor after it.
			c.clear();
			c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
			Date picked = c.getTime();
			// Out-of-range picks snap to the nearest bound. With a start of 08:00 on some day,
			// picking 07:30 that day reports the start moment.
			if (picked.before(startDate)) {
				picked = startDate;
			} else if (picked.after(endDate)) {
				picked = endDate;
			}
			handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(picked));
		}
	}
}
