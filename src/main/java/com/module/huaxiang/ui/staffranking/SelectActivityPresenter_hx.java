/*
 * Presenter bound to SelectActivityActivity_hx; its onCreate only defers to BasePresenter's own
 * handling.
 */
package com.module.huaxiang.ui.staffranking;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class SelectActivityPresenter_hx extends BasePresenter<SelectActivityActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
