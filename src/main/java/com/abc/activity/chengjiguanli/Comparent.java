/*
 * Orders AddClass objects by exam name using a Chinese-locale Collator, returning -1, 0 or 1.
 */
package com.abc.activity.chengjiguanli;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class Comparent implements Comparator<AddClass> {

	@Override
	public int compare(AddClass lhs, AddClass rhs) {
		String s1 = lhs.getStu_exam_name();
		String s2 = rhs.getStu_exam_name();
		Collator ca = Collator.getInstance(Locale.CHINA);
		if (ca.compare(s1, s2) < 0) {
			return -1;
		} else if (ca.compare(s1, s2) > 0) {
			return 1;
		} else {
			return 0;
		}
	}

}
