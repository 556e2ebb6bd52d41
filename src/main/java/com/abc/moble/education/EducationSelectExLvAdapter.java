package com.abc.moble.education;

import android.content.Context;
import android.os.Handler;

import com.abc.module.printing.PrintSelectExLvAdapter;
import com.abc.module.printing.SelectObject;

import java.util.List;

/**
 * The classes of the filter panel, grouped by grade: the printing part's class picker
 * (PrintSelectExLvAdapter), which sends what 3 for a class and what 4 / 5 (全选 / 反选) for a grade.
 */
public class EducationSelectExLvAdapter extends PrintSelectExLvAdapter {

	public EducationSelectExLvAdapter(Context context, List<SelectObject> mList, Handler handler) {
		super(context, mList, handler);
	}
}
