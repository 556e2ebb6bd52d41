package com.abc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a student's moral-education records (StudentDetailsAct); its rows carry their own
 * actions.
 */
public class SlideListView extends ListView {

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
