/*
 * Shows shareholder dividend summaries for a store, with one page per period. On start it asks the
 * presenter for store data; showContentData then builds three summary fragments for the given
 * store, and choosing another store in the wheel dialog pushes its id into every fragment, each of
 * which refetches its own summary. Load errors switch to an empty page or a retry page that
 * repeats the store request.
 */
package com.bramevan.housekeeper.module.ui.holder;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Stores;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.ui.HelpVideoActivity;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.report.IShowStoreView;
import com.bramevan.housekeeper.module.ui.report.ReportPresenter;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * describe: 股东分红
 */
@RequiresPresenter(ReportPresenter.class)
public class HolderActivity extends BaseActivity<ReportPresenter> implements IShowStoreView {
    /**
     * Wheel index of the chosen store, so the dialog opens on the last choice; starts at the first
     * store.
     */
    private int selectPosition = 0;
    private TabLayout mTabLayout;
    private ViewPager vpContent;
    private TextView tvStoreChoice;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    /**
     * Null until showContentData runs; refreshStore skips work until then.
     */
    private HolderSummaryFragment[] mFragments;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("股东分红");
    }

    @Override
    protected void initView() {
        mTabLayout = findView(R.id.tabLayout);
        vpContent = findView(R.id.vpContent);
        tvStoreChoice = findView(R.id.tvStoreChoice);

        mLoadingAndRetryManager =
                LoadingAndRetryManager.generate(getBaseContentView(), new SimpleLoadingAndRetryListener() {
                    @Override
                    public void onRetryClickListener() {
                        // Shows the loading page again before the retried request, so the retry
                        // page does not stay up while it runs.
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
        ClickView(R.id.tvStoreChoice)
                .subscribe(v -> getPresenter().showStoreDialog());

        ClickView(R.id.tvHelp)
                .subscribe(v -> HelpVideoActivity.start(this, MenuEnum.HOLDER));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_holder;
    }

    @Override
    public void showStoresDialog(List<Stores> stores) {
        // Names are added in the same order as stores, so the wheel's index maps straight back
        // into stores.
        List<String> list = new ArrayList<>();
        for(Stores data : stores){
            list.add(data.mName);
        }
        WheelDialog.show(this, "请选择门店", list, selectPosition, index -> {
            // Picking index 2, for example, keeps 2 for the next opening, shows that store's name
            // and reloads every page with stores.get(2).mID.
            selectPosition = index;
            tvStoreChoice.setText(stores.get(index).mName);
            refreshStore(stores.get(index).mID);
        });
    }

    private void refreshStore(String id){
        if(mFragments == null) return;
        for(HolderSummaryFragment item : mFragments){
            item.refreshStoreId(id);
        }
    }

    @Override
    public void showContentData(Stores store) {
        mLoadingAndRetryManager.showLoadingContent();

        tvStoreChoice.setText(store.mName);
        tvStoreChoice.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.business_narrow_down), null);

        // Pages pass time types 1, 2 and 3, matched by position to the titles below; the store id
        // must parse as an int or parseInt throws.
        mFragments = new HolderSummaryFragment[] {
                HolderSummaryFragment.newInstance(Integer.parseInt(store.mID), 1),
                HolderSummaryFragment.newInstance(Integer.parseInt(store.mID), 2),
                HolderSummaryFragment.newInstance(Integer.parseInt(store.mID), 3)
        };

        String[] titles = new String[]{"今日", "本月", "本年"};
        // A limit of 3 keeps every page alive, so none is destroyed while switching tabs.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        mTabLayout.setupWithViewPager(vpContent);
        // Opens on the second page, under the second title.
        vpContent.setCurrentItem(1);
    }

    @Override
    public void showErrorPage(ErrorThrowable e) {
        // A NO_DATA code means an empty result rather than a failure, so no retry button is
        // offered.
        if (e.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(e.code, e.msg);
        }
    }
}
