/*
 * Sorts ChengjiChaxunBean objects in ascending order of their grade_id values, compared as
 * integers.
 */
package com.abc.oa.bean;

import com.abc.activity.appstart.ChengjiChaxunBean;

import java.util.Comparator;

public class Order implements Comparator<ChengjiChaxunBean>
{
	@Override
	public int compare(ChengjiChaxunBean lhs, ChengjiChaxunBean rhs)
	{
		return Integer.valueOf(lhs.getGrade_id()) - Integer.valueOf(rhs.getGrade_id());
	}
}
