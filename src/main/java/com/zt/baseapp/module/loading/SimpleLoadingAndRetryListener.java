package com.zt.baseapp.module.loading;

import android.view.View;

import com.zt.baseapp.R;

/**
 * Listener with the base empty page; tapping that page retries as well. Only the retry action is
 * left to the caller.
 */
public abstract class SimpleLoadingAndRetryListener implements OnLoadingAndRetryListener {

    @Override
    public int generateEmptyLayoutId() {
        return R.layout.base_loading_empty;
    }

    @Override
    public void setEmptyEvent(View emptyView) {
        emptyView.setOnClickListener(v -> onRetryClickListener());
    }
}
