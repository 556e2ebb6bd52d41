package com.abc.oa;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the row views of the multi-select lists (MultiAdapter): the name and its check box.
 */
public class ChattingAdapter {

	public static class ViewHolder {
		public TextView tv;
		public CheckBox cb;
	}
}
