package com.zt.baseapp.module.base;

import android.view.WindowManager;

import nucleus.presenter.Presenter;

/**
 * Base of the form and chat screens: the window shrinks to make room for the soft keyboard, and
 * the keyboard does not open by itself when the screen starts.
 */
public abstract class BaseSoftActivity<P extends Presenter> extends BaseActivity<P> {

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
