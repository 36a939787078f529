/*
 * Presenter bound to WithdrawDetailActivity_hx; its onCreate only defers to BasePresenter's own
 * handling.
 */
package com.module.huaxiang.ui.staffranking;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class WithdrawDetailPresenter_hx extends BasePresenter<WithdrawDetailActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
