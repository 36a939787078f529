/*
 * Shows the payment-collection screen for one order: the presenter loads the order's pay info and
 * calls back showOrderPayInfo, which draws the QR code and decides which balance, warning and
 * action views are visible. The chosen pay channel is held only in the selected state of tvPayAli
 * and tvPayWechat, so every refresh reads it from there, and each tab tap both re-requests order
 * info and restyles the screen. Brightness is forced to full on resume and restored on stop from
 * the value saved in initData. Finishing always releases the presenter's lock.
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
import com.bramevan.housekeeper.utils.ScanCodeUtil;
import com.bramevan.housekeeper.utils.ScreenBrightUtils;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * Description: 结算收款
 */

@RequiresPresenter(ReceptionAccountPresenter.class)
public class ReceptionAccountActivity extends BaseSoftActivity<ReceptionAccountPresenter> {
    /**
     * Extras key shared by buildBundle and getExtra; the order id only arrives if both use it.
     */
    private final static String KEY_ORDER_ID = "orderId";

    /**
     * Request code for the edit-amount screen; onActivityResult acts only on results carrying it
     * together with RESULT_OK.
     */
    private static final int REQUEST_EDIT = 1;

    private TextView tvPack;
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
     * Brightness saved before this screen changes it, so onStop can put back the user's level.
     */
    private int mOriginBrightValue;

