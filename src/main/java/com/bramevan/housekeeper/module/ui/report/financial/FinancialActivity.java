/*
 * Finance menu screen that shows one entry for each finance report the user may open. A loading
 * page covers the content from initData until FinancialPresenter delivers the permission list to
 * showMenu or an error to showError. Both initData and the retry button start the same presenter
 * request. Each visible entry launches its report screen, and a help link opens the help video for
 * this menu.
 */
package com.bramevan.housekeeper.module.ui.report.financial;

import android.view.View;
import android.widget.RelativeLayout;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(FinancialPresenter.class)
public class FinancialActivity extends BaseActivity<FinancialPresenter>{

    private RelativeLayout rlFinancial;
    private RelativeLayout rlPayment;
    private RelativeLayout rlCollection;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("财务");
    }

    @Override
    protected void initView() {
        rlFinancial = (RelativeLayout) findView(R.id.rlFinancial);
        rlPayment = (RelativeLayout) findView(R.id.rlPayment);
        rlCollection = (RelativeLayout) findView(R.id.rlCollection);
        // Retry shows the loading page again and reissues the permission request, which leads back
        // to showMenu or showError.
        mLoadingAndRetryManager=LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener(){
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().start(FinancialPresenter.REQUEST_PERMISSION);
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().start(FinancialPresenter.REQUEST_PERMISSION);
    }

    @Override
    protected void setListener() {
        ClickView(rlFinancial).subscribe(aVoid -> LaunchUtil.launchActivity(this, ProfitsActivity.class));
        ClickView(rlPayment).subscribe(aVoid -> LaunchUtil.launchActivity(this, PaymentActivity.class));
        ClickView(rlCollection).subscribe(aVoid -> {
            LaunchUtil.launchActivity(this, CollectionActivity.class);
        });
        ClickView(R.id.tvHelp).subscribe(aVoid -> {
            //帮助
            HelpVideoActivity.start(this, MenuEnum.FINANCIAL_REPORT);
        });
    }

    public void showMenu(List<MenuEnum> data) {
        // All three entries are hidden first, so only the entries named in data end up visible.
        mLoadingAndRetryManager.showLoadingContent();
        rlFinancial.setVisibility(View.GONE);
        rlPayment.setVisibility(View.GONE);
        rlCollection.setVisibility(View.GONE);

        if (data.contains(MenuEnum.PROFIT)) {
            rlFinancial.setVisibility(View.VISIBLE);
            // divider1 and divider2 are shown only together with the first two entries; the
            // collection entry shows no divider.
            findView(R.id.divider1).setVisibility(View.VISIBLE);
        }
        if (data.contains(MenuEnum.PAYMENT) ) {
            rlPayment.setVisibility(View.VISIBLE);
            findView(R.id.divider2).setVisibility(View.VISIBLE);
        }

        if (data.contains(MenuEnum.COLLECTION) ) {
            rlCollection.setVisibility(View.VISIBLE);
        }
        // With none of the three permissions, the content is replaced by the retry page with a
        // message.
        if (!data.contains(MenuEnum.PROFIT) && !data.contains(MenuEnum.PAYMENT) && !data.contains(MenuEnum.COLLECTION)) {
            mLoadingAndRetryManager.showLoadingRetry(-1, "暂未开通权限");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_financial;
    }

    @Override
    public void showError(Throwable throwable) {
        // The error code and message go on the retry page before the base class does its own error
        // handling.
        mLoadingAndRetryManager.showLoadingRetry(ErrorThrowable.getErrorThrowable(throwable).code,ErrorThrowable.getErrorThrowable(throwable).msg);
        super.showError(throwable);
    }
}
