/*
 * Hands the car model id and the optional y-model id from the intent to the presenter, then shows
 * the loading page and asks the presenter for the configuration. The presenter answers through
 * showConfig or showError. These switch the loading manager that wraps the list between its
 * content, empty and retry pages, and retry repeats the same request. Rows come from one shared
 * layout whose section title shows only where the section changes.
 */
package com.bramevan.housekeeper.module.ui.identify;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Config;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * A car model's configuration as name/value rows, each section opened by its title.
 */
@RequiresPresenter(CarConfigPresenter.class)
public class CarConfigActivity extends BaseActivity<CarConfigPresenter> {
    private static final String KEY_CAR_MODEL_ID = "carModelId";
    private static final String KEY_Y_MODEL_ID = "yModelId";

    private RecyclerView rvConfig;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    public static Bundle buildBundle(int carModelId) {
        // -1 marks the y-model id as absent. The presenter treats -1 as a request to fetch the
        // configuration by the model id alone.
        return buildBundle(carModelId, -1);
    }

    public static Bundle buildBundle(int carModelId, int yModelId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CAR_MODEL_ID, carModelId);
        bundle.putInt(KEY_Y_MODEL_ID, yModelId);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing car model id falls back to 0, and a missing y-model id falls back to -1, the
        // value for a model-only request.
        getPresenter().setCarModel(getIntent().getIntExtra(KEY_CAR_MODEL_ID, 0),
                getIntent().getIntExtra(KEY_Y_MODEL_ID, -1));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle("配置详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_config;
    }

    @Override
    protected void initView() {
        rvConfig = findView(R.id.rvConfig);
        rvConfig.setLayoutManager(new LinearLayoutManager(this));
        // The manager wraps rvConfig with its loading, empty and retry pages. A retry tap shows
        // the loading page again before it repeats the request.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(rvConfig, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().requestConfig();
            }
        });
    }

    @Override
    protected void initData() {
        mLoadingAndRetryManager.showLoadingPage();
        getPresenter().requestConfig();
    }

    @Override
    protected void setListener() {
        // Nothing to tap besides retry, which the loading manager wires.
    }

    public void showConfig(List<Config> configs) {
        // A null or empty answer shows the empty page instead of a blank list.
        if (configs == null || configs.isEmpty()) {
            mLoadingAndRetryManager.showLoadingEmpty();
            return;
        }
        mLoadingAndRetryManager.showLoadingContent();
        // A new adapter is built on each answer. convert reads the configs list it captures, so it
        // can compare each row with the one before it.
        rvConfig.setAdapter(new CommonAdapter<Config>(this, R.layout.item_carconfig, configs) {
            @Override
            protected void convert(ViewHolder holder, Config item, int position) {
                // A title opens each run of rows of the same section.
                holder.setVisible(R.id.tvTitle, position == 0
                        || !TextUtils.equals(item.mGroup, configs.get(position - 1).mGroup));
                // The title text is set on every row, whether shown or not. With groups A, A, B
                // the title shows on rows 0 and 2 only.
                holder.setText(R.id.tvTitle, item.mGroup);
                holder.setText(R.id.tvName, item.mKey);
                holder.setText(R.id.tvValue, item.mVal);
            }
        });
    }

    @Override
    public void showError(Throwable throwable) {
        ErrorThrowable error = ErrorThrowable.getErrorThrowable(throwable);
        // The NO_DATA code counts as an empty result, not a failure. Any other error shows the
        // retry page with its code and message.
        if (error.code == Response.NO_DATA) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(error.code, error.msg);
        }
    }
}
