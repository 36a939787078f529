/*
 * Reception report screen that adds a customer section and refuses to save until a customer is
 * chosen. A customer comes either from the customer query screen or from a two-step scan:
 * CarCodeActivity scans, its extras go to ReceptionCarCodeActivity, and that screen returns a
 * BillCustomerInfo which is stored in the presenter. showBillCustomerInfo then swaps the "no
 * customer" panel for the filled one, showing phone, WeChat name and car code. Calling and
 * chatting are ignored while the presenter holds no customer.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.Conversation;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.ui.chat.ChatActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeActivity;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

public class ReceptionReportSingleActivity extends ReceptionReportActivity {

    /**
     * Request codes that chain the scan steps: the first scan result's extras become the input of
     * the second screen.
     */
    private static final int REQUEST_CODE_SCAN = 0x0005;
    private static final int REQUEST_CODE_SCAN_RESULT = 0x0006;

    private LinearLayout llCustomerNone;
    private LinearLayout llCustomerHave;
    private TextView tvWechat;
    private TextView tvMobile;
    private View customerLayout;


    @Override
    public void getExtra() {
        // Always sets the presenter's source id to 0 instead of reading it from the intent.
        getPresenter().setSourceId(0);
    }

    @Override
    protected void initView() {
        super.initView();
        customerLayout = findViewById(R.id.customerLayout);
        customerLayout.setVisibility(View.VISIBLE);
        llCustomerNone = findView(R.id.llCustomerNone);
        llCustomerHave = findView(R.id.llCustomerHave);

        tvWechat = findView(R.id.tvWechat);
        tvMobile = findView(R.id.tvMobile);

        // Starts in the no-customer state; initData switches panels if the presenter already holds
        // a customer.
        llCustomerHave.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        BillCustomerInfo billCustomerInfo = getPresenter().getBillCustomerInfo();
        if (billCustomerInfo != null) {
            llCustomerHave.setVisibility(View.VISIBLE);
            llCustomerNone.setVisibility(View.GONE);
            showBillCustomerInfo(billCustomerInfo);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Both search entries open the customer query with request code 1, which neither branch of
        // onActivityResult matches; only the final check there redraws the panel if a customer is
        // then held.
        ClickView(R.id.tvSearch)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                        CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), 1));
        ClickView(R.id.ivSearch)
                .subscribe(aVoid -> LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                        CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), 1));
        // The camera and storage permissions are checked on every click; on denial a dialog names
        // the missing permissions instead of opening the scanner.
        ClickView(R.id.ivScan)
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(this, CarCodeActivity.class, CarCodeActivity.buildBundle(true), REQUEST_CODE_SCAN);
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });
        ClickView(R.id.ivScan2)
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(this, CarCodeActivity.class, CarCodeActivity.buildBundle(true), REQUEST_CODE_SCAN);
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });

        // The filter drops clicks until a customer is chosen, so the call dialog never opens with
        // the placeholder state.
        ClickView(tvMobile)
                .filter(aVoid -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(aVoid -> DialogUtil.showCallPhoneDialog(this, tvMobile.getText().toString()));

        ClickView(R.id.tvSave)
                .subscribe(aVoid -> {
                    // Without a customer, a reminder is shown whose right button opens the
                    // customer query, and nothing is saved.
                    if (getPresenter().getBillCustomerInfo() == null) {
                        RemindDialog.show(this, new BaseDialog.DialogContent("返回", "选择客户")
                                .setContent("请选择客户后进行保存操作！"))
                                .setOnDialogRightListener(() -> LaunchUtil.launchActivity(this, CustomerQueryActivity.class,
                                        CustomerQueryActivity.buildBundle(CustomerQueryActivity.TypeMethod.SHOW_CARD), 1));
                        return;
                    }
                    getPresenter().saveReport();
                });

        ClickView(tvWechat)
                .filter(aVoid -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(aVoid -> {
                    // Chat requires a bound WeChat nickname; the customer's name, nickname, id,
                    // car code and avatar are copied into a new Conversation for the chat screen.
                    if (TextUtils.isEmpty(getPresenter().getBillCustomerInfo().mNickName)) {
                        ToastUtil.showToast("暂未绑定微信");
                        return;
                    }
                    BillCustomerInfo billCustomerInfo = getPresenter().getBillCustomerInfo();
                    Conversation conversation = new Conversation();
                    conversation.mUserName = billCustomerInfo.mCustName;
                    conversation.mUserNickName = billCustomerInfo.mNickName;
                    conversation.mCustomerId = billCustomerInfo.mCustomerID;
                    conversation.mUserCarNO = billCustomerInfo.mCarCode;
                    conversation.mUserAvatar = billCustomerInfo.mHeadImgUrl;

                    LaunchUtil.launchActivity(this, ChatActivity.class,
                            ChatActivity.buildBundle(0, conversation));
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the scan result's intent is expected to be non-null, since its extras are
        // passed on unchanged.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            LaunchUtil.launchActivity(this, ReceptionCarCodeActivity.class, data.getExtras(), 
                    REQUEST_CODE_SCAN_RESULT);
        }

        if (requestCode == REQUEST_CODE_SCAN_RESULT && resultCode == RESULT_OK) {
            // The second scan step returns the customer under the "data" extra.
            BillCustomerInfo infoResponse = (BillCustomerInfo) data.getSerializableExtra("data");
            getPresenter().setBillCustomerInfo(infoResponse);
        }
        // Runs for every request and result code, including cancellations, so the panel is redrawn
        // whenever the presenter holds a customer.
        if (getPresenter().getBillCustomerInfo() != null) {
            showBillCustomerInfo(getPresenter().getBillCustomerInfo());
        }
    }

    public void showBillCustomerInfo(BillCustomerInfo customerInfo) {
        closeLoadingDialog();
        llCustomerNone.setVisibility(View.GONE);
        llCustomerHave.setVisibility(View.VISIBLE);

        tvMobile.setText(customerInfo.mMobile);
        // INVISIBLE rather than GONE keeps the row's space when there is no mobile number.
        tvMobile.setVisibility(TextUtils.isEmpty(customerInfo.mMobile) ? View.INVISIBLE : View.VISIBLE);
        // Uses the customer name if set; otherwise the nickname, but only when an open id exists;
        // otherwise empty text. For example, an empty name with open id "x" and nickname "nick"
        // shows "nick".
        tvWechat.setText(TextUtils.isEmpty(customerInfo.mCustName) ? (TextUtils.isEmpty(customerInfo.mOpenId) ? "" : customerInfo.mNickName) : customerInfo.mCustName);
        // Hidden only when both nickname and customer name are empty.
        tvWechat.setVisibility(TextUtils.isEmpty(customerInfo.mNickName) && TextUtils.isEmpty(customerInfo.mCustName) ?
                View.INVISIBLE : View.VISIBLE);
        // The WeChat icon appears only when an open id is present.
        tvWechat.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(customerInfo.mOpenId) ? null :
                getResources().getDrawable(R.drawable.ic_wechat_white), null, null, null);
        tvCarCode.setText(customerInfo.mCarCode);
    }
}
