/*
 * Supplies a ViewPager with a caller-given list of fragments. The count is the list size, and each
 * position returns the same fragment instance from that list.
 */
package com.zenrivio.advisory.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class AdvicePagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so later edits the caller makes to this list change what the pager sees.
     */
    private List<Fragment> fragments;

    public AdvicePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
