/*
 * NumberPicker that shows the names from a list of lesson periods in place of numbers, and uses
 * its value as the index into that list.
 */
package com.abc.activity.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.abc.oa.bean.BJDDJieciBean;

import java.util.List;

/**
 * 滚动选择节次：显示各节次的名称，getPosition()为选中的下标
 */
public class PickerView extends NumberPicker {

	public PickerView(Context context) {
		super(context);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<BJDDJieciBean> datas) {
		String[] names = new String[datas.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = datas.get(i).getName();
		}
		// Displayed values are cleared before the range changes, because a new range longer than
		// the old array would index past its end.
		setDisplayedValues(null);
		setMinValue(0);
		// An empty list gives the range 0 to 0 with no names set, so the picker shows a plain 0.
		setMaxValue(Math.max(0, names.length - 1));
		if (names.length > 0) {
			setDisplayedValues(names);
		}
		setWrapSelectorWheel(false);
	}

	public int getPosition() {
		return getValue();
	}
}
