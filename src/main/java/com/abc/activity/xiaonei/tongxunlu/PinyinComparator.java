/*
 * Orders entries by their letter string. Equal letters tie, "@" sorts before any other letter, "#"
 * sorts after any other, and the rest fall back to String.compareTo.
 */
package com.abc.activity.xiaonei.tongxunlu;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在字母之后
 */
public class PinyinComparator implements Comparator<Personalcontent> {

	@Override
	public int compare(Personalcontent lhs, Personalcontent rhs) {
		if (lhs.getLetter().equals(rhs.getLetter())) {
			return 0;
		} else if (lhs.getLetter().equals("@") || rhs.getLetter().equals("#")) {
			return -1;
		} else if (lhs.getLetter().equals("#") || rhs.getLetter().equals("@")) {
			return 1;
		} else {
			return lhs.getLetter().compareTo(rhs.getLetter());
		}
	}

}
