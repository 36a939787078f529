/*
 * FragmentPagerAdapter over two parallel arrays, which it holds by reference rather than copying.
 */
package com.bramevan.housekeeper.module.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fixed pages for a ViewPager with tabs: page i shows fragments[i] under titles[i].
 */
public class HomePageAdapter extends FragmentPagerAdapter {
    private final Fragment[] mFragments;
    private final String[] mTitles;

    public HomePageAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone. Titles must have at least as many
        // entries, or getPageTitle throws ArrayIndexOutOfBoundsException for the extra pages.
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
