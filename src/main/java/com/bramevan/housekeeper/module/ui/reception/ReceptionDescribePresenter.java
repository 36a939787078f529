/*
 * Builds a new bill description from the typed text and the server's default account and category.
 * It appends the description to ReceptionManager's shared list and then tells the activity which
 * save mode finished.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.zt.baseapp.module.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionDescribePresenter extends BasePresenter<ReceptionDescribeActivity> {

    /**
     * A local counter that starts at 0 for each presenter instance. The first save gets id 0, the
     * next 1, and a new screen starts from 0 again.
     */
    private int id = 0;

    public void saveDescribe(String content, boolean isSave) {

        add(DataManager.getInstance().getDefaultAcInfo()
                .map(defaultAcInfo -> {
                    BillDescribe describe = new BillDescribe();
                    describe.mID = id++;
                    describe.mContent = content;
                    describe.mAccount = defaultAcInfo.mAccountId;
                    describe.mAccountName = defaultAcInfo.mAccountName;
                    describe.mAssortment = defaultAcInfo.mAssortmentId;
                    describe.mAssortmentName = defaultAcInfo.mAssortmentName;
                    // Marks the entry as newly created for whatever later reads the bill's
                    // description list.
                    describe.mEditState = "inserted";
                    ReceptionManager.getInstance().getBillDescribes().add(describe);
                    return defaultAcInfo;
                })
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, data) -> {
                    // The emitted defaultAcInfo is ignored; only the mode flag reaches the
                    // activity.
                    activity.saveSuccess(isSave);
                }, handleError())));
    }
}
