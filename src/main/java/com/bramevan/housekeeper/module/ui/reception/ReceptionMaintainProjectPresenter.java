/*
 * Backs ReceptionMaintainProjectFragment. It loads maintenance records grouped by project, using
 * the customer, current mileage, car model and remind flag stored through the setters.
 * saveMaintain fetches the default account info and stamps it onto every bill describe in the
 * ReceptionManager singleton. It then returns to ReceptionActivity and closes the current
 * activity.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillDescribe;
import com.bramevan.housekeeper.data.model.MaintainRecordProject;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionMaintainProjectPresenter extends BaseListPresenter<MaintainRecordProject, ReceptionMaintainProjectFragment> {

    private int mCustomerId;
    private int mCurMileage;
    private int mCarModelId;
    private int mOnlyShowRemind;

    @Override
    public Observable<Response<List<MaintainRecordProject>>> getListData(int pageNum) {
        // All four stored fields form the query, and the page number is not used.
        return DataManager.getInstance().keepRecordGroupByProject(mCustomerId, mCurMileage, mCarModelId, mOnlyShowRemind);
    }

    public void saveMaintain() {
        // deliverFirst passes on only the first emitted item, and only once a view is attached.
        // split then hands the success handler the fragment and the account info together, while
        // failures go to handleError.
        add(DataManager.getInstance().getDefaultAcInfo()
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((fragment, acInfo) -> {
                    // The loading dialog is closed only on this success path; the error path is
                    // left to handleError.
                    fragment.closeLoadingDialog();

                    //设置默认科目和核算分类
                    for (BillDescribe describe : getBillDescribes()) {
                        describe.mAccount = acInfo.mAccountId;
                        describe.mAccountName = acInfo.mAccountName;
                        describe.mAssortment = acInfo.mAssortmentId;
                        describe.mAssortmentName = acInfo.mAssortmentName;
                        // Marks each entry as newly inserted alongside the default account and
                        // assortment values.
                        describe.mEditState = "inserted";
                    }

                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ReceptionActivity to the front
                    // and removes the activities above it. The host activity is then finished
                    // explicitly.
                    LaunchUtil.launchActivityWithFlag(fragment.getContext(), ReceptionActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                    fragment.getActivity().finish();
                }, handleError())));
    }

    public List<BillDescribe> getBillDescribes() {
        return ReceptionManager.getInstance().getBillDescribes();
    }

    public void setCustomerId(int customerId) {
        this.mCustomerId = customerId;
    }

    public void setCurMileage(int curMileage) {
        this.mCurMileage = curMileage;
    }

    public void setCarModelId(int carModelId) {
        this.mCarModelId = carModelId;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public int getCarModelId() {
        return mCarModelId;
    }

    public int getCurMileage() {
        return mCurMileage;
    }

    public void setOnlyShowRemind(int onlyShowRemind) {
        mOnlyShowRemind = onlyShowRemind;
    }
}
