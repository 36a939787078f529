package com.zt.baseapp.module.base;

import android.support.annotation.ColorRes;

import com.zt.baseapp.R;

/**
 * How a screen lays itself out against the status bar, and the status bar's colour.
 */
public class StatusBarValue {

    public enum LayoutMode {
        /** The content starts at the top of the screen, under a see-through status bar. */
        FULLSCREEN,
        /** The content starts below the status bar; the screen brings its own title bar. */
        BELOW_STATE_BAR,
        /** The content starts below the status bar and the title bar built by the base class. */
        BELOW_TITLE_BAR
    }

    LayoutMode layoutMode = LayoutMode.BELOW_TITLE_BAR;
    /** 0 until set: FULLSCREEN then keeps the status bar transparent, the others use colorPrimary. */
    @ColorRes
    int statusBarColor;

    public StatusBarValue setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
        return this;
    }

    public StatusBarValue setStatusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public LayoutMode getLayoutMode() {
        return layoutMode;
    }

    @ColorRes
    public int getStatusBarColor() {
        if (statusBarColor != 0) {
            return statusBarColor;
        }
        return layoutMode == LayoutMode.FULLSCREEN ? android.R.color.transparent : R.color.colorPrimary;
    }
}
