/*
 * Shows the same settlement screen, but opened with a full ReceptionParams (order id plus split
 * amounts) that is handed to the presenter along with the id. showOrderPayInfo also prints a
 * breakdown of the non-QR payment parts through setPayStyle and always ends with the card-balance
 * line hidden. The edit link closes the screen instead of opening an edit screen, and the screen
 * starts on the WeChat tab. setAliPayLayout is public so an outside caller can force the no-QR
 * state. Brightness, secure-window and lock handling match the order-id variant.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.OrderPayInfo;
import com.bramevan.housekeeper.data.model.ReceptionParams;
import com.bramevan.housekeeper.utils.ScanCodeUtil;
import com.bramevan.housekeeper.utils.ScreenBrightUtils;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.Serializable;

import nucleus.factory.RequiresPresenter;

/**
 * Description: 结算收款---修改结算页面
 */

@RequiresPresenter(ReceptionAccountModifyPresenter.class)
public class ReceptionAccountModifyActivity extends BaseSoftActivity<ReceptionAccountModifyPresenter> {
    /**
     * Extras key shared by buildBundle and getExtra for the serialized params.
     */
    private final static String KEY_ORDER_INFO = "orderInfo";

    private static final int REQUEST_EDIT = 1;

    private TextView tvPack;
    private TextView tvPayList;
    private ImageView ivScanCode;
    private TextView tvAmount;
    private TextView tvCompanyName;
    private TextView tvEdit;
    private Button btnAccount;
    private TextView tvPayAmount;
    private TextView tvNonePay;
    private TextView tvWarning;
    private LinearLayout llQRCode;
    private LinearLayout llNone;
    private LinearLayout llContent;
    private TextView tvPayAli;
    private TextView tvPayWechat;
    private TextView tvCodeHint;

    /**
     * Kept on the activity as well as the presenter because setPayStyle reads its amounts on every
     * redraw.
     */
    private ReceptionParams params;

    private int mOriginBrightValue;

