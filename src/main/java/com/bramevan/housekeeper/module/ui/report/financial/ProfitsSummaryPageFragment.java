/*
 * Hosts three ProfitsSummaryFragment pages for one group, covering the current month, the year and
 * the full history, and chosen through a radio group. getExtra reads the group id that newInstance
 * put in the arguments. initView binds the views, and initData builds the pages and links the
 * pager and the radio buttons, so initView has to run before initData. Page index 0, 1 and 2 means
 * month, year and history everywhere in this class. The pager position and the checked button are
 * kept in step in both directions.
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

/**
 * @desc 收入概况：
 */
public class ProfitsSummaryPageFragment extends BaseFragment {
    /**
     * Argument key shared by newInstance and getExtra; if the key is missing, Bundle.getInt
     * returns 0 as the group id.
     */
    public static final String KEY_GROUP_ID = "groupId";
    private int groupId;
    private RadioGroup mRadioGroup;
    private RadioButton rbtnMonth;
    private RadioButton rbtnYear;
    private RadioButton rbtnHistory;
    protected NoScrollViewPager vpContent;

    /**
     * Puts the group id in the arguments bundle so it survives fragment recreation and can be read
     * back in getExtra.
     */
    public static ProfitsSummaryPageFragment newInstance(int groupId) {
        ProfitsSummaryPageFragment VipSummaryFragment = new
                ProfitsSummaryPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        VipSummaryFragment.setArguments(bundle);
        return VipSummaryFragment;
    }

    @Override
    public void getExtra() {
        groupId = getArguments().getInt(KEY_GROUP_ID);
    }

    @Override
    protected void initView() {
        rbtnMonth = findView(R.id.rbtnMonth);
        rbtnYear = findView(R.id.rbtnYear);
        rbtnHistory = findView(R.id.rbtnHistory);
        mRadioGroup = findView(R.id.mRadioGroup);
        vpContent = findView(R.id.vpContent);
        // The pager is put in no-scroll mode; page changes are driven by the radio buttons wired
        // in initData.
        vpContent.setNoScroll(true);
    }

    @Override
    protected void initData() {
        // fragments and timeTypes must stay index-aligned with each other, with the switch in
        // onPageSelected and with the radio branches below.
        final Fragment[] fragments = new Fragment[3];
        fragments[0] = ProfitsSummaryFragment.newInstance(groupId, TimeType.MONTH);
        fragments[1] = ProfitsSummaryFragment.newInstance(groupId, TimeType.YEAR);
        fragments[2] = ProfitsSummaryFragment.newInstance(groupId, TimeType.HISTORY);
        final TimeType[] timeTypes = new TimeType[3];
        timeTypes[0] = TimeType.MONTH;
        timeTypes[1] = TimeType.YEAR;
        timeTypes[2] = TimeType.HISTORY;


        // A limit of 2 keeps pages up to two positions away alive; with three pages every page
        // keeps its view, so switching back does not rebuild it.
        vpContent.setOffscreenPageLimit(2);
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
                return timeTypes[position].title;
            }
        });

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the pager position onto the radio buttons, for example position 1 checks
                // rbtnYear. Checking a button that is already checked raises no change event, so
                // this does not loop with the radio listener.
                switch (position) {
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
        vpContent.setCurrentItem(0);


        // 切换时间类型
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button id back to a page index. setCurrentItem on the page
                // already shown does not fire onPageSelected, which ends the round trip. Any other
                // id is ignored.
                if (i == rbtnMonth.getId()) {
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial_profit_gaikuang;
    }
}
