/*
 * Presenter bound to StaffRankingActivity_hx; its onCreate only defers to BasePresenter's own
 * handling.
 */
package com.module.huaxiang.ui.staffranking;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class StaffRankingPresenter_hx extends BasePresenter<StaffRankingActivity_hx> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
