package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

/**
 * One kind of title bar: its layout, and how the builder's settings are applied to it.
 */
public interface ITitleBar {

    @LayoutRes
    int getTitleLayout();

    /**
     * @param view the inflated {@link #getTitleLayout()}
     */
    void initTitleView(Activity activity, ViewGroup view, TitleBarBuilder builder);
}
