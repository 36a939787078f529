/*
 * Shows a printable settlement slip for one card order and prints it to a Bluetooth printer
 * through CardPrintAccountPresenter. The order id arrives in the launch Bundle and is handed to
 * the presenter, which loads the data and calls back into showCardPrintInfo to fill the views.
 * Meanwhile the screen makes sure Bluetooth is on and tries to reconnect to the last saved printer
 * address. The print button asks for confirmation, then either passes snapshots of the logo and
 * signature views to the presenter or, when no printer is connected, opens SearchBTActivity.
 * REQUEST_BLUE ties the Bluetooth enable prompt to onActivityResult.
 */
package com.bramevan.housekeeper.module.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.CardPrintInfo;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.ui.SearchBTActivity;
import com.bramevan.housekeeper.utils.BlueToothUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(CardPrintAccountPresenter.class)
public class CardPrintAccountActivity extends BaseActivity<CardPrintAccountPresenter> {
    /**
     * Extra key that buildBundle writes and getExtra reads; the two must use the same key or the
     * presenter gets a null order id.
     */
    private static final String KEY_ORDER_ID = "keyOrderId";
    /**
     * Request code for the enable-Bluetooth prompt, used both from initData and from the print
     * button, so both results land in the same onActivityResult branch.
     */
    private static final int REQUEST_BLUE = 1;

    private TextView tvAddress;
    private TextView tvDate;
    private TextView tvName;
    private TextView tvCode;
    private TextView tvCardType;
    private TextView tvAmount;
    private TextView tvPackageName;
    private TextView tvPackagePrice;
    private TextView tvYHAmount;
    private TextView tvPayAmount;
    private TextView tvCZAmount;
    private TextView tvZSAmount;
    private TextView tvScore;
    private TextView tvCarCode;
    private TextView tvMobile;
    private TextView tvCompanyName;
    private ImageView ivLogo;
    private LinearLayout llCardInfo;
    private RecyclerView rvPack;
    private ImageView ivSign;


    /**
     * Callers pass this Bundle when launching the activity; it carries only the order id.
     */
    public static Bundle buildBundle(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        return bundle;
    }

    @Override
    public void getExtra() {
        // The id must reach the presenter before requestPreviewData starts the load, because the
        // presenter's request reads mOrderId when it runs.
        getPresenter().setOrderId(getIntent().getStringExtra(KEY_ORDER_ID));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_printaccount;
    }

    @Override
    protected void initView() {
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCarCode = (TextView) findViewById(R.id.tvCarCode);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvCardType = (TextView) findViewById(R.id.tvCardType);
        tvPackageName = (TextView) findViewById(R.id.tvPackageName);
        tvYHAmount = (TextView) findViewById(R.id.tvYHAmount);
        tvPackagePrice = (TextView) findViewById(R.id.tvPackagePrice);
        tvCZAmount = (TextView) findViewById(R.id.tvCZAmount);
        tvZSAmount = (TextView) findViewById(R.id.tvZSAmount);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        llCardInfo = (LinearLayout) findViewById(R.id.llCardInfo);
        rvPack = (RecyclerView) findViewById(R.id.rvPack);
        ivSign = (ImageView) findViewById(R.id.ivSign);
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvPack.setLayoutManager(linearLayoutManager);
        // The list sits inside the slip's own scrolling layout, so nested scrolling is turned off
        // and the outer container handles all scrolling.
        rvPack.setHasFixedSize(true);
        rvPack.setNestedScrollingEnabled(false);
        // Starts the presenter's load; the result comes back asynchronously through
        // showCardPrintInfo.
        getPresenter().requestPreviewData();

        // When Bluetooth is off, the reconnect is put off until onActivityResult reports that the
        // user enabled it.
        if (!BlueToothUtil.getInstance().isBluetoothOn()) {
            BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
        } else {
            connectLastPrinter();
        }
    }

