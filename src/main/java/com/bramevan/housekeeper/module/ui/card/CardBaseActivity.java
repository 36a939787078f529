/*
 * Base screen for paying by membership card, holding the shared customer, signature, salesperson,
 * card and package inputs that subclasses lay out. initView binds the views and setListener wires
 * them: each text field and each dialog pick writes straight into the presenter's shared
 * CardPayParams, which the confirm button hands to CardAccountActivity. Customer details arrive
 * from three places (a picked-customer result, a CustomerEvent, or the presenter's lookup by id)
 * and all end in showBillCustomerInfo. Results from the scan, sign and customer screens come back
 * through onActivityResult, keyed by the request codes below.
 */
package com.bramevan.housekeeper.module.ui.card;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.event.CustomerEvent;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.CardOrPackage;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.Supper;
import com.bramevan.housekeeper.module.dialog.BottomListDialog;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.chat.ChatActivity;
import com.bramevan.housekeeper.module.ui.identify.carcode.CarCodeActivity;
import com.bramevan.housekeeper.module.ui.reception.ReceptionSignActivity;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 会员卡支付
 */
public abstract class CardBaseActivity<P extends CardBasePresenter> extends BaseSoftActivity<P> {

    /**
     * Request codes for startActivityForResult; onActivityResult tells results apart only by these
     * values, so they must stay distinct.
     */
    protected static final int REQUEST_CODE_CUSTOMER = 2;
    protected static final int REQUEST_CODE_SIGN = 1;
    protected static final int REQUEST_CODE_SCAN = 4;

    protected ImageView ivSign;

    protected ViewGroup llCustomerNone;
    protected ViewGroup llCustomerHave;

    //账户信息
    protected TextView tvMobile;
    protected TextView tvWechat;
    protected TextView tvSupper;

    protected TextView tvCardType;
    protected TextView tvPackage;
    protected EditText edtCardCode;
    protected EditText edtRemark;

    protected EditText edtScore;

    @Override
    protected void initView() {
        ivSign = (ImageView)findViewById(R.id.ivSign);

        llCustomerNone = (ViewGroup)findViewById(R.id.llCustomerNone);
        llCustomerHave = (ViewGroup)findViewById(R.id.llCustomerHave);

        tvMobile = (TextView)findViewById(R.id.tvMobile);
        tvWechat = (TextView)findViewById(R.id.tvWechat);

        tvSupper = (TextView)findViewById(R.id.tvSupper);
        tvCardType = (TextView)findViewById(R.id.tvCardType);

        tvPackage = (TextView)findViewById(R.id.tvPackage);
        edtCardCode = (EditText)findViewById(R.id.edtCardCode);
        edtRemark = (EditText)findViewById(R.id.edtRemark);

        edtScore = (EditText)findViewById(R.id.edtScore);

        edtCardCode.setFocusable(true);
        edtCardCode.setFocusableInTouchMode(true);
        edtCardCode.requestFocus();

        // Shows the empty-signature placeholder until a signature result replaces it in
        // onActivityResult.
        UiUtil.setImage(ivSign, "", R.drawable.bg_sign_none, R.drawable.bg_sign_none);
    }

