/*
 * Hosts three tabs (base info, maintenance and configuration) in a ViewPager linked to a
 * TabLayout. initView finds both views, and initData builds the pages, the adapter and the tab
 * link.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.module.base.BaseFragment;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerCarInfoPresenter.class)

public class CustomerCarInfoFragment extends BaseFragment<CustomerCarInfoPresenter> {

    private ViewPager vpContent;
    private TabLayout tabLayout;

    public static CustomerCarInfoFragment newInstance() {
        return new CustomerCarInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_carinfo;
    }

    @Override
    public void getExtra() {

    }

    @Override
    protected void initView() {
        vpContent = (ViewPager) findView(R.id.vpContent);
        tabLayout = (TabLayout) findView(R.id.tabLayout);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Pages are created once here and returned by index; titles must stay in the same order as
        // fragments.
        final Fragment[] fragments = new Fragment[]{CustomerCarBaseInfoFragment.newInstance(),
                new CustomerCarInfoKeepcycleFragment(), new CustomerCarInfoConfigFragment()};
        final String[] titles = new String[]{"基本信息", "保养信息", "配置详情"};

        // The child fragment manager nests the pages inside this fragment's own lifecycle.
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
                return titles[position];
            }
        });
        // With three pages, a limit of 3 keeps every page alive, so each page stays subscribed to
        // the shared car data while other tabs are shown.
        vpContent.setOffscreenPageLimit(3);
        // Tabs are built from the adapter's getPageTitle, so the adapter must be set before this
        // call.
        tabLayout.setupWithViewPager(vpContent);
    }
}
