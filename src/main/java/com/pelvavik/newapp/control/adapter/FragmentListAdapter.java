/*
 * Serves ViewPager pages from a fixed list of fragments, where the page position indexes the list
 * directly and the page count is the list's size.
 */
package com.pelvavik.newapp.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, so a caller changing this list changes what getItem and getCount return.
     */
    List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
