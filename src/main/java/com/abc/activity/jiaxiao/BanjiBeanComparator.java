/*
 * Orders classes by class_id using a Chinese-locale Collator, fetched anew for every comparison.
 */
package com.abc.activity.jiaxiao;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class BanjiBeanComparator implements Comparator<BanjiBean> {

	@Override
	public int compare(BanjiBean lhs, BanjiBean rhs) {
		return Collator.getInstance(Locale.CHINESE).compare(lhs.getClass_id(), rhs.getClass_id() );
	}

}
