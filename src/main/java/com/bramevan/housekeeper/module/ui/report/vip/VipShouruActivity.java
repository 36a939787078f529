/*
 * Shows member income for one group and time type: a summary line above two tabs of
 * VipShouruFragment, one for stored-value cards (type 3) and one for package cards (type 4). The
 * group id and time type come from intent extras built by buildBundle, and getExtra hands them to
 * the presenter. initData builds the pager and calls getPresenter().start(1). updateUI then fills
 * the summary, rewrites the tab titles with operation counts and posts each tab's detail list as a
 * KakouEvent tagged 3 or 4.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.KakouEvent;
import com.bramevan.housekeeper.data.model.CusomerIncome;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragmentActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(VipShouruPresenter.class)
public class VipShouruActivity extends BaseFragmentActivity<VipShouruPresenter> {

    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";

    /**
     * The keys must match the ones getExtra reads; the time type is carried as a Serializable.
     */
    public static Bundle buildBundle(int groupId, TimeType time) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, time);
        return bundle;
    }

    private TextView tvCardinfo;
    private TabLayout tabLayout;
    private ViewPager vpContent;

    /**
     * Static, so every instance of this activity shares it. updateUI replaces it, and getCount and
     * getPageTitle read whichever array is current.
     */
    private static String[] titles;
    private VipShouruFragment[] fragments;
    FragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_kakou;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing group id reads as 0, and a missing time type as null.
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        TimeType timeType = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setTitle(R.string.vip_title_shouru);
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        vpContent = (ViewPager) findView(R.id.vpContent);
        tvCardinfo = (TextView) findView(R.id.tvCardinfo);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        // 3: stored-value card history, 4: package card history
        fragments = new VipShouruFragment[]{
            VipShouruFragment.newInstance(null, 3),
            VipShouruFragment.newInstance(null, 4)};
        titles = new String[]{"储值卡", "计次卡"};
        vpContent.setAdapter(pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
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
        // setupWithViewPager builds the tabs from getPageTitle and listens for adapter changes, so
        // the title update in updateUI reaches the tabs.
        tabLayout.setupWithViewPager(vpContent);
        getPresenter().start(1);
    }

    public void updateUI(CusomerIncome cusomerIncome) {
        StringBuffer strBuff = new StringBuffer("会员收入");
        // Example: an amount of 500 and 3 cards give 会员收入, a tab, 500, two tabs, 3 and then 张卡.
        strBuff.append("\t").append(cusomerIncome.mIncomeAmount).append("\t\t").append(cusomerIncome.mIncomeCardCount).append("张卡");
        tvCardinfo.setText(strBuff.toString());
        // The new titles still form a two-element array, so getCount keeps returning 2 and stays
        // matched to the two fragments.
        titles = new String[]{"储值操作" + cusomerIncome.mIncomeCZNum + "次", "计次操作" + cusomerIncome.mIncomeJCNum + "次"};
        pagerAdapter.notifyDataSetChanged();

        // Tags 3 and 4 match the types given to the two fragments in initData.
        EventBus.getDefault().post(new KakouEvent(3, cusomerIncome.mIncomeCZDetailed));
        EventBus.getDefault().post(new KakouEvent(4, cusomerIncome.IncomeJCDetailed));
    }
}
