/*
 * Builds an on-screen settlement slip for one order and prints it through ReceptionPrintPresenter,
 * which this activity serves as IPrintView. getExtra hands the order id and the settle act to the
 * presenter. initData then asks for the preview, which returns through showPreviewData, and makes
 * sure Bluetooth is on before reconnecting the saved printer. Printing starts from the print
 * button, needs Bluetooth on and the user's confirmation, and with a printer connected turns the
 * logo, signature and remark views into bitmaps and texts for the presenter; otherwise the printer
 * search screen opens.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.OrderPreviewInfo;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.ui.SearchBTActivity;
import com.bramevan.housekeeper.utils.BlueToothUtil;
import com.zhy.autolayout.utils.AutoUtils;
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
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 迎宾-打印-打印结算单: previews the settlement slip of an order (projects, payment, member card)
 * and prints it on the Bluetooth printer.
 */
@RequiresPresenter(ReceptionPrintPresenter.class)
public class ReceptionPrintAccountActivity extends BaseActivity<ReceptionPrintPresenter> implements IPrintView {

    /**
     * Request code for the system prompt that turns Bluetooth on; onActivityResult matches on it.
     */
    private static final int REQUEST_BLUE = 0x01;
    /**
     * buildBundle writes this key and getExtra reads it back, so both must use the same key.
     */
    private static final String KEY_ORDER_ID = "keyOrderId";
    /**
     * The service's act for a settled order (4-结算工单).
     */
    private static final int ACT_ACCOUNT = 4;

    private ImageView ivLogo;
    private TextView tvCompanyName;
    private TextView tvNO;
    private TextView tvPrintTime;
    private TextView tvCarCode;
    private TextView tvVin;
    private LinearLayout llDescribe;
    private TextView tvDescribeContent;
    private LinearLayout llProject;
    private RecyclerView rvProject;
    private LinearLayout llPay;
    private TextView tvTotalSum;
    private TextView tvDiscountAmount;
    private TextView tvReceivable;
    private TextView tvPayList;
    private LinearLayout llCard;
    private TextView tvCardCode;
    private TextView tvCardAmount;
    private RecyclerView rvCardPack;
    private TextView tvPickUpPeople;
    private TextView tvPickUpMobile;
    private TextView tvShopMobile;
    private TextView tvShopAddress;
    private LinearLayout llRemark;
    private ImageView ivSign;

    /**
     * getExtra reads the id back with getStringExtra, so this bundle must end up in the launching
     * intent's extras.
     */
    public static Bundle buildBundle(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        return bundle;
    }

