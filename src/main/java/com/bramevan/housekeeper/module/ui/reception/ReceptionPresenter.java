/*
 * Drives the vehicle reception screen by registering each server request under a numeric id in
 * onCreate; the public methods then fire those requests with start(id) and hand the results to
 * ReceptionActivity. The bill and customer being edited live in the ReceptionManager singleton, so
 * the setters here write straight into that shared BillInfo. The order detail request reads
 * mOrderId, which getPendingOrderDetail sets just before starting it. Saving runs only after a
 * customer check, and a successful save calls newInstance on the manager and opens the pending
 * order list.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.BillFileBean;
import com.bramevan.housekeeper.data.model.BillInfo;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.data.model.MustInput;
import com.bramevan.housekeeper.data.model.OldPart;
import com.bramevan.housekeeper.data.model.WashCondition;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceptionPresenter extends BasePresenter<ReceptionActivity>{

    /**
     * Request ids shared by the restartableFirst registrations and the start calls; each must stay
     * distinct so start launches the intended request.
     */
    private final int REQUEST_OLD_PARTS = 1;
    private final int REQUEST_WASH_CONDITION = 2;
    private final int REQUEST_SAVE = 3;
    private final int REQUEST_ORDER = 4;
    private final int REQUEST_ORDER_DETAIL = 5;
    private final int REQUEST_INIT_PERMISSION = 6;
    private static final int REQUEST_INIT_CHOICEDATA = 7;

    /**
     * Order id for the detail request, written by getPendingOrderDetail before start because the
     * request factory reads it when it runs.
     */
    private String mOrderId;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Empty lists are filtered out, so nothing is emitted and no dialog opens when the server
        // returns no wash conditions.
        restartableFirst(REQUEST_WASH_CONDITION,
                        () -> DataManager.getInstance().getCarWash()
                                .filter(response -> !response.isListEmpty())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                , (activity, response) -> activity.showWashConditionDialog(response.data)
                , handleError());

        restartableFirst(REQUEST_OLD_PARTS,
                        () -> DataManager.getInstance().getOldParts()
                                .filter(response -> !response.isListEmpty())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                , (activity, response) -> activity.showOldPartsDialog(response.data)
                , handleError());

        // Pairs the first wash condition with the first old part; an empty list falls back to a
        // new empty object, so initChoiceData gets non-null defaults, old part first.
        restartableFirst(REQUEST_INIT_CHOICEDATA, () ->
                        Observable.zip(DataManager.getInstance().getCarWash(), DataManager.getInstance().getOldParts(),
                                ( response, response2) -> new ChoiceInitData(response.isListEmpty()?new WashCondition():response.data.get(0),response2.isListEmpty()?new OldPart():response2.data.get(0))),
                (activity, data) -> activity.initChoiceData(data.mOldPart,data.mWashCondition));

        // On success the server message is shown, newInstance is called on the manager, and the
        // pending order list opens.
        restartableFirstPro(REQUEST_SAVE,()-> ReceptionManager.getInstance().saveBill(false,0,false)
                ,(activity, response) -> {
                    ToastUtil.showToast(response.msg);
                    ReceptionManager.getInstance().newInstance();
                    LaunchUtil.launchActivity(activity, ReceptionPendingOrderActivity.class);
                });

        // The customer id is read when the request starts; getPendingOrderList checks for a
        // customer first because a null one would throw here.
        restartableFirst(REQUEST_ORDER, () -> DataManager.getInstance()
                        .getPendingOrderList(getBillCustomerInfo().mCustomerID),
                (activity, response) -> activity.showPendingOrderDialog(response.data)
                , handleError());

        // Shows the loaded order, then starts the bill screen followed by the bill edit screen.
        restartableFirstPro(REQUEST_ORDER_DETAIL, () -> ReceptionManager.getInstance().getOrderRecord(mOrderId)
                , (activity, billInfo) -> {
                    activity.showPendingOrderDetail(billInfo);
                    LaunchUtil.launchActivity(activity, ReceptionBillActivity.class);
                    LaunchUtil.launchActivity(activity, ReceptionBillEditActivity.class);
                });

        restartableFirst(REQUEST_INIT_PERMISSION,
                () -> DataManager.getInstance().getUserPermissions()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(Schedulers.io()),
                (activity, userPermission) -> {
                    //始终允许修改单据客户
                     userPermission.mIsEditOrderCust = true;
                    // Stored in the manager without touching the activity; canEditCustomer reads
                    // it later.
                    ReceptionManager.getInstance().setReceptionPermission(userPermission);
                });

    }
    public BillInfo getBillInfo() {
        return ReceptionManager.getInstance().getBillInfo();
    }

    public void setOil(Integer oil) {
        // Stores the level as a percent string: 50 becomes "50%". checkInput treats "0%" as an
        // unset oil level when the oil table is required.
        getBillInfo().mOiltable = new StringBuilder(Integer.toString(oil)).append("%").toString();
    }

    public BillCustomerInfo getBillCustomerInfo() {
        return ReceptionManager.getInstance().getBillCustomerInfo();
    }

    public void setBillCustomerInfo(BillCustomerInfo info) {
        ReceptionManager.getInstance().setBillCustomerInfo(info);
    }


    public void setRemark(String remark) {
        getBillInfo().mRemark = remark;
    }

    public void setCarWashType(WashCondition data) {
        getBillInfo().mCarwashtype = data.mId;
        getBillInfo().mCarwashtypeName = data.mName;
    }

    public void setOldParts(OldPart data) {
        getBillInfo().mOldparts = data.mId;
        getBillInfo().mmOldpartsName = data.mName;
    }

    public void setMileage(int mileage) {
        getBillInfo().mThemileage = mileage;
    }

    public void getPendingOrderList() {
        // With no customer chosen, no request is sent.
        if (getBillCustomerInfo() == null) {
            return;
        }
        start(REQUEST_ORDER);
    }


    public void requestWashConditions() {
        start(REQUEST_WASH_CONDITION);
    }

    public void requestOldParts() {
        start(REQUEST_OLD_PARTS);
    }

    public void saveBillInfo() {
        // Checks on the io scheduler whether a customer has been chosen, then on the main thread
        // either starts the save or reminds the user that a customer is needed.
        add(Observable.just(getBillCustomerInfo())
                .map(info -> getBillCustomerInfo() != null)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((activity, created) -> {
                            if (created) {
                                start(REQUEST_SAVE);
                            } else {
                                activity.showCustomerNoneRemind();
                            }
                        })
                ));
    }

    //获取待结算单详情
    public void getPendingOrderDetail(String mOrderId) {
        this.mOrderId = mOrderId;
        start(REQUEST_ORDER_DETAIL);
    }

    //获取接车权限
    public void initReceptionPermission() {
        start(REQUEST_INIT_PERMISSION);
    }

    //    获取用户上传的工单语音
    public List<BillFileBean> getVoiceFileBeen() {
        return ReceptionManager.getInstance().getVoiceFiles();
    }

    //    获取用户签名的文件路径
    public String getSignFilePath() {
        // Returns an empty string instead of null when there is no signature file.
        return ReceptionManager.getInstance().getSignFile() == null ? "" : ReceptionManager.getInstance().getSignFile().mFileUrl;
    }

    //    判断当前用户是否有修改单据客户信息的权限
    public Boolean canEditCustomer() {
        // Reads the permission stored by the permission request; when editing is denied, the user
        // gets a message before false is returned.
        boolean result = ReceptionManager.getInstance().getReceptionPermission().mIsEditOrderCust;
        if (!result) {
            ToastUtil.showToast("没有修改单据客户资料的权限");
        }
        return result;
    }

    //初始化洗车和旧件选择数据
    public void initChoiceData() {
        start(REQUEST_INIT_CHOICEDATA);
    }

    public void checkInput() {
        add(DataManager.getInstance().getInputSetting(3)
                .compose(deliverFirst())
                .subscribe(split((activity, mustInputList) -> {
                    // Walks the required-field settings, and the first failing rule shows a
                    // message and returns, so the bill screen opens only when all required fields
                    // pass. Mileage 0 fails when TheMileage is required, and an oil value of "0%"
                    // fails when OilTable is required.
                    for (MustInput mustInput : mustInputList) {
                        if ("TheMileage".equals(mustInput.mName) && getBillInfo().mThemileage == 0) {
                            ToastUtil.showToast("里程不能为0");
                            return;
                        }
                        if ("OilTable".equals(mustInput.mName) && TextUtils.equals("0%", getBillInfo().mOiltable)) {
                            ToastUtil.showToast("油表不能为空");
                            return;
                        }
                    }
                    LaunchUtil.launchActivity(activity, ReceptionBillActivity.class);
                }, handleError())));
    }

    public Conversation getConversation() {
        // Copies the current customer into a new Conversation; a customer must be set, because a
        // null getBillCustomerInfo throws on the first field read.
        Conversation conversation = new Conversation();
        conversation.mUserName = getBillCustomerInfo().mCustName;
        conversation.mUserNickName = getBillCustomerInfo().mNickName;
        conversation.mCustomerId = getBillCustomerInfo().mCustomerID;
        conversation.mUserCarNO = getBillCustomerInfo().mCarCode;
        conversation.mUserAvatar = getBillCustomerInfo().mHeadImgUrl;
        return conversation;
    }
    /**
     * Carries the default wash condition and old part from the choice-data request to the
     * activity.
     */
    public class ChoiceInitData{
        public WashCondition mWashCondition;
        public OldPart mOldPart;

        public ChoiceInitData(WashCondition washCondition,OldPart oldPart){
            this.mWashCondition = washCondition;
            this.mOldPart = oldPart;
        }
    }

}
