/*
 * Hosts a single AffairCustomerFragment page in a paging container and passes data updates on to
 * it. newInstance packs the manager id, customer row and group id into the arguments, getExtra
 * reads them back, and initData builds the child page from them and installs a pager adapter over
 * the fragments array. initData uses vpContent, so initView must have filled it first. fragments
 * stays null until initData runs, so both updateAllData overloads depend on that order.
 */
package com.bramevan.housekeeper.module.ui.affair;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.bramevan.housekeeper.module.widge.NoScrollViewPager;
import com.zt.baseapp.module.base.BaseFragment;

public class AffairCustomerWrapFragment extends BaseFragment {

    private static final String KEY_MANAGE_ID = "managerId";
    private static final String KEY_CUSTOMER_DATA = "customerData";
    private static final String KEY_GROUP_ID = "groupId";

    protected NoScrollViewPager vpContent;

    private int customerId;
    private Integer groupId;
    private VisitListItem.Rows mData;
    private int manageId;

    private Fragment[] fragments;

    public static AffairCustomerWrapFragment newInstance(int managerId, VisitListItem.Rows data,
                                                         Integer groupId) {
        AffairCustomerWrapFragment f = new AffairCustomerWrapFragment();
        Bundle args = new Bundle();
        // The group id is stored as a Serializable so that a null Integer survives the round trip;
        // getExtra casts it back without unboxing.
        args.putSerializable(KEY_GROUP_ID, groupId);
        args.putInt(KEY_MANAGE_ID, managerId);
        args.putSerializable(KEY_CUSTOMER_DATA, data);
        f.setArguments(args);
        return f;
    }

    @Override
    public void getExtra() {
        manageId = getArguments().getInt(KEY_MANAGE_ID);
        mData = (VisitListItem.Rows) getArguments().getSerializable(KEY_CUSTOMER_DATA);
        groupId = (Integer) getArguments().getSerializable(KEY_GROUP_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_affair_base;
    }

    @Override
    protected void initView() {
        vpContent = (NoScrollViewPager) findView(R.id.vpContent);
        vpContent.setNoScroll(true);
    }

    @Override
    protected void initData() {
        // The array holds one page, so the adapter reports a count of 1 and setCurrentItem(0)
        // selects that page.
        fragments = new Fragment[]{
                AffairCustomerFragment.newInstance(manageId, mData, groupId),
        };
        vpContent.setOffscreenPageLimit(2);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });
        vpContent.setCurrentItem(0);

    }

    @Override
    protected void setListener() {

    }

    /**
     * Each element is cast to AffairCustomerFragment, so every page placed in fragments must be of
     * that type or these calls throw ClassCastException.
     */
    public void updateAllData(int managerId) {
        for (Fragment f : fragments) {
            ((AffairCustomerFragment) f).updateAllData(managerId);
        }
    }
    public void updateAllData(AffairListActivity.LimitDate limitDate) {
        for (Fragment f : fragments) {
            ((AffairCustomerFragment) f).updateAllData(limitDate);
        }
    }
}