    @Override
    public void getExtra() {
        getPresenter().setOrderId(getIntent().getStringExtra(KEY_ORDER_ID));
        getPresenter().setAct(ACT_ACCOUNT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_print_account;
    }

    @Override
    protected void initView() {
        ivLogo = findView(R.id.ivLogo);
        tvCompanyName = findView(R.id.tvCompanyName);
        tvNO = findView(R.id.tvNO);
        tvPrintTime = findView(R.id.tvPrintTime);
        tvCarCode = findView(R.id.tvCarCode);
        tvVin = findView(R.id.tvVin);
        llDescribe = findView(R.id.llDescribe);
        tvDescribeContent = findView(R.id.tvDescribeContent);
        llProject = findView(R.id.llProject);
        rvProject = findView(R.id.rvProject);
        llPay = findView(R.id.llPay);
        tvTotalSum = findView(R.id.tvTotalSum);
        tvDiscountAmount = findView(R.id.tvDiscountAmount);
        tvReceivable = findView(R.id.tvReceivable);
        tvPayList = findView(R.id.tvPayList);
        llCard = findView(R.id.llCard);
        tvCardCode = findView(R.id.tvCardCode);
        tvCardAmount = findView(R.id.tvCardAmount);
        rvCardPack = findView(R.id.rvCardPack);
        tvPickUpPeople = findView(R.id.tvPickUpPeople);
        tvPickUpMobile = findView(R.id.tvPickUpMobile);
        tvShopMobile = findView(R.id.tvShopMobile);
        tvShopAddress = findView(R.id.tvShopAddress);
        llRemark = findView(R.id.llRemark);
        ivSign = findView(R.id.ivSign);
        // Both lists take the height of all their rows inside the scrolling slip.
        for (RecyclerView recyclerView : new RecyclerView[]{rvProject, rvCardPack}) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
        }
        // Dark status bar icons keep them readable over the white status bar set in getStatusBar.
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initData() {
        // The preview request and the Bluetooth check are independent, so the slip loads even if
        // Bluetooth stays off.
        getPresenter().requestData();
        if (!BlueToothUtil.getInstance().isBluetoothOn()) {
            // The answer comes back in onActivityResult, which reconnects the printer only if the
            // user agreed.
            BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
        } else {
            connectLastPrinter();
        }
    }

    /**
     * Reconnects to the printer saved under "sp_bt_address" unless one is connected already.
     */
    private void connectLastPrinter() {
        // An empty saved address or an existing connection ends the chain with no toast, and a
        // failed connect (false) is dropped silently. connectDevice runs on a new thread, and
        // bindUntilEvent unsubscribes at DESTROY, so no toast or error reaches a destroyed
        // activity.
        Observable.just((String) SPHelp.getAppParam("sp_bt_address", ""))
                .filter(address -> !TextUtils.isEmpty(address))
                .filter(address -> !BlueToothUtil.getInstance().isConnected())
                .map(address -> BlueToothUtil.getInstance().connectDevice(address))
                .filter(connected -> connected)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(connected -> ToastUtil.showToast("打印机已连接"), this::showError);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.btnBack).subscribe(aVoid -> finish());
        // When Bluetooth is off, the filter swallows the click and shows the prompt to turn it on
        // instead, so the user must tap print again afterwards.
        ClickView(R.id.btnPrint)
                .filter(aVoid -> {
                    if (!BlueToothUtil.getInstance().isBluetoothOn()) {
                        BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> RemindDialog.show(this, new BaseDialog.DialogContent().setContent("是否打印结算单？"))
                        .setOnDialogRightListener(() -> Observable.just(BlueToothUtil.getInstance().isConnected())
                                .filter(connected -> {
                                    // The printing happens here as a side effect. When connected,
                                    // this filter gathers the slip's parts, calls printAccount and
                                    // returns false so nothing reaches subscribe. When not
                                    // connected, it passes the item on and the printer search
                                    // screen opens.
                                    if (connected) {
                                        // Remark texts and pictures go to the printer in view
                                        // order, texts first.
                                        List<String> texts = new ArrayList<>();
                                        List<Bitmap> pictures = new ArrayList<>();
                                        // showPreviewData adds only TextView and ImageView
                                        // children; any other view type would be skipped.
                                        for (int i = 0; i < llRemark.getChildCount(); i++) {
                                            View child = llRemark.getChildAt(i);
                                            if (child instanceof TextView) {
                                                texts.add(((TextView) child).getText().toString());
                                            } else if (child instanceof ImageView) {
                                                pictures.add(ImageUtils.view2Bitmap(child));
                                            }
                                        }
                                        getPresenter().printAccount(ImageUtils.view2Bitmap(ivLogo), ImageUtils.view2Bitmap(ivSign), texts, pictures);
                                    }
                                    return !connected;
                                })
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(connected -> LaunchUtil.launchActivity(this, SearchBTActivity.class))));
    }

    @Override
    public void showPreviewData(OrderPreviewInfo info) {
        // Without a logo path the logo view is hidden; otherwise the path is made absolute by
        // fullUrl.
        if (!TextUtils.isEmpty(info.mLogoImg)) {
            UiUtil.setImage(ivLogo, fullUrl(info.mLogoImg));
        } else ivLogo.setVisibility(View.GONE);
        tvCompanyName.setText(info.mGroupName);
        tvNO.setText(StringFormatUtil.fillColor(this, "工单号:" + info.mOrderID, "工单号:", R.color.TextColor_333));
        tvPrintTime.setText(StringFormatUtil.fillColor(this, "打印时间:" + info.mPrintDate, "打印时间:", R.color.TextColor_333));
        tvCarCode.setText(StringFormatUtil.fillColor(this, "车牌:" + info.mCarCode, "车牌:", R.color.TextColor_333));
        tvVin.setText(StringFormatUtil.fillColor(this, "VIN:" + info.mVin, "VIN:", R.color.TextColor_333));

        // A null or empty list hides the whole block; otherwise each entry's content ends with a
        // newline, so the text keeps a trailing line break.
        if (info.mDescribeList == null || info.mDescribeList.isEmpty()) {
            llDescribe.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            for (OrderPreviewInfo.DescribeListBean describe : info.mDescribeList) {
                sb.append(describe.mContent).append("\n");
            }
            tvDescribeContent.setText(sb.toString());
        }

        if (info.mProjectList == null || info.mProjectList.isEmpty()) {
            llProject.setVisibility(View.GONE);
        } else {
            rvProject.setAdapter(new CommonAdapter<OrderPreviewInfo.ProjectListBean>(this, R.layout.item_print_project, info.mProjectList) {
                @Override
                protected void convert(ViewHolder holder, OrderPreviewInfo.ProjectListBean bean, int position) {
                    holder.setText(R.id.tvName, bean.mProName);
                    // The quantity is formatted with priceFormat in the same way as the amount.
                    holder.setText(R.id.tvNum, NumberUtils.priceFormat(bean.mProNum));
                    holder.setText(R.id.tvValue, NumberUtils.priceFormat(bean.mAmount));
                }
            });
        }

        // Same blocks and rules as the printed slip: payment only with pay info, the card only
        // with a card number.
        if (info.mPayInfo == null) {
            llPay.setVisibility(View.GONE);
        } else {
            tvTotalSum.setText("应收金额:" + NumberUtils.priceFormat(info.mPayInfo.mTotalSum));
            tvDiscountAmount.setText("整单优惠:" + NumberUtils.priceFormat(info.mPayInfo.mDiscountAmount));
            tvReceivable.setText("实收金额:" + NumberUtils.priceFormat(info.mPayInfo.mReceivable));
            StringBuilder sb = new StringBuilder();
            // With pay entries the text is 其中 followed by one line per entry as text:amount; with
            // none the builder stays empty and the line is hidden.
            if (info.mPayInfo.mPayList != null && !info.mPayInfo.mPayList.isEmpty()) {
                sb.append("其中");
                for (OrderPreviewInfo.PayInfoBean.PayListBean pay : info.mPayInfo.mPayList) {
                    sb.append("\n").append(pay.mText).append(":").append(NumberUtils.priceFormat(pay.mAmount));
                }
            }
            tvPayList.setText(sb.toString());
            tvPayList.setVisibility(sb.length() == 0 ? View.GONE : View.VISIBLE);
        }

        // A card with an empty code counts as no card, whatever its other fields hold.
        if (info.mCardInfo == null || TextUtils.isEmpty(info.mCardInfo.mCode)) {
            llCard.setVisibility(View.GONE);
        } else {
            tvCardCode.setText("卡号:" + info.mCardInfo.mCode);
            tvCardAmount.setText("余额:" + NumberUtils.priceFormat(info.mCardInfo.mAmount) + "    积分:" + info.mCardInfo.mScore);
            // With no packages the list gets no adapter and shows no rows, but the card block
            // stays visible.
            if (info.mCardInfo.mPackList != null && !info.mCardInfo.mPackList.isEmpty()) {
                rvCardPack.setAdapter(new CommonAdapter<OrderPreviewInfo.CardInfoBean.PackListBean>(this, R.layout.item_print_project, info.mCardInfo.mPackList) {
                    @Override
                    protected void convert(ViewHolder holder, OrderPreviewInfo.CardInfoBean.PackListBean pack, int position) {
                        holder.setText(R.id.tvName, pack.mShopName);
                        holder.setText(R.id.tvNum, NumberUtils.priceFormat(pack.mPackageUse));
                        holder.setText(R.id.tvValue, NumberUtils.priceFormat(pack.mPackageSurplus));
                    }
                });
            }
        }

        tvPickUpPeople.setText("服务顾问:" + info.mPickUpPeople);
        tvPickUpMobile.setText("服务顾问电话:" + info.mPickUpMobile);
        tvShopMobile.setText("门店电话:" + info.mGroupTel);
        tvShopAddress.setText("门店地址:" + info.mGroupAddress);

        if (!TextUtils.isEmpty(info.mPrintSignature)) {
            ivSign.setVisibility(View.VISIBLE);
            UiUtil.setImage(ivSign, fullUrl(info.mPrintSignature));
        } else ivSign.setVisibility(View.GONE);

        if (info.mRemarkList != null) {
            for (String remark : info.mRemarkList) {
                // Remarks naming a picture file are shown as pictures, the others as HTML text.
                if (remark.contains("png") || remark.contains("jpeg") || remark.contains("jpg")) {
                    ImageView imageView = new ImageView(this);
                    // Picture remarks take the full width and a fixed height scaled by AutoUtils
                    // from 920 design pixels, and FIT_XY stretches the image to fill that box.
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(920)));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    UiUtil.setImage(imageView, fullUrl(remark));
                    llRemark.addView(imageView);
                } else {
                    TextView textView = new TextView(this);
                    textView.setTextColor(ContextCompat.getColor(this, R.color.TextColor_333));
                    // Html.fromHtml turns the markup into styled text; printing later reads
                    // getText().toString(), so the printer gets the plain text without tags.
                    textView.setText(Html.fromHtml(remark));
                    llRemark.addView(textView);
                }
            }
        }
    }

    private String fullUrl(String path) {
        // Absolute URLs pass through unchanged, and any other path gets Constant.RELATIVE_URL put
        // in front: "img/a.png" becomes RELATIVE_URL + "img/a.png".
        return RegexUtils.isURL(path) ? path : Constant.RELATIVE_URL + path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth prompt's result is handled here. A cancel just shows a toast and
        // leaves the printer unconnected, and other result codes do nothing.
        if (requestCode == REQUEST_BLUE) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtil.showToast("打开蓝牙成功！");
                connectLastPrinter();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showToast("放弃打开蓝牙！");
            }
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        // The layout is full-screen with a white status bar, matching the dark icons set in
        // initView.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setStatusBarColor(R.color.white);
    }
}
