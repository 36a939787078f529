/*
 * Hosts three ProfitsAnalysisFragment pages for one group (month, year and history, at pager
 * positions 0, 1 and 2) inside a NoScrollViewPager with no-scroll turned on, and switches them
 * from a radio group. The group id travels through the arguments set by newInstance and is read in
 * getExtra, and initData needs it when it builds the pages. Two listeners keep the pager and the
 * radio buttons in step: a radio check moves the pager to the matching position, and a page
 * selection checks the matching radio button.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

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

public class ProfitsAnalysisPageFragment extends BaseFragment {

    private static final String KEY_GROUP_ID = "groupId";
    protected NoScrollViewPager vpContent;
    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private RadioButton rbtnHistory;
    private RadioGroup mRadioGroup;
    private int groupId;

    public static ProfitsAnalysisPageFragment newInstance(int groupId) {
        ProfitsAnalysisPageFragment fragment = new ProfitsAnalysisPageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getExtra() {
        // Needs the arguments set by newInstance; a fragment built with the plain constructor has
        // no arguments bundle here.
        groupId = getArguments().getInt(KEY_GROUP_ID);
    }

    @Override
    protected void initView() {
        rbtnMonth = findView(R.id.rbtnMonth);
        rbtnYear = findView(R.id.rbtnYear);
        rbtnHistory = findView(R.id.rbtnHistory);
        mRadioGroup = findView(R.id.mRadioGroup);
        vpContent = findView(R.id.vpContent);
        // With no-scroll on, page changes come from the setCurrentItem calls made by the radio
        // listener in initData.
        vpContent.setNoScroll(true);
    }

    @Override
    protected void initData() {
        // Order matters: index 0, 1 and 2 here must match the page positions and the month, year
        // and history radio buttons in both listeners below.
        final TimeType[] timeTypes = new TimeType[]{TimeType.MONTH, TimeType
                .YEAR, TimeType.HISTORY};

        // All three pages are created up front, and getItem only returns them by position.
        final Fragment[] fragments = new Fragment[timeTypes.length];
        fragments[0] = ProfitsAnalysisFragment.newInstance(groupId,
                timeTypes[0]);
        fragments[1] = ProfitsAnalysisFragment.newInstance(groupId,
                timeTypes[1]);
        fragments[2] = ProfitsAnalysisFragment.newInstance(groupId,
                timeTypes[2]);

        // The child fragment manager is used because these pages are nested inside this fragment.
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager
                ()) {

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
                return timeTypes[position].title;
            }
        });

        vpContent.addOnPageChangeListener(new ViewPager
                .OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 2 are ignored. Checking a button fires the radio
                // listener, which sets the page that is already showing.
                switch (position){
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
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 is more than the two neighbours any page can have, so all three pages stay
        // alive once they are created.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setCurrentItem(0);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The argument is the checked button's id. Any id that matches none of the three
                // buttons, such as the -1 sent when the check is cleared, leaves the page as it
                // is.
                if (i == rbtnMonth.getId())
                    vpContent.setCurrentItem(0);
                else if (i == rbtnYear.getId())
                    vpContent.setCurrentItem(1);
                else if (i == rbtnHistory.getId())
                    vpContent.setCurrentItem(2);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_profit_fenxi;
    }

    @Override
    protected void setListener() {

    }
}
