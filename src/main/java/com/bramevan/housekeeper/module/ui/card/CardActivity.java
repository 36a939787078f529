/*
 * Card menu screen: four entries each open a card screen, and the help entry opens help videos for
 * MenuEnum.CARD. It has no view setup or data of its own. The payment result screen returns here
 * with FLAG_ACTIVITY_CLEAR_TOP, which drops the screens opened above it.
 */
package com.bramevan.housekeeper.module.ui.card;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CardPresenter.class)
public class CardActivity extends BaseActivity<CardPresenter> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_card;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        ClickView(R.id.tvCardStoreHandle)
                .subscribe(v -> LaunchUtil.launchActivity(CardActivity.this, CardStoreHandleActivity.class));

        ClickView(R.id.tvCardStoreRenewal)
                .subscribe(v -> LaunchUtil.launchActivity(CardActivity.this, CardStoreRenewalActivity.class));

        ClickView(R.id.tvCardTimesHandle)
                .subscribe(v -> LaunchUtil.launchActivity(CardActivity.this, CardTimesHandleActivity.class));

        ClickView(R.id.tvCardTimesRenewal)
                .subscribe(v -> LaunchUtil.launchActivity(CardActivity.this, CardTimesRenewalActivity.class));

        ClickView(R.id.tvHelp)
                .subscribe(v -> HelpVideoActivity.start(CardActivity.this, MenuEnum.CARD));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        // White title bar with a black back icon and black title, matching the white status bar
        // set in getStatusBar.
        builder.config(SimpleTitleBar.class)
            .setTitle("办卡续费")
            .setBackground(R.color.white)
            .setLeftImage(R.drawable.ic_back_black)
            .setTitleColor(R.color.black);
    }

    @Override
    public StatusBarValue getStatusBar() {
        // The layout sits below the title bar and the status bar is coloured white to match it.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }
}
