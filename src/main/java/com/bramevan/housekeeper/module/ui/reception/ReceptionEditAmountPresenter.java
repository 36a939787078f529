/*
 * Keeps the pay info and the order total for the edit-amount screen and shows them once the view
 * is attached.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.model.OrderPayInfo;
import com.zt.baseapp.module.base.BasePresenter;

public class ReceptionEditAmountPresenter extends BasePresenter<ReceptionEditAmountActivity> {
    private OrderPayInfo mOrderPayInfo;
    private double totalPayAmount;

    public double getTotalPayAmount() {
        return totalPayAmount;
    }

    public void setTotalPayAmount(double totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    @Override
    public void takeView(ReceptionEditAmountActivity view) {
        super.takeView(view);
        // Runs when the view attaches, so setOrderPayInfo must already have been called.
        view.showPayInfo(mOrderPayInfo);
    }

    public OrderPayInfo getOrderPayInfo() {
        return mOrderPayInfo;
    }

    public void setOrderPayInfo(OrderPayInfo orderPayInfo) {
        mOrderPayInfo = orderPayInfo;
    }

    /**
     * The cap for card input is the smaller of balance and total: balance 50 and total 30 give 30.
     */
    public double getMaxCardPayInput() {
        return mOrderPayInfo.mAmount > getTotalPayAmount() ? getTotalPayAmount() : mOrderPayInfo.mAmount;
    }
}