    @Override
    protected void initData() {

        // Only the "has customer" panel is hidden here; showBillCustomerInfo later toggles both
        // panels together.
        llCustomerHave.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {

        // The click first goes through a runtime request for the camera and storage permissions,
        // and then through the app's own module permission for scanning; only when both pass does
        // the scanner open. Its result is handled under REQUEST_CODE_SCAN.
        ClickView(R.id.ivScan).compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN)) {
                            ToastUtil.showToast("请联系客户经理开通此功能");
                            return;
                        }
                        LaunchUtil.launchActivity(this, CarCodeActivity.class,
                                CarCodeActivity.buildBundle(true), REQUEST_CODE_SCAN);
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });

        // Second scan button, with the same permission chain and request code as the first.
        ClickView(R.id.ivScan2).compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.SCAN)) {
                            ToastUtil.showToast("请联系客户经理开通此功能");
                            return;
                        }
                        LaunchUtil.launchActivity(this, CarCodeActivity.class,
                                CarCodeActivity.buildBundle(true), REQUEST_CODE_SCAN);
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });

        // The filter drops clicks until a customer is loaded, so the subscriber can read the
        // customer's mobile number without a null check.
        ClickView(tvMobile).filter(v -> getPresenter().getBillCustomerInfo() != null)
                .compose(new RxPermissions(this).ensure(Manifest.permission.CALL_PHONE))
                .subscribe(granted -> {
                    if (granted) {
                        DialogUtil.showCallPhoneDialog(this, getPresenter().getBillCustomerInfo().mMobile);
                    } else {
                        DialogUtil.showPermissionDialog(this, "电话");
                    }
                });

        // Same filter as the phone click; with no WeChat nickname on the customer, a toast is
        // shown instead of opening the chat.
        ClickView(tvWechat).filter(v -> getPresenter().getBillCustomerInfo() != null)
                .subscribe(v -> {
                    if (TextUtils.isEmpty(getPresenter().getBillCustomerInfo().mNickName)) {
                        ToastUtil.showToast("暂未绑定微信");
                        return;
                    }
                    LaunchUtil.launchActivity(this, ChatActivity.class, ChatActivity.buildBundle(0, getPresenter().getConversation()));
                });

        // The signing screen returns a local picture path under REQUEST_CODE_SIGN.
        ClickView(R.id.tvSign).subscribe(v1 ->
                        LaunchUtil.launchActivity(this, ReceptionSignActivity.class,
                                ReceptionSignActivity.buildBundle("注：本人已同意或清楚本单据所列费用内容及使用方法，愿意在签字确认后支付相关费用。"), REQUEST_CODE_SIGN)
        );

        ClickView(tvSupper).subscribe(v -> {

            showLoadingDialog();
            // The list request is unsubscribed when the activity is destroyed. On success the
            // loading dialog closes before the picker opens; failures go to showError.
            getPresenter().getSupperList().compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(data -> {
                        closeLoadingDialog();
                        showSupperDialog(data);
                    }, throwable -> showError(throwable));
        });

        //添加备注
        RxTextView.textChanges(edtRemark).subscribe(charSequence -> getPresenter().getCardPayParams().setRemark(charSequence.toString()));

        //卡号
        RxTextView.textChanges(edtCardCode).subscribe(charSequence -> getPresenter().getCardPayParams().setCode(charSequence.toString()));

        // An empty field counts as 0, and other text is parsed with Integer.parseInt, so "15" sets
        // a score of 15. Text that is not a whole number in int range makes parseInt throw.
        RxTextView.textChanges(edtScore).subscribe(charSequence -> {
            int score = TextUtils.isEmpty(charSequence) ? 0 : Integer.parseInt(charSequence.toString());
            getPresenter().getCardPayParams().setScore(score);
        });

        //结账
        ClickView(R.id.tvSure).subscribe(v -> LaunchUtil.launchActivity(this, CardAccountActivity.class,
                CardAccountActivity.buildBundle(getPresenter().getCardPayParams())));
    }

    /**
     * Bottom sheet listing the salespeople; tapping one shows its name and stores its ID in the
     * pay params, then closes the sheet.
     */
    protected void showSupperDialog(List<Supper> data) {
        BottomListDialog<Supper> dialog = new BottomListDialog<Supper>(this, data){

            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                //定高
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Fixed list height, scaled for the screen by AutoUtils.
                layoutParams.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(layoutParams);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<Supper> data) {

                return new CommonAdapter<Supper>(context, R.layout.item_supper, data) {
                    @Override
                    protected void convert(ViewHolder viewHolder, Supper item, int position) {
                        viewHolder.setText(R.id.tvName, item.mRealName);

                        viewHolder.getConvertView().setOnClickListener(v -> {

                            tvSupper.setText(item.mRealName);
                            getPresenter().getCardPayParams().setSupperId(item.mID);

                            dismiss();
                        });
                    }
                };
            }
        };
        dialog.show();
    }

    /**
     * Reusable picker for cards or packages. With kind 0 the choice fills the card type. Any other
     * kind fills the package and asks the presenter for that package's price, which comes back
     * through showPackagePrice.
     */
    protected void showCardTypeDialog(List<CardOrPackage> data, int kind) {

        BottomListDialog<CardOrPackage> dialog = new BottomListDialog<CardOrPackage>(this, data){

            @Override
            protected void initRecyclerView(RecyclerView recyclerView) {
                //定高
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = AutoUtils.getPercentHeightSize(800);
                recyclerView.setLayoutParams(layoutParams);
            }

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<CardOrPackage> data) {

                return new CommonAdapter<CardOrPackage>(context, R.layout.item_supper, data) {
                    @Override
                    protected void convert(ViewHolder viewHolder, CardOrPackage item, int position) {
                        viewHolder.setText(R.id.tvName, item.mName);

                        viewHolder.getConvertView().setOnClickListener(v -> {

                            if (kind == 0) {
                                tvCardType.setText(item.mName);
                                getPresenter().getCardPayParams().setCardId(item.mID);
                            } else {
                                tvPackage.setText(item.mName);
                                getPresenter().getCardPayParams().setPackageId(item.mID);
                                getPresenter().getPackagePrice(item.mID);
                            }

                            dismiss();
                        });
                    }
                };
            }
        };
        dialog.show();
    }

    //显示查询到的会员卡
    public void showCardCode(String code) {
        // Setting the text also fires the card-code text watcher from setListener, so the pay
        // params pick up the new code.
        edtCardCode.setText(code);
        // Moves the cursor to the end of the inserted code.
        edtCardCode.setSelection(code.length());
    }

    //显示套餐价格
    protected void showPackagePrice(String price){};

    //显示客户信息
    protected void showBillCustomerInfo(BillCustomerInfo info) {
        // The presenter stores the info and copies its customer ID into the pay params before the
        // views change.
        getPresenter().setBillCustomerInfo(info);

        // The two panels are shown in turn: "none" while there is no customer, "have" once there
        // is one.
        llCustomerNone.setVisibility(info == null ? View.VISIBLE : View.GONE);
        llCustomerHave.setVisibility(info != null ? View.VISIBLE : View.GONE);

        if (info == null) {
            return;
        }

        //账号信息
        tvMobile.setText(info.mMobile);
        tvMobile.setVisibility(TextUtils.isEmpty(info.mMobile) ? View.INVISIBLE : View.VISIBLE);

        // Shows the customer name if there is one. Otherwise it shows the WeChat nickname only
        // when an openId exists, and otherwise an empty string.
        tvWechat.setText(TextUtils.isEmpty(info.mCustName) ?
                (TextUtils.isEmpty(info.mOpenId) ? "" : info.mNickName) : info.mCustName);
        // Hidden, but still taking space, when the customer has neither a nickname nor a name.
        tvWechat.setVisibility(TextUtils.isEmpty(info.mNickName) && TextUtils.isEmpty(info.mCustName) ? View.INVISIBLE : View.VISIBLE);

        // The WeChat icon is drawn only when the customer has an openId.
        tvWechat.setCompoundDrawablesWithIntrinsicBounds(TextUtils.isEmpty(info.mOpenId) ? null
                : getResources().getDrawable(R.drawable.ic_wechat_white), null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case REQUEST_CODE_SIGN:
                // This is a local file path; CardBasePresenter.launchAccount uploads the file and
                // swaps it for the returned URL.
                String filePath = data.getStringExtra("picturePath");
                getPresenter().getCardPayParams().setSignatureUrl(filePath);
                UiUtil.setImage(ivSign, filePath);
                break;
            case REQUEST_CODE_CUSTOMER:
                BillCustomerInfo billCustomerInfo = (BillCustomerInfo)data.getSerializableExtra("customerInfo");
                // A customer result without the extra leaves the current customer unchanged.
                if (billCustomerInfo == null) {
                    return;
                }
                showBillCustomerInfo(billCustomerInfo);

                break;
            case REQUEST_CODE_SCAN:
                // The scanner's extras are passed on unchanged to the card-flavoured result
                // screen.
                LaunchUtil.launchActivity(this, CardCarCodeResultActivity.class, data.getExtras());
                break;
            default:
                break;
        }
    }

    //选择客户
    @Subscribe
    public void onReceiveCustomer(CustomerEvent event) {

        Customer item = event.data;
        getPresenter().getBillCustomerInfoById(item.ID);
    }



}
