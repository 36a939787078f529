/*
 * Pager adapter whose fragment list can be replaced at runtime. updateData swaps the list and
 * calls notifyDataSetChanged, which makes the pager ask getItemPosition about each live fragment;
 * fragments no longer listed answer POSITION_NONE and are destroyed. When the superclass's cached
 * fragment differs from the current list, instantiateItem and destroyItem add or remove fragments
 * directly through the stored FragmentManager.
 */
package com.bramevan.housekeeper.module.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 支持动态更新Fragment列表的FragmentAdapter
 */

public class DynamicFragmentAdapter extends FragmentStatePagerAdapter {
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments = new ArrayList<>();

    public DynamicFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragmentManager = fm;
        if (fragments == null) return;
        mFragments.addAll(fragments);
    }

    public void updateData(List<Fragment> fragments) {
        // Null leaves the current fragments in place; pass an empty list to clear the pager.
        if (fragments == null) return;
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Parcelable saveState() {
        // Null means this adapter adds no fragment state to the pager's saved state.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // E.g. when A, B is replaced by B, C: A answers POSITION_NONE and is removed, while B
        // answers 0 and moves to the first page.
        if (fragment.isAdded() && mFragments.contains(object)) {
            return mFragments.indexOf(object);
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment newFragment = mFragments.get(position);
        // The superclass may return a fragment it cached for this position before the list
        // changed; in that case the listed fragment is added to the container at once and returned
        // instead.
        if (fragment == newFragment) {
            return fragment;
        } else {
            mFragmentManager.beginTransaction().add(container.getId(), newFragment).commitNowAllowingStateLoss();
            return newFragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Fragments still listed go through the superclass; fragments dropped by updateData are
        // removed with an immediate commit that tolerates state loss.
        if (mFragments.contains(fragment)) {
            super.destroyItem(container, position, fragment);
        } else {
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }
}
