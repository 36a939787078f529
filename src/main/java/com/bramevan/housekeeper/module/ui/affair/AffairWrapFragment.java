/*
 * Hosts one AffairDataFragment in a NoScrollViewPager whose swiping is turned off, built from the
 * time type and store id held in its arguments. getExtra has to run before initData, because
 * initData hands those two values to the child page. refreshChanged forwards new values to each
 * page, and the array it walks stays null until initData has run.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.NoScrollViewPager;
import com.zt.baseapp.module.base.BaseFragment;

public class AffairWrapFragment extends BaseFragment {
    public static final String KEY_TIME_TYPE = "timeType";
    private static final String KEY_STORE_ID = "storeId";

    protected NoScrollViewPager vpContent;

    /**
     * Every entry must be an AffairDataFragment, because refreshChanged casts each one.
     */
    private Fragment[] fragments;

    private AffairActivity.TimeType timeType;
    private int storeId;

    public static AffairWrapFragment newInstance(AffairActivity.TimeType timeType, int storeId) {
        AffairWrapFragment fragment = new AffairWrapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        bundle.putInt(KEY_STORE_ID, storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        timeType = (AffairActivity.TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        storeId = getArguments().getInt(KEY_STORE_ID);
    }

    @Override
    protected void initView() {
        vpContent = (NoScrollViewPager) findView(R.id.vpContent);
        vpContent.setNoScroll(true);
    }

    @Override
    protected void initData() {
        fragments = new Fragment[1];
        // The third argument is passed as a fixed 0.
        fragments[0] = AffairDataFragment.newInstance(timeType, storeId, 0);
        vpContent.setOffscreenPageLimit(2);
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance; FragmentPagerAdapter asks for it only when the
                // child fragment manager holds no fragment for that position yet.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Pages have no titles.
                return "";
            }
        });
        vpContent.setCurrentItem(0);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_base;
    }

    public void refreshChanged(AffairActivity.TimeType timeType, int storeId) {
        // Pushes the new time type and store id into every child page.
        for (Fragment affairStatusFragment : fragments) {
            ((AffairDataFragment) affairStatusFragment).refreshChanged(timeType, storeId);
        }
    }
}