    /**
     * Wraps the order id in a Bundle through a throwaway Intent so callers can pass it to a
     * launcher; getExtra reads it back under the same key.
     */
    public static Bundle buildBundle(String orderId) {
        Intent intent = new Intent().putExtra(KEY_ORDER_ID, orderId);
        return intent.getExtras();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before super.onCreate so the window, QR code included, is blocked
        // from screenshots and non-secure displays from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getExtra() {
        String orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        getPresenter().setOrderId(orderId);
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

        // Starts on Alipay (2), which selects tvPayAli; showOrderPayInfo later reads that to test
        // mIsAlipay rather than mMCHID.
        setPayMethod(2);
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
            LaunchUtil.launchActivity(this, ReceptionEditAmountActivity.class);
        });

        // Taps are dropped until the presenter holds pay info, because the edit screen is built
        // from that info and answers under REQUEST_EDIT.
        ClickView(tvEdit).filter(__ -> {
            //orderInfo是null时不能点击
            return getPresenter().getOrderPayInfo() != null;
        }).subscribe(__ -> {
            LaunchUtil.launchActivity(this, ReceptionEditAmountActivity.class, ReceptionEditAmountActivity.buildBundle(getPresenter().getOrderId(), getPresenter().getOrderPayInfo()), REQUEST_EDIT);
        });

        ClickView(btnAccount).subscribe(__ -> {
            showLoadingDialog();
            getPresenter().repairBilling();
        });

        ClickView(tvPayAli).subscribe(aVoid -> {
            // true asks the presenter for Alipay info; the tab is then restyled, and the refreshed
            // info is drawn against whichever tab is selected when showOrderPayInfo runs.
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
        // Values 1 and 2 select exactly one tab; any other value deselects both, and
        // showOrderPayInfo then treats the channel as WeChat.
        tvPayAli.setSelected(method == 2);
        tvPayWechat.setSelected(method == 1);

        // Alipay uses colorPrimary and every other value Color_5DA665, applied alike to content,
        // button, title bar and status bar.
        llContent.setBackgroundColor(ContextCompat.getColor(this, method == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        tvCodeHint.setText(method == 1 ? "微信扫一扫，完成支付" : "支付宝扫一扫，完成支付");
        btnAccount.setBackgroundColor(ContextCompat.getColor(this, method == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        getBaseTitleBar().getTitleBarView().setBackgroundColor(ContextCompat.getColor(this, method == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        setStatusBar(method == 2 ? R.color.colorPrimary : R.color.Color_5DA665);

    }

    /**
     * 显示收款二维码
     */
    public void showOrderPayInfo(OrderPayInfo orderPayInfo) {
        if (!TextUtils.isEmpty(orderPayInfo.mPackList)) {
            tvPack.setVisibility(View.VISIBLE);
            tvPack.setText("计次卡扣:" + orderPayInfo.mPackList);
        } else {
            tvPack.setVisibility(View.GONE);
        }
        // The selected tab picks the availability flag: mIsAlipay for Alipay, otherwise mMCHID.
        // With the channel available a member sees the card deduction and remaining balance, e.g.
        // mAmount 100 and mBuckle 30 give a deduction of 30 and a balance of 100 − 30 = 70.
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
        tvCompanyName.setText(orderPayInfo.mCompanyName);
        tvWarning.setText(tvPayAli.isSelected() ? "您未对接支付宝支付，现联系售后即可免费对接。售后QQ：123456789" : "您暂未对接微信支付，请联系售后对接！");
        // The warning is visible exactly when the selected channel is unavailable.
        tvWarning.setVisibility((tvPayAli.isSelected() ? orderPayInfo.mIsAlipay : orderPayInfo.mMCHID) ? View.GONE : View.VISIBLE);
        tvNonePay.setVisibility(orderPayInfo.mTotalAmoun <= 0 ? View.VISIBLE : View.GONE);
        tvPayAmount.setText("本次付款:￥" + NumberUtils.priceFormat(orderPayInfo.mPayAmount));

        // Placeholder and QR area are complementary: the placeholder shows when nothing is left to
        // pay or there is no QR string, e.g. mPayAmount 0 with a QR string still shows the
        // placeholder.
        llNone.setVisibility((orderPayInfo.mPayAmount <= 0 || TextUtils.isEmpty(orderPayInfo.mQRcode)) ? View.VISIBLE : View.GONE);
        llQRCode.setVisibility((orderPayInfo.mPayAmount <= 0 || TextUtils.isEmpty(orderPayInfo.mQRcode)) ? View.GONE : View.VISIBLE);
        // The settle button shows when the total is zero or less, or when the total is positive,
        // mPayAmount is 0 and the channel is available; otherwise payment goes through the QR
        // code.
        if (orderPayInfo.mTotalAmoun <= 0) {
            btnAccount.setVisibility(View.VISIBLE);
        } else if (orderPayInfo.mTotalAmoun > 0 && orderPayInfo.mPayAmount == 0 && (tvPayAli.isSelected() ? orderPayInfo.mIsAlipay : orderPayInfo.mMCHID)) {
            btnAccount.setVisibility(View.VISIBLE);
        } else {
            btnAccount.setVisibility(View.GONE);
        }
        // The edit link shows only for members with a positive total and a QR string.
        tvEdit.setVisibility(orderPayInfo.mTotalAmoun <= 0 || TextUtils.isEmpty(orderPayInfo.mQRcode) || !orderPayInfo.mIsMember ? View.GONE : View.VISIBLE);
        // The bitmap is only regenerated for a non-empty QR string; otherwise the previous image
        // stays in ivScanCode behind the hidden llQRCode.
        if (!TextUtils.isEmpty(orderPayInfo.mQRcode)) {
            ivScanCode.setImageBitmap(ScanCodeUtil.generateSimpleBitmap(orderPayInfo.mQRcode, 472, 472));
        }
    }

    @Override
    public void showError(Throwable error) {
        // An insufficient-stock message replaces the whole payment area with the message in
        // tvWarning and hides every action; other ErrorThrowable messages only toast.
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
            // Errors of any other type are logged and toasted with their raw toString text.
            LogUtil.e(error.toString());
            ToastUtil.showToast(error.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            // Missing extras default to 0; both amounts go to the presenter before the re-request
            // so the new info reflects them for the current tab.
            double cardPay = data.getDoubleExtra("cardPay", 0);
            double totalPay = data.getDoubleExtra("totalPay", 0);
            getPresenter().setBuckle(cardPay);
            getPresenter().setTotalPay(totalPay);
            getPresenter().requestOrderInfo(tvPayAli.isSelected());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restores the saved level so leaving the screen does not keep it at 255; onResume raises
        // it again on return.
        ScreenBrightUtils.setBrightness(this, mOriginBrightValue);
    }

    @Override
    public void finish() {
        // Runs before super.finish so the lock is released on every finish path, including back.
        getPresenter().deleteLock();
        super.finish();
    }
}
