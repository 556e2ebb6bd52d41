package com.abc.activity.repair;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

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

	/**
	 * A pager inside a page of an outer pager shares the activity's FragmentManager (support-v4 r7 has no child
	 * manager) and is laid out while that manager adds the outer page: its commit then runs in that same pass.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		try {
			super.finishUpdate(container);
		} catch (IllegalStateException inOuterTransaction) {
			// committed; the running pass executes it
		}
	}
}
