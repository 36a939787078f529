/*
 * Shows member reports for one store. It loads the store list through ReportPresenter and shows a
 * loading, empty or retry page while waiting. It then shows a summary or analysis fragment below a
 * store picker. showContentData sets the first store id and builds the summary page, while the
 * analysis page is built on the first tab click from the current id. Choosing another store in the
 * wheel dialog updates mGroupId and posts GetSummaryEvent and GetAnalysisEvent, so pages that
 * already exist reload for the new store instead of being rebuilt.
 */
package com.bramevan.housekeeper.module.ui.report.vip;

import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.GetAnalysisEvent;
import com.bramevan.housekeeper.data.event.GetSummaryEvent;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.ui.report.IShowStoreView;
import com.bramevan.housekeeper.module.ui.report.ReportPresenter;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseFragmentActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(ReportPresenter.class)
public class VipActivity extends BaseFragmentActivity<ReportPresenter> implements IShowStoreView {

    protected TextView tvStoreChoice;

    private View rlSituation;
    private View rlAnalysis;
    /**
     * Index of the store last chosen in the dialog, used as the dialog's start position next time;
     * it starts at 0.
     */
    private int selectPosition = 0;
    /**
     * Numeric id of the store now shown, parsed from Stores.mID; mID must be a decimal integer
     * string or Integer.parseInt throws NumberFormatException.
     */
    private int mGroupId;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    private VipSummaryPageFragment mVipSituationPageFragment;
    private VipAnalysisPageFragment mVipAnalysisPageFragment;


    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle(R.string.vip_title);
    }


    @Override
    protected void initView() {
        tvStoreChoice = findView(R.id.tvStoreChoice);
        rlSituation = findView(R.id.rlSituation);
        rlAnalysis = findView(R.id.rlAnalysis);
        // Retry shows the loading page again and requests the store list again, the same path as
        // initData.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(
                getBaseContentView(), new SimpleLoadingAndRetryListener() {
                    @Override
                    public void onRetryClickListener() {
                        mLoadingAndRetryManager.showLoadingPage();
                        getPresenter().getStoreData();
                    }
                });
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().getStoreData();
    }

    @Override
    protected void setListener() {
        // The summary tab ignores clicks until showContentData has built
        // mVipSituationPageFragment; the tab is marked selected before the fragment is switched.
        ClickView(rlSituation).filter((v) -> mVipSituationPageFragment != null).doOnNext((v) -> setTabSelect(rlSituation)).subscribe((v) -> switchFragment(mVipSituationPageFragment));
        ClickView(rlAnalysis).doOnNext((v) -> setTabSelect(rlAnalysis)).subscribe((v) -> {
            // Built lazily with the id current at first click; later store changes reach this
            // instance through GetAnalysisEvent instead of a new instance.
            if (mVipAnalysisPageFragment == null){
                mVipAnalysisPageFragment  = VipAnalysisPageFragment.newInstance(mGroupId);
            }
            switchFragment(mVipAnalysisPageFragment);
        });
        ClickView(tvStoreChoice).subscribe((v) -> getPresenter().showStoreDialog());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    /**
     * Clears both tabs first so exactly one ends up selected.
     */
    private void setTabSelect(View view) {
        rlSituation.setSelected(false);
        rlAnalysis.setSelected(false);
        view.setSelected(true);
    }


    @Override
    public void showStoresDialog(final List<Stores> stores) {
        List<String> storesName = new ArrayList<>();//门店名字
        for (Stores bean : stores) {
            storesName.add(bean.mName);
        }
        // The lambda parameter shadows the field of the same name, so the field is written through
        // this to remember the choice.
        WheelDialog.show(this, "请选择门店", storesName, selectPosition, selectPosition -> {
            mGroupId = Integer.parseInt(stores.get(selectPosition).mID);
            this.selectPosition = selectPosition;
            tvStoreChoice.setText(stores.get(selectPosition).mName);
            // Each event carries the chosen store's id, the same value just stored in mGroupId.
            EventBus.getDefault().post(new GetSummaryEvent(Integer.parseInt(stores.get(selectPosition).mID)));
            EventBus.getDefault().post(new GetAnalysisEvent(Integer.parseInt(stores.get(selectPosition).mID)));
        });
    }

    @Override
    public void showContentData(Stores store) {
        // Receives the store to show first. It clears the loading page, adds the drop-down arrow
        // to the picker and replaces the summary fragment with a new one for this id.
        mGroupId = Integer.parseInt(store.mID);
        mLoadingAndRetryManager.showLoadingContent();
        tvStoreChoice.setText(store.mName);
        tvStoreChoice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.business_narrow_down), null);

        //这里底部的经营状况是fragment
        mVipSituationPageFragment = VipSummaryPageFragment.newInstance(mGroupId);
        switchFragment(mVipSituationPageFragment);
        setTabSelect(rlSituation);

    }

    @Override
    public void showErrorPage(ErrorThrowable throwable) {
        // Response.NO_DATA shows the empty page; any other code shows the retry page with the code
        // and message.
        if (throwable.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(throwable.code, throwable.msg);
        }
    }
}
