/*
 * Shows a selectable list of base records (units, suppliers or buyers, depending on the kind
 * passed in) and returns the tapped record to the caller as an activity result. The activity reads
 * the kind from its intent and hands it to ReceptionBaseFieldPresenter, which picks the title and
 * the data source. The presenter fills its shared bfs list and calls back into the IListView
 * methods here, which switch between the loading, empty, retry and content pages. The adapter is
 * built over that same bfs list, so redrawing it only needs notifyDataSetChanged.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.BaseField;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.IListView;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionBaseFieldPresenter.class)
public class ReceptionBaseFieldActivity extends BaseActivity<ReceptionBaseFieldPresenter> implements IListView<BaseField> {
    /**
     * Intent key for the kind; buildBundle writes it and getExtra reads it, so both must use this
     * same key.
     */
    private final static String KIND = "Kind";

    private PtrFrameLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private CommonAdapter<BaseField> adapter;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    /**
     * Callers start the screen with this bundle as intent extras; kind 2 lists suppliers, 3 lists
     * buyers, and any other value lists units.
     */
    public static Bundle buildBundle(int kind) {
        Bundle bundle = new Bundle();
        bundle.putInt(KIND, kind);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing extra falls back to 1, which the presenter treats as the unit list; the kind
        // must be set here before the title or the request read it.
        getPresenter().setKind(getIntent().getIntExtra(KIND, 1));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle(getPresenter().getTitle());
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        mRecyclerView = findView(R.id.groupRecycle);
        refreshLayout.setEnabled(false);
        // Retry re-shows the loading page and reissues the request for the current kind.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(refreshLayout, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                showLoadingPage();
                getPresenter().requestData();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.getItemAnimator().setAddDuration(100);
        mRecyclerView.getItemAnimator().setRemoveDuration(100);
        mRecyclerView.getItemAnimator().setMoveDuration(200);
        mRecyclerView.getItemAnimator().setChangeDuration(100);
    }

    @Override
    protected void initData() {
        showLoadingPage();
        getPresenter().requestData();
        // The adapter is given the presenter's bfs list, and showListItems relies on this by only
        // notifying the adapter instead of handing it new data.
        adapter = new CommonAdapter<BaseField>(this, R.layout.item_base_field, getPresenter().bfs) {
            @Override
            protected void convert(ViewHolder holder, final BaseField field, int position) {
                // The label shows mName when it is set and mRealName otherwise; an empty but
                // non-null mName still wins.
                if (field.mName != null) {
                    holder.setText(R.id.tvName, field.mName);
                } else {
                    holder.setText(R.id.tvName, field.mRealName);
                }
                holder.getConvertView().setOnClickListener(view->{
                    // Tapping a row returns id, name and realName to the caller and closes the
                    // screen; id is parsed from the string mID, so a non-numeric mID throws
                    // NumberFormatException here.
                    setResult(RESULT_OK,new Intent().putExtra("id",Integer.parseInt(field.mID)).putExtra("name",field.mName).putExtra("realName",field.mRealName));
                    finish();
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().requestData();
            }
        });
    }

    @Override
    public void showListItems(boolean isRefresh, List<BaseField> list) {
        // The list argument is not read, because bfs already holds the data; this shows the
        // content page and redraws the adapter.
        showLoadingContent();
        adapter.notifyDataSetChanged();
        // Stops the pull indicator only while one is running, so initial loads do not call
        // refreshComplete.
        if (isRefresh && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void showLoadMoreState(int code, String msg) {

    }

    @Override
    public void showLoadingPage() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingPage();
        }
    }

    @Override
    public void showLoadingRetry(int code, String msg) {
        // An error must also end a running pull-to-refresh, otherwise the indicator would keep
        // spinning behind the retry page.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingRetry(code, msg);
        }
    }

    @Override
    public void showLoadingEmpty() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingEmpty();
        }
    }


    @Override
    public void showLoadingContent() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingContent();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.group_recycle_listview;
    }

}
