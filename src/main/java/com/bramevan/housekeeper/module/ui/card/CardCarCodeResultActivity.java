/*
 * Car-code result screen reused in the card flow, with the quick-bill button hidden after the
 * parent builds its views.
 */
package com.bramevan.housekeeper.module.ui.card;

import android.view.View;

import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeResultActivity;

/**
 * 车码识别结果
 */
public class CardCarCodeResultActivity extends CarCodeResultActivity {


    @Override
    protected void initView() {
        super.initView();

        btnQuickBill.setVisibility(View.GONE);
    }

}
