/*
 * Presenter for the card payment screens that owns the one CardPayParams and the selected
 * customer, both filled in by CardBaseActivity. Network lookups go through DataManager. Each
 * result is delivered once to the view via deliverFirst and split, with errors sent to
 * handleError, and each subscription is kept with add. launchAccount chains an optional
 * duplicate-code check, a signature upload and the move to CardAccountActivity.
 */
package com.bramevan.housekeeper.module.ui.card;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.CardOrPackage;
import com.bramevan.housekeeper.data.model.CardPayParams;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.Supper;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;
import java.util.List;

import rx.Observable;

public class CardBasePresenter extends BasePresenter<CardBaseActivity> {

    private BillCustomerInfo mBillCustomerInfo;     //开单客户信息
    private CardPayParams mCardPayParams;

    public CardBasePresenter() {
        // Made once per presenter, so every screen input edits this same object.
        mCardPayParams = new CardPayParams();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The order ID is the current time formatted down to fractions of a second.
        mCardPayParams.setOrderId(TimeUtils.getNowTimeString("yyyyMMddHHmmssSS"));
    }

    public void setBillCustomerInfo(BillCustomerInfo info) {
        // Reads info.mCustomerID at once, so callers must pass a non-null info.
        getCardPayParams().setCustomerId(info.mCustomerID);
        mBillCustomerInfo = info;
    }

    public CardPayParams getCardPayParams() {
        return mCardPayParams;
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return mBillCustomerInfo;
    }

    /**
     * Builds the chat target from the loaded customer; it needs getBillCustomerInfo to be
     * non-null, which the WeChat click filter ensures.
     */
    public Conversation getConversation() {
        Conversation conversation = new Conversation();
        conversation.mUserName = getBillCustomerInfo().mCustName;
        conversation.mUserNickName = getBillCustomerInfo().mNickName;
        conversation.mCustomerId = getBillCustomerInfo().mCustomerID;
        conversation.mUserCarNO = getBillCustomerInfo().mCarCode;
        conversation.mUserAvatar = getBillCustomerInfo().mHeadImgUrl;
        return conversation;
    }

    //根据客户ID获取客户信息
    public void getBillCustomerInfoById(int id) {

        // On success the activity's showBillCustomerInfo receives the fetched info.
        add(DataManager.getInstance().getBillCustomerInfo(id)
                .compose(deliverFirst())
                .subscribe(split(CardBaseActivity::showBillCustomerInfo, handleError())));
    }

    public Observable<List<Supper>> getSupperList() {
        return DataManager.getInstance().getCardSupperList();
    }

    //获取会员卡&套餐列表
    public Observable<List<CardOrPackage>> getCardOrPackageList(int kind) {
        return DataManager.getInstance().getCardOrPackageList(kind);
    }

    public void getPackagePrice(int id) {

        add(DataManager.getInstance().getPackagePrice(id)
                .compose(deliverFirst())
                .subscribe(split((activity, o) ->
                        activity.showPackagePrice(NumberUtils.priceFormat(o.mPrice)), handleError())));
    }

    //获取新建卡号
    public void getCreateCode(String cardId) {
        add(DataManager.getInstance().getCreateCode(cardId)
                .compose(deliverFirst())
                .subscribe(split((activity, o) ->
                        activity.showCardCode(o.mCode), handleError())));
    }

    //校验卡号是否重复，上传签名后进入结账
    public void launchAccount(boolean isJudge) {

        // With isJudge true the card code is checked on the server first; if it already exists,
        // the chain fails with an error carrying that message and no later step runs. With isJudge
        // false the check is skipped.
        add(Observable.just(isJudge).flatMap(isJudge1 -> {

            if (isJudge1) {
                return DataManager.getInstance().judgingCodeRepeat(mCardPayParams.getCode()).flatMap(flag -> {

                     if (flag) {
                         return Observable.error(new ErrorThrowable(-1, "已存在相同的卡号"));
                     }
                    return Observable.just(true);
                });
            } else {
                return Observable.just(false);
            }
        }).flatMap(aBoolean -> Observable.just(mCardPayParams.getSignatureUrl())).flatMap(filePath -> {

            //重新上传签名
            if (!TextUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath)) {

                // A path naming an existing local file is uploaded, and the URL of the first
                // returned file replaces it. An empty value, or one that is not an existing file
                // (for example an earlier uploaded URL), passes through unchanged.
                return DataManager.getInstance().uploadFile(new File[]{new File(filePath)}).map(fileBeen -> fileBeen.get(0).mFileUrl);
            } else {
                return Observable.just(filePath);
            }
        }).compose(deliverFirst()).subscribe(split((activity, o) -> {
            // The signature is stored back before the launch, so the bundled params carry the
            // uploaded URL.
            mCardPayParams.setSignatureUrl(o);
            activity.closeLoadingDialog();
            LaunchUtil.launchActivity(activity, CardAccountActivity.class, CardAccountActivity.buildBundle(getCardPayParams()));
        }, handleError())));
    }

}
