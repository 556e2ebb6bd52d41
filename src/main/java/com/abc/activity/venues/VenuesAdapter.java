/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each view itself as its page key,
 * which isViewFromObject compares by identity. destroyItem detaches the view again. Returning
 * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
 */
package com.abc.activity.venues;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class VenuesAdapter extends PagerAdapter {

    private List<View> mViewArray;

    public VenuesAdapter(List<View> datas){

        this.mViewArray = datas;

    }


    @Override
    public Object instantiateItem(View container, int position) {

        View v = mViewArray.get(position);

        // Adding a view that already has a parent throws IllegalStateException, so only detached
        // views are added.
        if(v.getParent()==null){
            ((ViewPager)container).addView(v,0);
        }
        return v;
    }

    @Override
    public int getCount() {
        return mViewArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if(mViewArray.get(position)!=null){
            ((ViewPager)container).removeView(mViewArray.get(position));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
