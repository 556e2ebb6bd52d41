/*
 * Shows a single wheel labelled with each week's text and hides dialog_picker's other wheels. When
 * confirm is pressed, the wheel's index is mapped back to the matching WeekDay in the list, and
 * that object, not its label, goes to the listener. Either button closes the dialog.
 */
package com.abc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.abc.moble.education.WeekDay;
import com.abc.oa.R;

import java.util.List;

/**
 * Wheel of the term's weeks; "确定" hands the week picked to the listener and closes.
 */
public class WeekSelectDialog extends Dialog implements View.OnClickListener {

	public interface OnBirthListener {
		public void onClick(WeekDay day);
	}

	private List<WeekDay> mList;
	private NumberPicker picker;
	private OnBirthListener onBirthListener;

	public WeekSelectDialog(Context context, List<WeekDay> mList) {
		super(context, R.style.DateDialog);
		this.mList = mList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_picker);
		String[] names = new String[mList.size()];
		for (int i = 0; i < names.length; i++) {
			// Wheel position i is labelled with element i's week text, so the picked value can
			// index mList directly.
			names[i] = mList.get(i).getWeek();
		}
		picker = (NumberPicker) findViewById(R.id.year_pv);
		// fill starts the wheel at index 0, which is the first week in the list, and leaves an
		// empty list as a single blank slot.
		DataSelectDialog.fill(picker, names);
		DataSelectDialog.columns(this, R.id.year_pv);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		// Without the emptiness check, an empty list would fail here on get(0), since the wheel
		// still reports the value 0.
		if (v.getId() == R.id.btn_myinfo_sure && onBirthListener != null && !mList.isEmpty()) {
			onBirthListener.onClick(mList.get(picker.getValue()));
		}
		dismiss();
	}
}
