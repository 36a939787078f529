/*
 * Hosts three report pages for one group (month, year and history) in a view pager driven by a
 * radio group. Each page is a BusinessFragment built with the same group id and its own TimeType.
 * A page-change listener checks the matching radio button, and a checked-change listener selects
 * the matching page, so the two stay in step in both directions.
 */
package com.bramevan.housekeeper.module.ui.report.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.bramevan.housekeeper.module.widge.NoScrollViewPager;
import com.zt.baseapp.module.base.BaseFragment;

public class BusinessPageFragment extends BaseFragment {
    public static final String KEY_GROUP_ID = "groupId";
    private int groupId;

    public static BusinessPageFragment newInstance(int groupId) {
        BusinessPageFragment fragment = new BusinessPageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtra() {
        // initData passes this id to every page it creates.
        groupId = getArguments().getInt(KEY_GROUP_ID);
    }

    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private RadioButton rbtnHistory;
    protected NoScrollViewPager vpContent;
    private RadioGroup mRadioGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business_page;
    }

    @Override
    protected void initView() {
        rbtnMonth = (RadioButton) findView(R.id.rbtnMonth);
        rbtnYear = (RadioButton) findView(R.id.rbtnYear);
        rbtnHistory = (RadioButton) findView(R.id.rbtnHistory);
        mRadioGroup = (RadioGroup) findView(R.id.mRadioGroup);
        vpContent = (NoScrollViewPager) findView(R.id.vpContent);
        vpContent.setNoScroll(true);

    }

    @Override
    protected void initData() {
        // fragments and timeTypes are parallel arrays: index 0 is MONTH, 1 is YEAR and 2 is
        // HISTORY. The same indexes are hard-coded in both listeners below, so reordering here
        // means changing those too.
        final Fragment[] fragments = new Fragment[]{BusinessFragment.newInstance(groupId, TimeType
                .MONTH), BusinessFragment.newInstance(groupId, TimeType.YEAR), BusinessFragment
                .newInstance(groupId, TimeType.HISTORY)};
        final TimeType[] timeTypes = new TimeType[]{TimeType.MONTH, TimeType.YEAR, TimeType.HISTORY};
        // With three pages and a limit of 3, the pager keeps every page alive, so switching
        // periods does not rebuild a page or lose its loaded data.
        vpContent.setOffscreenPageLimit(3);
        // The child fragment manager is used because the pages are nested inside this fragment.
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public CharSequence getPageTitle(int position) {
                // Each page title comes from the TimeType at the same index.
                return timeTypes[position].title;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Maps a page index to its radio button; an index outside 0–2 changes nothing.
                switch (i){
                    case 0:
                        rbtnMonth.setChecked(true);
                        break;
                    case 1:
                        rbtnYear.setChecked(true);
                        break;
                    case 2:
                        rbtnHistory.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Opens on the month page.
        vpContent.setCurrentItem(0);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This is the reverse of the mapping in onPageSelected; the ids that match no
                // known button are ignored.
                if (i == rbtnMonth.getId()) {
                    //月
                    vpContent.setCurrentItem(0);

                } else if (i == rbtnYear.getId()) {
                    vpContent.setCurrentItem(1);

                } else if (i == rbtnHistory.getId()) {
                    vpContent.setCurrentItem(2);
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }
}
