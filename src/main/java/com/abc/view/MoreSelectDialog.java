/*
 * Reuses the shared dialog_picker layout, putting the department list on its first wheel and the
 * post list on its second, and hides the rest. The two wheels are independent, and the index each
 * one picks is looked up in its own list when confirm is pressed. Either button closes the dialog.
 */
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
 * Two wheels, a department and a post; "确定" hands "department/post" to the listener and closes.
 */
public class MoreSelectDialog extends Dialog implements View.OnClickListener {

	public interface OnBirthListener {
		public void onClick(String day);
	}

	private List<Options> bumenList;
	private List<Options> zhiweiList;
	private NumberPicker bumen, zhiwei;
	private OnBirthListener onBirthListener;

	public MoreSelectDialog(Context context, List<Options> bumenList, List<Options> zhiweiList) {
		super(context, R.style.DateDialog);
		this.bumenList = bumenList;
		this.zhiweiList = zhiweiList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_picker);
		// The department and post lists take over the layout's year and month wheels, and columns
		// hides the day, hour and minute wheels.
		bumen = (NumberPicker) findViewById(R.id.year_pv);
		zhiwei = (NumberPicker) findViewById(R.id.month_pv);
		// fill sets each wheel to 0..size-1 and selects index 0. An empty list gives the range
		// 0..0 with no labels.
		DataSelectDialog.fill(bumen, names(bumenList));
		DataSelectDialog.fill(zhiwei, names(zhiweiList));
		DataSelectDialog.columns(this, R.id.year_pv, R.id.month_pv);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	/**
	 * Copies each option's shown name in list order, so wheel index i labels list element i.
	 */
	private static String[] names(List<Options> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getName();
		}
		return names;
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		// The emptiness checks stop get(0) from failing on an empty list, since an empty wheel
		// still reports the value 0.
		if (v.getId() == R.id.btn_myinfo_sure && onBirthListener != null
				&& !bumenList.isEmpty() && !zhiweiList.isEmpty()) {
			// Joins the two picked names with a slash, so "Office" and "Teacher" become
			// "Office/Teacher".
			onBirthListener.onClick(bumenList.get(bumen.getValue()).getName() + "/"
					+ zhiweiList.get(zhiwei.getValue()).getName());
		}
		dismiss();
	}
}
