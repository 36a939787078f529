/*
 * Loads the detail for one coupon set on behalf of MyQRCodeDetailActivity and keeps it for that
 * activity's click handlers. The request is registered in onCreate and started in onTakeView. It
 * turns the logged-in user's decrypted ID into an int, fetches the set's detail list, stores the
 * first element and delivers it to showDetail.
 */
package com.bramevan.housekeeper.module.ui.qrcode;

import android.os.Bundle;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.CouponSetDetail;
import com.bramevan.housekeeper.data.model.LoginInfo;
import com.zt.baseapp.module.base.BasePresenter;

public class MyQRCodeDetailPresenter extends BasePresenter<MyQRCodeDetailActivity> {
    private final int REQUEST_DETAIL = 1;

    private CouponSetDetail mCouponSetDetail;
    private int mCouponSetId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_DETAIL, () -> {
            return UserManager.getInstance().getLoginInfoObservable()
                    .map(LoginInfo::getDecryptUserID)
                    .flatMap(userId -> DataManager.getInstance().getCouponSetDetail(Integer.parseInt(userId), mCouponSetId))
                    .filter(couponSetList -> couponSetList.mList != null && couponSetList.mList.size() != 0)
                    .map(couponSetList -> couponSetList.mList.get(0))
                    .doOnNext(bean -> this.mCouponSetDetail = bean);
        }, (activity, bean) -> {
            activity.showDetail(bean);
        }, handleError());
    }

    public CouponSetDetail getCouponSetDetail() {
        return mCouponSetDetail;
    }

    public void setCouponSetId(int couponSetId) {
        this.mCouponSetId = couponSetId;
    }

    public int getCouponSetId() {
        return mCouponSetId;
    }

    @Override
    protected void onTakeView(MyQRCodeDetailActivity activity) {
        super.onTakeView(activity);
        // Runs on every onTakeView call, so the detail is fetched again each time a view is taken.
        start(REQUEST_DETAIL);
    }
}
