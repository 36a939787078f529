package com.zt.baseapp.module.loading;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * Callbacks of a {@link LoadingAndRetryManager}: the retry action and the look of the empty page.
 */
public interface OnLoadingAndRetryListener {

    /**
     * The retry button of the retry page was tapped.
     */
    void onRetryClickListener();

    /**
     * Layout shown when there is no data.
     */
    @LayoutRes
    int generateEmptyLayoutId();

    /**
     * Called once, after the empty page is inflated, to fill it and wire its views.
     */
    void setEmptyEvent(View emptyView);
}
