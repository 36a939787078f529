/*
 * Saves the edited cover and video URL of a coupon set. The activity fills in the detail, set ID,
 * local image path and video URL through the setters. saveModify starts the REQUEST_MODIFY chain,
 * which resolves the user ID and uploads a new image if one was chosen. It then submits the change
 * on an io thread and, on success, shows the server message and closes the activity.
 */
package com.bramevan.housekeeper.module.ui.qrcode;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.CouponSetDetail;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyQRCodeModifyPresenter extends BasePresenter<MyQRCodeModifyActivity> {
    private CouponSetDetail mCouponSetDetail;
    private String mImageUrl, mVideoUrl;
    private int mCouponSetId;

    private static final int REQUEST_MODIFY = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirstPro(REQUEST_MODIFY, () ->
                        UserManager.getInstance().getLoginInfoObservable()
                                .map(loginInfo -> Integer.parseInt(loginInfo.getDecryptUserID()))
                                .flatMap(userId -> {
                                    // An empty mImageUrl means no new image was picked, so the
                                    // detail's existing server path is kept and nothing is
                                    // uploaded.
                                    if (TextUtils.isEmpty(mImageUrl)) {
                                        return Observable.just(mCouponSetDetail.mImageUrl)
                                                .doOnNext(string -> this.mImageUrl = string)
                                                .map(url -> userId);
                                    }
                                    // A non-empty value is a local crop path. It is uploaded and
                                    // replaced by the first returned file URL, which is the value
                                    // the modify call sends.
                                    return DataManager.getInstance().uploadFile(new File[]{new File(mImageUrl)})
                                            .map(fileBeans -> fileBeans.get(0).mFileUrl)
                                            .doOnNext(string -> this.mImageUrl = string)
                                            .map(url -> userId);

                                })
                                .flatMap(userId ->
                                        DataManager.getInstance().modifyCouponScanSet(mCouponSetDetail.mScanSetID, mCouponSetId, userId, mImageUrl, mVideoUrl))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                , (activity, voidResponse) -> {
                    ToastUtil.showToast(voidResponse.msg);
                    activity.finish();
                });
    }

    public void setCouponSetDetail(CouponSetDetail detail) {
        this.mCouponSetDetail = detail;
    }

    public CouponSetDetail getCouponSetDetail() {
        return mCouponSetDetail;
    }

    public void setImageUrl(String image) {
        this.mImageUrl = image;
    }

    public void setVideoUrl(String video){
        this.mVideoUrl=video;
    }

    public void setCouponSetId(int couponSetId){
        this.mCouponSetId=couponSetId;
    }

    public void saveModify(){
        start(REQUEST_MODIFY);
    }
}
