/*
 * Serves a fixed list of prebuilt views to a ViewPager, adding and removing them by identity.
 */
package com.abc.activity.appstart;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager的视图适配器
 * 
 */

public class MyPagerAdapter extends PagerAdapter {
	private List<View> mViewArray;

	public MyPagerAdapter(List<View> v) {
		mViewArray = v;
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		View v = mViewArray.get(position);
		// 避免重复添加已有父组件的视图
		if (v.getParent() == null) {
			((ViewPager) pager).addView(v, 0);
		}
		// The view itself is the page key, which isViewFromObject compares by identity.
		return v;
	}

	@Override
	public int getCount() {
		return mViewArray.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object xview) {
		return view == xview;
	}

	@Override
	public void destroyItem(View pager, int position, Object view) {
		// Removes the view kept at that position; the object passed in is not used.
		if (mViewArray.get(position) != null) {
			((ViewPager) pager).removeView(mViewArray.get(position));
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
		return POSITION_NONE;
	}

}
