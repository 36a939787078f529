/*
 * Shows the payment QR code for a card order and lets the user switch between the Alipay and
 * WeChat pay channels. getExtra passes the CardPayParams from the intent to CardAccountPresenter.
 * initData and the two channel taps set the params' action flag (true for the Alipay tab, false
 * for WeChat) and recolour the screen through setPayMethod; the taps then ask the presenter to
 * fetch pay info again. The presenter answers through showPayInfo, which reads the selected tab to
 * pick the warning text. While visible, the window is marked secure and brightness is raised, then
 * restored on stop.
 */
package com.bramevan.housekeeper.module.ui.card;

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
import com.bramevan.housekeeper.data.model.CardPayInfo;
import com.bramevan.housekeeper.data.model.CardPayParams;
import com.bramevan.housekeeper.utils.ScanCodeUtil;
import com.bramevan.housekeeper.utils.ScreenBrightUtils;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CardAccountPresenter.class)
public class CardAccountActivity extends BaseSoftActivity<CardAccountPresenter> {
    private LinearLayout llContent;
    private TextView tvPayAli;
    private TextView tvPayWechat;
    private TextView tvCodeHint;
    private TextView tvCompanyName;
    private ImageView ivScanCode;
    private TextView tvPayAmount;
    private TextView tvWarning;
    private LinearLayout llQRCode;
    private LinearLayout llNone;
    private Button btnAccount;
    private TextView tvNonePay;
    /**
     * Read in initData before this screen changes brightness, and written back in onStop.
     */
    private int mOriginBrightValue;

    /**
     * Stores the params under the "data" key that getExtra reads back, so the two keys must stay
     * in step.
     */
    public static Bundle buildBundle(CardPayParams cardPayParams) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", cardPayParams);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Every presenter request reads these params at start time, so they must be handed over
        // before any request runs.
        CardPayParams cardPayParams = (CardPayParams) getIntent().getSerializableExtra("data");
        getPresenter().setCardPayParams(cardPayParams);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class).setTitle("结算收款");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window carries the flag from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE); // 不允许截屏
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume because onStop restores the saved value, so returning to the
        // screen must raise it again.
        ScreenBrightUtils.setBrightness(CardAccountActivity.this, 255);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView() {
        llContent = (LinearLayout) findViewById(R.id.llContent);
        tvPayAli = (TextView) findViewById(R.id.tvPayAli);
        tvPayWechat = (TextView) findViewById(R.id.tvPayWechat);
        tvCodeHint = (TextView) findViewById(R.id.tvCodeHint);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        ivScanCode = (ImageView) findViewById(R.id.ivScanCode);
        tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
        tvWarning = (TextView) findViewById(R.id.tvWarning);
        llQRCode = (LinearLayout) findViewById(R.id.llQRCode);
        llNone = (LinearLayout) findViewById(R.id.llNone);
        btnAccount = findView(R.id.btnAccount);
        tvNonePay = (TextView) findViewById(R.id.tvNonePay);
    }

    @Override
    protected void initData() {
        mOriginBrightValue = ScreenBrightUtils.getScreenBrightness(CardAccountActivity.this);
        // Starts on the Alipay tab: the action flag is true and setPayMethod(2) is used, matching
        // what the first pay info request sends.
        getPresenter().getCardPayParams().setAction(true);
        setPayMethod(2);
    }

    @Override
    protected void setListener() {
        // Each tap updates the flag and the selected tab before requesting, because both the
        // request and showPayInfo read them.
        ClickView(tvPayAli)
                .subscribe(v -> {
                    getPresenter().getCardPayParams().setAction(true);
                    setPayMethod(2);
                    getPresenter().requestPayInfo();
                });
        ClickView(tvPayWechat)
            .subscribe(v -> {
                getPresenter().getCardPayParams().setAction(false);
                setPayMethod(1);
                getPresenter().requestPayInfo();
            });

        ClickView(btnAccount)
                .subscribe(v -> getPresenter().cardSettlement());
    }

    /**
     * Fills the screen from a pay info reply and picks one of two layouts. Any exception thrown
     * while filling the views is caught and dropped.
     */
    public void showPayInfo(CardPayInfo payInfo) {
        try {
            tvCompanyName.setText(payInfo.mCompanyName);
            // Reduced, this holds only when mQRcode is empty and mPayAmount is 0. That case hides
            // the QR area and shows the no-payment view with the settle button.
            if (TextUtils.isEmpty(payInfo.mQRcode) &&
                    (!TextUtils.isEmpty(payInfo.mQRcode) || payInfo.mPayAmount == 0)) {
                llQRCode.setVisibility(View.GONE);
                llNone.setVisibility(View.VISIBLE);
                tvNonePay.setVisibility(View.VISIBLE);
                btnAccount.setVisibility(View.VISIBLE);
            } else {
                // For example, mPayAmount is passed through NumberUtils.priceFormat and appended
                // after the "￥" sign.
                tvPayAmount.setText("本次付款:￥" + NumberUtils.priceFormat(payInfo.mPayAmount));
                if (!TextUtils.isEmpty(payInfo.mQRcode)) {
                    // The bitmap is regenerated only when a code is present; otherwise the
                    // previous image stays in ivScanCode.
                    ivScanCode.setImageBitmap(ScanCodeUtil.generateSimpleBitmap(payInfo.mQRcode,
                            472, 472));
                }
                tvWarning.setText(tvPayAli.isSelected() ? "您未对接支付宝支付，现联系售后即可免费对接。售后QQ：1234567890" : "您暂未对接微信支付，请联系售后对接！");
                // Hidden when the selected channel is enabled: mIsAlipay for the Alipay tab,
                // mMCHID for WeChat. For example, the WeChat tab with mMCHID false shows the
                // warning.
                tvWarning.setVisibility((tvPayAli.isSelected() ? payInfo.mIsAlipay : payInfo.mMCHID) ? View.GONE : View.VISIBLE);
                // The QR area shows whenever a code exists and either channel flag is true,
                // whichever tab is selected. With an empty code, the no-payment view shows even
                // when the amount is non-zero.
                if (payInfo.mIsAlipay && !TextUtils.isEmpty(payInfo.mQRcode)) {
                    llQRCode.setVisibility(View.VISIBLE);
                    llNone.setVisibility(View.GONE);
                } else if (payInfo.mMCHID && !TextUtils.isEmpty(payInfo.mQRcode)) {
                    llQRCode.setVisibility(View.VISIBLE);
                    llNone.setVisibility(View.GONE);
                } else {
                    llNone.setVisibility(View.VISIBLE);
                    llQRCode.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Callers pass only 2 (Alipay tab, colorPrimary) or 1 (WeChat tab, Color_5DA665). The content,
     * button, title bar and status bar all take the same colour.
     */
    private void setPayMethod(int payMethod) {
        tvPayAli.setSelected(payMethod == 2);
        tvPayWechat.setSelected(payMethod == 1);
        llContent.setBackgroundColor(ContextCompat.getColor(this,
                payMethod == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        tvCodeHint.setText(payMethod == 1 ? "微信扫一扫，完成支付" : "支付宝扫一扫，完成支付");
        btnAccount.setBackgroundColor(ContextCompat.getColor(this,
                payMethod == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        getBaseTitleBar().getTitleBarView().setBackgroundColor(ContextCompat.getColor(this,
                payMethod == 2 ? R.color.colorPrimary : R.color.Color_5DA665));
        setStatusBar(payMethod == 2 ? R.color.colorPrimary : R.color.Color_5DA665);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenBrightUtils.setBrightness(CardAccountActivity.this, mOriginBrightValue);
    }
}
