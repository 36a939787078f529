package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builds the title bar view a {@link TitleBarBuilder} describes. Without a configured kind there
 * is no view.
 */
public class BaseTitleBar {
    private ViewGroup mTitleBarView;
    private TitleBarBuilder mBuilder;

    /**
     * Builds the view anew from the builder; attaching again after changing the builder gives a
     * new view (the old one is not changed).
     */
    public void attach(Activity activity, TitleBarBuilder builder) {
        mBuilder = builder;
        ITitleBar titleBar = builder.titleBar;
        if (titleBar == null) {
            return;
        }
        // A throwaway parent gives the root its layout params from the layout file.
        mTitleBarView = (ViewGroup) LayoutInflater.from(activity)
                .inflate(titleBar.getTitleLayout(), new FrameLayout(activity), false);
        titleBar.initTitleView(activity, mTitleBarView, builder);
    }

    /**
     * @return the builder last attached
     */
    public TitleBarBuilder getTitleBarBuild() {
        return mBuilder;
    }

    /**
     * @return the title bar, or null when none was configured
     */
    public ViewGroup getTitleBarView() {
        return mTitleBarView;
    }
}