    /**
     * The Serializable cast selects the putExtra overload that serializes the object; getExtra
     * casts it back.
     */
    public static Bundle buildBundle(ReceptionParams info) {
        Intent intent = new Intent().putExtra(KEY_ORDER_INFO, (Serializable) info);
        return intent.getExtras();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before super.onCreate so the QR code is never capturable, even on the
        // first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getExtra() {
        // Callers must launch with buildBundle; params is dereferenced directly, so the extra must
        // be present.
        params = (ReceptionParams) getIntent().getSerializableExtra(KEY_ORDER_INFO);
        getPresenter().setOrderId(params.orderId);
        getPresenter().setParams(params);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle("结算收款")
        ;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView() {
        llContent = (LinearLayout) findView(R.id.llContent);
        tvCompanyName = (TextView) findView(R.id.tvCompanyName);
        ivScanCode = (ImageView) findView(R.id.ivScanCode);
        tvPayAmount = (TextView) findView(R.id.tvPayAmount);
        tvPack = (TextView) findView(R.id.tvPack);
        tvPayList = (TextView) findView(R.id.tvPayList);
        tvAmount = (TextView) findView(R.id.tvAmount);
        tvEdit = (TextView) findView(R.id.tvEdit);
        llQRCode = (LinearLayout) findView(R.id.llQRCode);
        llNone = (LinearLayout) findView(R.id.llNone);
        tvNonePay = (TextView) findView(R.id.tvNonePay);
        tvWarning = (TextView) findView(R.id.tvWarning);
        btnAccount = (Button) findView(R.id.btnAccount);
        tvPayAli = (TextView) findView(R.id.tvPayAli);
        tvPayWechat = (TextView) findView(R.id.tvPayWechat);
        tvCodeHint = (TextView) findView(R.id.tvCodeHint);
    }

    @Override
    protected void initData() {
        mOriginBrightValue = ScreenBrightUtils.getScreenBrightness(this);

        // Starts on WeChat (1), so tvPayWechat is selected and mMCHID is the availability flag
        // until the user switches.
        setPayMethod(1);
    }

    private void setPayStyle() {
        if(params != null){
            // Each positive part is appended after two spaces and zero or negative parts are left
            // out, e.g. buckle 20 and cashPrice 50 give the member-balance part, two spaces, then
            // the cash part; if buckle is not positive the text begins with the two spaces.
            String payStyle = "";
            if(params.buckle > 0){
                payStyle = "会员余额：" + params.buckle;
            }
            if(params.cashPrice > 0){
                payStyle += "  现金：" + params.cashPrice;
            }
            if(params.billPrice > 0){
                payStyle += "  挂账：" + params.billPrice;
            }
            if(params.couponPrice > 0){
                payStyle += "  优惠券抵扣：" + params.couponPrice;
            }
            if(params.discountPrice > 0){
                payStyle += "  优惠金额：" + params.discountPrice;
            }
            // Shown even when every part is zero and the text is empty.
            tvPayList.setVisibility(View.VISIBLE);
            tvPayList.setText(payStyle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenBrightUtils.setBrightness(this, 255);
    }

    @Override
    protected void setListener() {
        //优惠折扣
        ClickView(R.id.tvEdit).subscribe(__ -> {
            // Closing goes through finish, so the presenter lock is released here too.
            finish();
        });

        ClickView(btnAccount).subscribe(__ -> {
            // Shows progress while the presenter submits the settlement.
            showLoadingDialog();
            getPresenter().repairBilling();
        });

        ClickView(tvPayAli).subscribe(aVoid -> {
            // true asks for Alipay info; redraws read whichever tab is selected when they run.
            getPresenter().requestOrderInfo(true);
            setPayMethod(2);
        });

        ClickView(tvPayWechat).subscribe(aVoid -> {
            getPresenter().requestOrderInfo(false);
            setPayMethod(1);
        });
    }

    // method: 2 = Alipay, 1 = WeChat
    private void setPayMethod(int method) {
        // Values 1 and 2 select exactly one tab; any other value deselects both and redraws test
        // mMCHID.
        tvPayAli.setSelected(method == 2);
        tvPayWechat.setSelected(method == 1);

        llContent.setBackgroundColor(ContextCompat.getColor(this, method == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        tvCodeHint.setText(method == 1 ? "微信扫一扫，完成支付" : "支付宝扫一扫，完成支付");
        btnAccount.setBackgroundColor(ContextCompat.getColor(this, method == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        getBaseTitleBar().getTitleBarView().setBackgroundColor(ContextCompat.getColor(this, method == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        setStatusBar(method == 2 ? R.color.colorPrimary : R.color.Color_5DA665);

    }

    /**
     * Forces the no-QR state with the selected channel's warning and hides the breakdown; a later
     * showOrderPayInfo makes the breakdown visible again through setPayStyle.
     */
    public void setAliPayLayout(){
        llNone.setVisibility(View.VISIBLE);
        tvWarning.setText(tvPayAli.isSelected() ? "您未对接支付宝支付，现联系售后即可免费对接。售后QQ：123456789" : "您暂未对接微信支付，请联系售后对接！");
        tvWarning.setVisibility(View.VISIBLE);
        llQRCode.setVisibility(View.GONE);
        tvPayList.setVisibility(View.GONE);
    }

    /**
     * 显示收款二维码
     */
    public void showOrderPayInfo(OrderPayInfo orderPayInfo) {
        // Rebuilt on every redraw from the params passed in at launch, not from orderPayInfo.
        setPayStyle();
        if (!TextUtils.isEmpty(orderPayInfo.mPackList)) {
            tvPack.setVisibility(View.VISIBLE);
            tvPack.setText("计次卡扣:" + orderPayInfo.mPackList);
        } else {
            tvPack.setVisibility(View.GONE);
        }
        // mIsAlipay is tested when the Alipay tab is selected, mMCHID otherwise; a member's
        // deduction line shows mAmount − mBuckle as balance, e.g. 100 − 30 = 70.
        if (tvPayAli.isSelected() ? orderPayInfo.mIsAlipay : orderPayInfo.mMCHID) {
            if (orderPayInfo.mIsMember) {
                tvAmount.setVisibility(View.VISIBLE);
                if (orderPayInfo.mBuckle != 0) {
                    tvAmount.setText("储值卡扣:" + NumberUtils.priceFormat(orderPayInfo.mBuckle).toString() + ",余额:" + NumberUtils.priceFormat(orderPayInfo.mAmount - orderPayInfo.mBuckle));
                } else {
                    tvAmount.setText("储值卡余额:" + NumberUtils.priceFormat(orderPayInfo.mAmount));
                }
            } else {
                tvAmount.setVisibility(View.GONE);
            }
        } else if (orderPayInfo.mIsMember && orderPayInfo.mTotalAmoun <= 0) {
            tvAmount.setVisibility(View.VISIBLE);
            tvAmount.setText("储值卡余额:" + NumberUtils.priceFormat(orderPayInfo.mAmount));
        } else {
            tvAmount.setVisibility(View.GONE);
        }
        // Whatever the branches above chose, tvAmount always ends hidden on this screen.
        tvAmount.setVisibility(View.GONE);
        tvCompanyName.setText(orderPayInfo.mCompanyName);
        tvWarning.setText(tvPayAli.isSelected() ? "您未对接支付宝支付，现联系售后即可免费对接。售后QQ：123456789" : "您暂未对接微信支付，请联系售后对接！");
        // The warning is visible exactly when the selected channel is unavailable.
        tvWarning.setVisibility((tvPayAli.isSelected() ? orderPayInfo.mIsAlipay : orderPayInfo.mMCHID) ? View.GONE : View.VISIBLE);
        tvNonePay.setVisibility(orderPayInfo.mTotalAmoun <= 0 ? View.VISIBLE : View.GONE);
        tvPayAmount.setText("本次付款:￥" + NumberUtils.priceFormat(orderPayInfo.mPayAmount));

        // The placeholder shows when nothing is left to pay or there is no QR string; llQRCode
        // always takes the opposite state.
        llNone.setVisibility((orderPayInfo.mPayAmount <= 0 || TextUtils.isEmpty(orderPayInfo.mQRcode)) ? View.VISIBLE : View.GONE);
        llQRCode.setVisibility((orderPayInfo.mPayAmount <= 0 || TextUtils.isEmpty(orderPayInfo.mQRcode)) ? View.GONE : View.VISIBLE);
        // The settle button shows for a zero or negative total, or for a positive total with
        // nothing left to pay and the channel available.
        if (orderPayInfo.mTotalAmoun <= 0) {
            btnAccount.setVisibility(View.VISIBLE);
        } else if (orderPayInfo.mTotalAmoun > 0 && orderPayInfo.mPayAmount == 0 && (tvPayAli.isSelected() ? orderPayInfo.mIsAlipay : orderPayInfo.mMCHID)) {
            btnAccount.setVisibility(View.VISIBLE);
        } else {
            btnAccount.setVisibility(View.GONE);
        }
        // The edit link shows only for members with a positive total and a QR string.
        tvEdit.setVisibility(orderPayInfo.mTotalAmoun <= 0 || TextUtils.isEmpty(orderPayInfo.mQRcode) || !orderPayInfo.mIsMember ? View.GONE : View.VISIBLE);
        // With an empty QR string the earlier bitmap is kept, hidden along with llQRCode.
        if (!TextUtils.isEmpty(orderPayInfo.mQRcode)) {
            ivScanCode.setImageBitmap(ScanCodeUtil.generateSimpleBitmap(orderPayInfo.mQRcode, 472, 472));
        }
    }

    @Override
    public void showError(Throwable error) {
        // An insufficient-stock message replaces the payment area with the message in tvWarning
        // and hides all actions; other messages only toast.
        if (error instanceof ErrorThrowable) {
            ErrorThrowable mError = (ErrorThrowable) error;
            LogUtil.e(mError.msg);

            //库存不足时，特殊处理
            if (mError.msg.contains("库存不足")) {
                llQRCode.setVisibility(View.GONE);
                llNone.setVisibility(View.VISIBLE);
                tvPack.setVisibility(View.GONE);
                tvAmount.setVisibility(View.GONE);
                tvEdit.setVisibility(View.GONE);
                btnAccount.setVisibility(View.GONE);
                tvNonePay.setVisibility(View.GONE);
                tvWarning.setVisibility(View.VISIBLE);
                tvWarning.setText(mError.msg);
            } else {
                ToastUtil.showToast(mError.msg);
            }
        } else {
            // Other error types are logged and toasted by their toString text.
            LogUtil.e(error.toString());
            ToastUtil.showToast(error.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            data.getDoubleExtra("cardPay", 0);
            data.getDoubleExtra("totalPay", 0);
            // On a result under REQUEST_EDIT with RESULT_OK, order info is re-requested for the
            // tab currently selected.
            getPresenter().requestOrderInfo(tvPayAli.isSelected());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Puts back the brightness saved in initData; onResume raises it again if the screen
        // returns.
        ScreenBrightUtils.setBrightness(this, mOriginBrightValue);
    }

    @Override
    public void finish() {
        // Runs before super.finish so every exit path, including the edit link, releases the lock.
        getPresenter().deleteLock();
        super.finish();
    }
}
