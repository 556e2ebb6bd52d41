package com.abc.activity.repair;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 标签页的适配器：每页一个 Fragment。
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
	List<Fragment> mList;

	public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> mList) {
		super(fm);
		this.mList = mList;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