    private void connectLastPrinter() {
        // Reads the saved printer address and connects on a new thread, skipping the attempt when
        // no address is stored or a printer is already connected. A toast appears only when
        // connectDevice returns true; a false result is dropped silently, and errors go to
        // showError. The subscription is bound to DESTROY so no callback reaches a destroyed
        // activity.
        Observable.just((String) SPHelp.getAppParam("sp_bt_address", ""))
                .filter(address -> !TextUtils.isEmpty(address))
                .filter(address -> !BlueToothUtil.getInstance().isConnected())
                .map(address -> BlueToothUtil.getInstance().connectDevice(address))
                .filter(result -> result)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> ToastUtil.showToast("打印机已连接"), e -> showError(e));
    }

    @Override
    protected void setListener() {
        ClickView(R.id.btnBack)
                .subscribe(v -> finish());

        // A click while Bluetooth is off only opens the enable prompt and is swallowed by the
        // filter, so the confirm dialog appears only when Bluetooth is already on.
        ClickView(R.id.btnPrint)
                .filter(v -> {
                    if (!BlueToothUtil.getInstance().isBluetoothOn()) {
                        BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
                        return false;
                    } else
                        return true;
                })
                .subscribe(v -> RemindDialog.show(this, new BaseDialog.DialogContent()
                        .setContent("是否打印结算单？")).setOnDialogRightListener(() ->
                        Observable.just(BlueToothUtil.getInstance().isConnected())
                                .filter(isConnected -> {
                                    // This check, and the printAccount call with bitmaps taken
                                    // from ivLogo and ivSign, run on the new thread from
                                    // subscribeOn; only the SearchBTActivity launch switches to
                                    // the main thread.
                                    if (isConnected) {
                                        getPresenter().printAccount(ImageUtils.view2Bitmap(ivLogo), ImageUtils.view2Bitmap(ivSign));
                                    }
                                    // Inverting the flag lets only the "not connected" case reach
                                    // subscribe, which then opens the device search screen instead
                                    // of printing.
                                    return !isConnected;
                                })
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(t -> LaunchUtil.launchActivity(this, SearchBTActivity.class))
                ));


    }

    /**
     * Called by the presenter once the data has loaded. The visibility rules here match the
     * conditions printAccount uses, so the preview shows the same lines as the printed slip.
     */
    public void showCardPrintInfo(CardPrintInfo cardPrintInfo) {
        tvCompanyName.setText(cardPrintInfo.mGroupName);
        // A full URL is used as is; anything else is treated as a path relative to
        // Constant.RELATIVE_URL. An empty value hides the logo, and printAccount then still prints
        // from that view's bitmap if one is produced.
        if (!TextUtils.isEmpty(cardPrintInfo.mImgUrl)) {
            UiUtil.setImage(ivLogo, RegexUtils.isURL(cardPrintInfo.mImgUrl) ? cardPrintInfo.mImgUrl : Constant.RELATIVE_URL + cardPrintInfo.mImgUrl);
        } else {
            ivLogo.setVisibility(View.GONE);
        }
        // mCreateTime is in seconds, so it is scaled to milliseconds; for example, 1700000000
        // becomes 1700000000000.
        tvDate.setText("办理日期:" + TimeUtils.millis2String(cardPrintInfo.mCreateTime * 1000L, "yyyy/MM/dd HH:mm:ss"));
        tvName.setText("姓名:" + cardPrintInfo.mCustomerName);
        tvCarCode.setText("车牌:" + cardPrintInfo.mCarCode);
        tvCode.setText("卡号:" + cardPrintInfo.mCode);
        tvCardType.setText("卡类型:" + cardPrintInfo.mCardName);
        tvPackageName.setText("计次套餐:" + cardPrintInfo.mPackageName);
        // Package name, package price and discount show only for mType 2 or 3; recharge and bonus
        // show only for 0 or 1; balance only for 1 or 2. Discount and bonus are also hidden when
        // their amount is zero.
        tvPackageName.setVisibility(cardPrintInfo.mType != 2 && cardPrintInfo.mType != 3 ? View.GONE : View.VISIBLE);
        tvPackagePrice.setText("套餐金额:" + NumberUtils.priceFormat(cardPrintInfo.mPackageAmount));
        tvPackagePrice.setVisibility(cardPrintInfo.mType != 2 && cardPrintInfo.mType != 3 ? View.GONE : View.VISIBLE);
        tvYHAmount.setText("优惠金额:" + NumberUtils.priceFormat(cardPrintInfo.mYHAmount));
        tvYHAmount.setVisibility(cardPrintInfo.mType != 2 && cardPrintInfo.mType != 3 || cardPrintInfo.mYHAmount == 0 ? View.GONE : View.VISIBLE);
        tvCZAmount.setText("充值金额:" + NumberUtils.priceFormat(cardPrintInfo.mCZAmount));
        tvCZAmount.setVisibility(cardPrintInfo.mType != 0 && cardPrintInfo.mType != 1 ? View.GONE : View.VISIBLE);
        tvZSAmount.setText("赠送金额:" + NumberUtils.priceFormat(cardPrintInfo.mZSAmount));
        tvZSAmount.setVisibility(cardPrintInfo.mType != 0 && cardPrintInfo.mType != 1 || cardPrintInfo.mZSAmount == 0 ? View.GONE : View.VISIBLE);
        tvScore.setText("赠送积分:" + cardPrintInfo.mScore);
        tvScore.setVisibility(cardPrintInfo.mScore != 0 ? View.VISIBLE : View.GONE);
        tvPayAmount.setText("支付金额:" + NumberUtils.priceFormat(cardPrintInfo.mPayAmount));
        // The paid amount follows the discount rule, including mYHAmount, so it is hidden whenever
        // the discount is zero.
        tvPayAmount.setVisibility(cardPrintInfo.mType != 2 && cardPrintInfo.mType != 3 || cardPrintInfo.mYHAmount == 0 ? View.GONE : View.VISIBLE);
        tvAmount.setText("卡内余额:" + NumberUtils.priceFormat(cardPrintInfo.mAmount));
        tvAmount.setVisibility(cardPrintInfo.mType != 1 && cardPrintInfo.mType != 2 ? View.GONE : View.VISIBLE);
        // With no package entries the whole card-items block is hidden and no adapter is set;
        // otherwise each row shows name, count and an expiry date converted from seconds.
        if (cardPrintInfo.mPackageList == null || cardPrintInfo.mPackageList.size() == 0) {
            llCardInfo.setVisibility(View.GONE);
        } else
            rvPack.setAdapter(new CommonAdapter<CardPrintInfo.PackageListBean>(this, R.layout.item_print_project, cardPrintInfo.mPackageList) {
                @Override
                protected void convert(ViewHolder holder, CardPrintInfo.PackageListBean packageListBean, int position) {
                    holder.setText(R.id.tvName, packageListBean.mPackageName);
                    holder.setText(R.id.tvNum, String.valueOf(packageListBean.mShopNum));
                    holder.setText(R.id.tvValue, TimeUtils.millis2String(packageListBean.mEndTime * 1000L, "yyyy/MM/dd"));
                }
            });
        tvMobile.setText("门店电话:" + cardPrintInfo.mTel);
        tvAddress.setText("门店地址:" + cardPrintInfo.mAddress);
        // The signature view is shown only when a signature URL exists, using the same
        // absolute-or-relative URL rule as the logo.
        if (!TextUtils.isEmpty(cardPrintInfo.mSignatureUrl)) {
            ivSign.setVisibility(View.VISIBLE);
            UiUtil.setImage(ivSign, RegexUtils.isURL(cardPrintInfo.mSignatureUrl) ? cardPrintInfo.mSignatureUrl : Constant.RELATIVE_URL + cardPrintInfo.mSignatureUrl);
        } else
            ivSign.setVisibility(View.GONE);

    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN).setStatusBarColor(R.color.white);
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing CardActivity in the task forward and clears
        // the activities above it, so back returns to the card screen rather than the previous
        // step.
        LaunchUtil.launchActivityWithFlag(this, CardActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the reconnect that initData skipped is attempted now; on cancel only a
        // toast is shown, and a later print click will prompt again.
        if (requestCode == REQUEST_BLUE) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtil.showToast("打开蓝牙成功！");
                connectLastPrinter();
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showToast("放弃打开蓝牙！");
            }
        }
    }

}
