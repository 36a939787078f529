/*
 * Hosts two tabs of card-deduction detail, each a VipKakouFragment created without data and tagged
 * with action type 1 or 2. The group id and TimeType come from an intent built by buildBundle and
 * pass to VipKakouPresenter, whose request REQUEST_VIPKAKOU delivers a CusomerSpending to
 * updateUI. updateUI writes the summary line, adds counts to the tab titles and posts one
 * KakouEvent per type, and each fragment applies only the event whose type matches its own.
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
import com.bramevan.housekeeper.data.model.CusomerSpending;
import com.bramevan.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragmentActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(VipKakouPresenter.class)
public class VipKakouActivity extends BaseFragmentActivity<VipKakouPresenter> {

    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_TIME_TYPE = "timeType";
    private TabLayout tabLayout;
    private ViewPager vpContent;

    private VipKakouFragment[] fragments;

    /**
     * Static, and both the tab count and the tab titles are read from it; updateUI replaces it
     * with another array of the same length.
     */
    private static String[] titles;

    private TextView tvCardinfo;

    FragmentPagerAdapter pagerAdapter;

    public static Bundle buildBundle(int groupId, TimeType timeType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing group id becomes 0 and a missing TimeType becomes null.
        int groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        TimeType timeType = (TimeType) getIntent().getSerializableExtra(KEY_TIME_TYPE);
        getPresenter().setGroupId(groupId);
        getPresenter().setTimeType(timeType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_kakou;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle(R.string.vip_title_kakou);
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        vpContent = (ViewPager) findView(R.id.vpContent);
        tvCardinfo = (TextView) findView(R.id.tvCardinfo);
    }

    @Override
    protected void initData() {
        // Position 0 holds action type 1 and position 1 holds action type 2, matching the order of
        // the titles and the KakouEvent types posted in updateUI.
        fragments = new VipKakouFragment[]{VipKakouFragment.newInstance(null,1), VipKakouFragment.newInstance(null,2)};
        titles = new String[]{"卡扣付款", "项目卡扣"};
        vpContent.setAdapter(pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                // The count comes from titles, so titles and fragments must keep the same length,
                // two here.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        tabLayout.setupWithViewPager(vpContent);
        getPresenter().start(VipKakouPresenter.REQUEST_VIPKAKOU);
    }

    @Override
    protected void setListener() {

    }

    public void updateUI(CusomerSpending cusomerSpending) {
        tvCardinfo.setText(new StringBuffer("会员卡扣支出\t").append(cusomerSpending.mSpendingAmount).append("\t\t").append(cusomerSpending.mSpendingCardCount).append("张卡").toString());
        // The first title takes mSpendingCZNum and the second takes mSpendingJCNum; counts of 3
        // and 5 put 3 and 5 before the suffix. notifyDataSetChanged lets the TabLayout linked by
        // setupWithViewPager redraw the new titles.
        titles = new String[]{"卡扣付款" + cusomerSpending.mSpendingCZNum + "次", "项目卡扣" + cusomerSpending.mSpendingJCNum + "次"};
        pagerAdapter.notifyDataSetChanged();
        // Type 1 carries the CZ detail list to the first tab and type 2 carries the JC list to the
        // second. post is not sticky, so a fragment that has not yet registered in its onCreate
        // misses its list.
        EventBus.getDefault().post(new KakouEvent(1,cusomerSpending.mSpendingCZDetailed));
        EventBus.getDefault().post(new KakouEvent(2,cusomerSpending.mSpendingJCDetailed));

    }
}
