/*
 * Hands a fixed list of Fragments to a ViewPager by position, with the page count taken from that
 * list.
 */
package com.abc.activity.repair;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 报修首页（全部、我的任务、任务管理）的适配器：每页一个 Fragment。
 */
public class RepairViewPagerAdapter extends FragmentPagerAdapter {
	List<Fragment> mList;

	public RepairViewPagerAdapter(FragmentManager fm, List<Fragment> mList) {
		super(fm);
		this.mList = mList;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the stored instance itself rather than building a new Fragment on each call.
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
