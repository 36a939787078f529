/*
 * Shows a gross-profit summary for one group and time type, and below it a tabbed pager with two
 * ProfitsDetailFragment lists (action types 1 and 2). getExtra moves the arguments into
 * ProfitSummaryPresenter. initData builds the child lists from the presenter's values and asks for
 * the summary through start(1), and the result is rendered by showSummary. A GetSummaryEvent on
 * the default EventBus switches the group for the presenter and for both child lists, then reloads
 * the summary. The subscription lasts from onCreate to onDestroy.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.GetSummaryEvent;
import com.bramevan.housekeeper.data.model.GrossProfitSummary;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(ProfitSummaryPresenter.class)
public class ProfitsSummaryFragment extends BaseFragment<ProfitSummaryPresenter> implements ISummaryView {
    public static final String KEY_TIME_TYPE = "timeType";
    private ViewPager vpContent;
    private TabLayout tabLayout;
    private RelativeLayout rlSummary;
    private TextView tvMaoli;
    private TextView tvFormerMaoLi;
    private TextView tvMaoliLabel;
    private TextView tvTotalSum;
    private TextView tvTotalCost;
    private TextView tvMaoLiLv;
    private ProfitsDetailFragment[] mFragments;

    public static ProfitsSummaryFragment newInstance(int groupId, TimeType timeType) {
        ProfitsSummaryFragment fragment = new ProfitsSummaryFragment();
        Bundle args = new Bundle();
        // The group id key is the literal "groupId", and getExtra must read back the same literal.
        args.putInt("groupId", groupId);
        args.putSerializable(KEY_TIME_TYPE, timeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // fragment's whole lifetime, including before initData has run.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getExtra() {
        int groupId = getArguments().getInt("groupId");
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected void initView() {
        rlSummary = findView(R.id.rlSummary);
        tvMaoli = findView(R.id.tvMaoli);
        tvFormerMaoLi = findView(R.id.tvFormerMaoLi);
        tvMaoliLabel = findView(R.id.tvMaoliLabel);

        tabLayout = findView(R.id.tabLayout);
        vpContent = findView(R.id.vpContent);

        // Both branches call initDaySummaryView, so every time type gets the same summary layout.
        if (getPresenter().getTimeType() == TimeType.DAY) {
            initDaySummaryView(rlSummary);
        } else {
            initDaySummaryView(rlSummary);
        }
    }

    /**
     * Inflates the summary layout with no parent, keeps its three total fields, sets rlSummary to
     * 213 units on the percent-height scale and replaces its children. This must run before
     * showSummary, which writes to those fields.
     */
    private void initDaySummaryView(RelativeLayout rlSummary) {
        View decorView = LayoutInflater.from(getActivity()).inflate(R.layout.include_profit_summary1, null);
        tvTotalSum = (TextView) decorView.findViewById(R.id.tvTotalSum);
        tvTotalCost = (TextView) decorView.findViewById(R.id.tvTotalCost);
        tvMaoLiLv = (TextView) decorView.findViewById(R.id.tvMaoLiLv);
        ViewGroup.LayoutParams layoutParams = rlSummary.getLayoutParams();
        layoutParams.height = AutoUtils.getPercentHeightSize(213);
        rlSummary.setLayoutParams(layoutParams);
        rlSummary.removeAllViews();
        rlSummary.addView(decorView, new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT));
    }

    @Subscribe
    public void getGroupIdEvent(GetSummaryEvent event) {
        // Assumes the event payload is an Integer; any other type fails the cast.
        getPresenter().setGroupId((int) event.data);
        // mFragments is null until initData runs, so an earlier event updates only the presenter.
        if (mFragments != null) {
            for (ProfitsDetailFragment fragment : mFragments) {
                fragment.setGroupId((int) event.data);
            }
        }
        requestSummaryData();
    }

    @Override
    protected void initData() {
        // Built from presenter values that getExtra has already set from the arguments.
        final ProfitsDetailFragment[] fragments = new ProfitsDetailFragment[2];
        fragments[0] = ProfitsDetailFragment.newInstance(getPresenter().getTimeType(), getPresenter().getGroupId(), 1);
        fragments[1] = ProfitsDetailFragment.newInstance(getPresenter().getTimeType(), getPresenter().getGroupId(), 2);
        mFragments = fragments;

        final String[] titles = new String[]{getString(R.string.first_classify), getString(R.string.second_classify)};

        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            // When a child fragment is being restored, FragmentPagerAdapter returns the copy
            // already in the fragment manager instead of calling getItem. Storing that result
            // keeps mFragments pointing at the fragments that are actually attached, which the
            // event handler updates.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mFragments[position] = (ProfitsDetailFragment) fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        vpContent.setCurrentItem(0);
        // A limit of 2 keeps both detail pages alive, so a group change reaches both of them.
        vpContent.setOffscreenPageLimit(2);
        // Builds the tabs from the adapter's titles, so it runs after setAdapter.
        tabLayout.setupWithViewPager(vpContent);
        requestSummaryData();
    }

    public void requestSummaryData() {
        // The id 1 must match the restartable id registered in ProfitSummaryPresenter.
        getPresenter().start(1);
    }

    @Override
    public void showSummary(GrossProfitSummary summary) {
        // Gross profit is filled for every time type. The switch below sets the label, the totals
        // and the comparison line.
        tvMaoli.setText(NumberUtils.priceFormat(getRealNumer(summary.mMaoli)));

        switch (getPresenter().getTimeType()) {
            case DAY:
                tvMaoliLabel.setText("今日毛利");
                tvTotalSum.setText(NumberUtils.priceFormat(getRealNumer(summary.mTotalSum)));
                tvTotalCost.setText(NumberUtils.priceFormat(getRealNumer(summary.mTotalCost)));
                tvMaoLiLv.setText(NumberUtils.priceFormat(getRealNumer(summary.mMaoLiLv)) + "%");

                // DAY and HISTORY have no earlier-period figure, so the comparison line is
                // cleared.
                tvFormerMaoLi.setText("");
                break;
            case MONTH:
                tvMaoliLabel.setText("本月毛利");
                tvTotalSum.setText(NumberUtils.priceFormat(getRealNumer(summary.mTotalSum)));
                tvTotalCost.setText(NumberUtils.priceFormat(getRealNumer(summary.mTotalCost)));
                tvMaoLiLv.setText(NumberUtils.priceFormat(getRealNumer(summary.mMaoLiLv)) + "%");
                tvFormerMaoLi.setText("上月同期: " + NumberUtils.priceFormat(getRealNumer(summary.mFormerlyMaoli)));
                break;
            case YEAR:
                tvMaoliLabel.setText("本年毛利");
                tvTotalSum.setText(NumberUtils.priceFormat(getRealNumer(summary.mTotalSum)));
                tvTotalCost.setText(NumberUtils.priceFormat(getRealNumer(summary.mTotalCost)));
                tvMaoLiLv.setText(NumberUtils.priceFormat(getRealNumer(summary.mMaoLiLv)) + "%");
                tvFormerMaoLi.setText("去年同期: " + NumberUtils.priceFormat(getRealNumer(summary.mFormerlyMaoli)));
                break;
            case HISTORY:
                tvMaoliLabel.setText("历史毛利");
                tvFormerMaoLi.setText("");
                tvTotalSum.setText(NumberUtils.priceFormat(getRealNumer(summary.mTotalSum)));
                tvTotalCost.setText(NumberUtils.priceFormat(getRealNumer(summary.mTotalCost)));
                tvMaoLiLv.setText(NumberUtils.priceFormat(getRealNumer(summary.mMaoLiLv)) + "%");
                break;
            // Any other time type leaves the label and totals as they were.
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Same rule as in ProfitsDetailFragment: null or "" gives "0.00", and anything else is
     * trimmed.
     */
    private String getRealNumer(String s) {
        if (TextUtils.isEmpty(s)) {
            return "0.00";
        }
        return s.trim();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profits_summary;
    }
}
