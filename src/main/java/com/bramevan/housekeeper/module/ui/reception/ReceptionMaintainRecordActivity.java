/*
 * Shows a car's maintenance records on two pager pages. Page 0 is grouped by time and page 1 by
 * project, and the user switches between them with two tab text views or by swiping. The customer
 * id, current mileage and car model id come from the intent once and go into both fragments. A
 * page-selection stream keeps the tab highlight in step with the pager and shows the mileage label
 * only on the project page.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.support.v4.view.RxViewPager;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(ReceptionMaintainRecordPresenter.class)
public class ReceptionMaintainRecordActivity extends BaseActivity<ReceptionMaintainRecordPresenter> {

    /**
     * The keys must match the ones getExtra reads; missing ones turn into 0.
     */
    public static Bundle buildBundle(int customerId, int curMileage, int carModelId) {
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        bundle.putInt("curMileage", curMileage);
        bundle.putInt("carModelId", carModelId);
        return bundle;
    }

    private TextView tvTime;
    private ViewPager vpContent;
    private TextView tvProject;
    private TextView tvMileage;

    private int customerId;
    private int curMileage;
    private int carModelId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_maintainrecord;
    }

    @Override
    public void getExtra() {
        // The three values are kept on the activity because the fragments and the warning launch
        // in setListener all need them.
        customerId = getIntent().getIntExtra("customerId", 0);
        curMileage = getIntent().getIntExtra("curMileage", 0);
        carModelId = getIntent().getIntExtra("carModelId", 0);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(ImageTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitle("保养记录")
                .setTitleColor(R.color.black);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an intent reaches the running instance, the pager returns to the time page. The new
        // intent's extras are not read, so the fragments keep their original ids.
        super.onNewIntent(intent);

        // Only moves the pager once initView has assigned it.
        if (vpContent != null) {
            vpContent.setCurrentItem(0);
        }
    }

    @Override
    protected void initView() {
        vpContent = (ViewPager) findView(R.id.vpContent);
        tvTime = (TextView) findView(R.id.tvTime);
        tvProject = (TextView) findView(R.id.tvProject);
        tvMileage = (TextView) findView(R.id.tvMileage);

        // Lets the pages draw into the pager's padding area instead of being clipped at it.
        vpContent.setClipToPadding(false);
    }

    @Override
    protected void initData() {
        // The label reads, for example, "本次里程:12000KM" for a current mileage of 12000.
        tvMileage.setText("本次里程:" + curMileage + "KM");

        // Both fragments are created here once. Index 0 is the time list and index 1 is the
        // project list, and that order matches the page numbers that the tabs and the selection
        // stream use.
        Fragment[] fragments = new Fragment[2];
        fragments[0] = ReceptionMaintainTimeFragment.newInstance(customerId, curMileage, carModelId);
        fragments[1] = ReceptionMaintainProjectFragment.newInstance(customerId, curMileage, carModelId, 0);

        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        // Starts on the time page. Tab highlighting for it comes from the page-selection stream,
        // which reports the current page as soon as it is subscribed.
        vpContent.setCurrentItem(0);
    }

    @Override
    protected void setListener() {
        // The click sets the tab state directly. The page-selection stream then applies the same
        // state, and that stream also covers swipes, which never touch the tabs.
        ClickView(tvTime).subscribe(v -> {
            tvTime.setSelected(true);
            tvProject.setSelected(false);
            vpContent.setCurrentItem(0);
        });

        ClickView(tvProject).subscribe(v -> {
            tvTime.setSelected(false);
            tvProject.setSelected(true);
            vpContent.setCurrentItem(1);
        });

        // The subscription lasts until the activity is destroyed.
        RxViewPager.pageSelections(vpContent)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    tvTime.setSelected(page == 0);
                    tvProject.setSelected(page == 1);
                    // The current-mileage label is shown on the project page (page 1) and hidden
                    // on the time page.
                    tvMileage.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
                });

        // Opens the add screen with the customer and car model ids from the intent.
        ClickView(R.id.tvWarning).subscribe(v -> LaunchUtil.launchActivity(this, ReceptionMaintainAddActivity.class,
                ReceptionMaintainAddActivity.buildBundle(customerId, carModelId)));
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }
}
