/*
 * Holds the BillDescribe being edited. Its setters change that object in place, so the activity
 * can return it as it stands. Two requests load the category and account lists on demand and pass
 * each to the matching dialog in the activity. Failures go to handleError. The order id is read
 * from the bill currently held by ReceptionManager.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.RepairAccount;
import com.bramevan.housekeeper.data.model.RepairAssortment;
import com.zt.baseapp.module.base.BasePresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionDescribeDetailPresenter extends BasePresenter<ReceptionDescribeDetailActivity> {

    /**
     * Request ids only need to be distinct within this presenter.
     */
    private final int REQUEST_ASSORTMENT = 2;

    private final int REQUEST_ACCOUNT = 3;

    private BillDescribe mBillDescribe;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_ASSORTMENT, () -> DataManager.getInstance().getAssortmentList()
                , (activity, data) -> activity.showAssortmentDialog(data)
                , handleError());

        restartableFirst(REQUEST_ACCOUNT, () -> DataManager.getInstance().getAccountList()
                , (activity, data) -> activity.showAccountDialog(data)
                , handleError());
    }

    public void setBillDescribe(BillDescribe mBillDescribe) {
        this.mBillDescribe = mBillDescribe;

        // Wrapping the object in an Observable with deliverFirst delays showDetail until a view is
        // attached, so getExtra can call this early.
        Observable.just(mBillDescribe)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, data) -> {
                    activity.showDetail(data);
                }));
    }

    public String getOrderId() {
        return ReceptionManager.getInstance().getBillInfo().mOrderid;
    }

    public void showAssortment() {
        start(REQUEST_ASSORTMENT);
    }

    public void showAccount() {
        start(REQUEST_ACCOUNT);
    }

    /**
     * setBillDescribe must run first. Until it does, this method, setAccount and setContent throw
     * NullPointerException.
     */
    public void setAssortment(RepairAssortment assortment) {
        mBillDescribe.mAssortment = assortment.mId;
        mBillDescribe.mAssortmentName = assortment.mText;
    }

    public void setAccount(RepairAccount account) {
        mBillDescribe.mAccount = account.mId;
        mBillDescribe.mAccountName = account.mText;
    }

    public BillDescribe getBillDescribe() {
        return mBillDescribe;
    }

    public void setContent(String content) {
        mBillDescribe.mContent = content;
    }
}
