package com.abc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.abc.activity.setting.Options;
import com.abc.oa.R;

import java.util.List;

/**
 * Wheel dialog over a server option list (sex, political status, …); "确定" hands the shown name of
 * the option picked to the listener and closes.
 */
public class DataSelectDialog extends Dialog implements View.OnClickListener {

	public interface OnBirthListener {
		public void onClick(String day);
	}

	private List<Options> mList;
	private NumberPicker picker;
	private OnBirthListener onBirthListener;

	public DataSelectDialog(Context context, List<Options> mList) {
		super(context, R.style.DateDialog);
		this.mList = mList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_picker);
		String[] names = new String[mList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = mList.get(i).getName();
		}
		picker = (NumberPicker) findViewById(R.id.year_pv);
		fill(picker, names);
		columns(this, R.id.year_pv);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure && onBirthListener != null && !mList.isEmpty()) {
			onBirthListener.onClick(mList.get(picker.getValue()).getName());
		}
		dismiss();
	}

	/** Shows the given texts in a wheel, the first one picked. */
	static void fill(NumberPicker picker, String[] values) {
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(Math.max(values.length - 1, 0));
		picker.setDisplayedValues(values.length == 0 ? null : values);
		picker.setValue(0);
	}

	/** Hides the wheels of dialog_picker other than the given ones. */
	static void columns(Dialog dialog, int... shown) {
		int[] all = { R.id.year_pv, R.id.month_pv, R.id.day_pv, R.id.hour_pv, R.id.minute_pv };
		for (int id : all) {
			boolean show = false;
			for (int s : shown) {
				show |= s == id;
			}
			dialog.findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
