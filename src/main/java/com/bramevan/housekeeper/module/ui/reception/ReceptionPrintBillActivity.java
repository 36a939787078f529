/*
 * Shows a printable bill preview for one work order and sends it to a Bluetooth printer. The order
 * id comes in through the launch extras and is handed to the presenter in getExtra. initData
 * requests the data, which comes back through showPreviewData and fills the views, including
 * remark views created at runtime. At the same time initData turns Bluetooth on if needed, or
 * reconnects the last saved printer in the background. Printing reads text and bitmaps back out of
 * the filled views, so it prints what showPreviewData has rendered; with no printer connected it
 * opens SearchBTActivity instead.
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
 * 迎宾-打印-打印账单
 */
@RequiresPresenter(ReceptionPrintPresenter.class)
public class ReceptionPrintBillActivity extends BaseActivity<ReceptionPrintPresenter> implements IPrintView {

    /**
     * Request code for the enable-Bluetooth prompt raised from initData and from the print button;
     * onActivityResult matches on it to reconnect the saved printer.
     */
    private static final int REQUEST_BLUE = 0x01;

    /**
     * Extras key written by buildBundle and read back in getExtra, so both sides use the same
     * constant.
     */
    private static final String KEY_ORDER_ID = "keyOrderId";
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
    private TextView tvMakeSpan;
    private TextView tvPickUpPeople;
    private TextView tvPickUpMobile;
    private TextView tvShopMobile;
    private TextView tvShopAddress;
    private LinearLayout llRemark;
    private ImageView ivSign;

    public static Bundle buildBundle(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Hands the launch order id to the presenter and sets act to 1; the construction screen
        // passes the order id too but makes no setAct call.
        getPresenter().setOrderId(getIntent().getStringExtra(KEY_ORDER_ID));
        getPresenter().setAct(1);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_print_bill;
    }

    @Override
    protected void initView() {
        ivLogo = (ImageView) findView(R.id.ivLogo);
        tvCompanyName = (TextView) findView(R.id.tvCompanyName);
        tvNO = (TextView) findView(R.id.tvNO);
        tvPrintTime = (TextView) findView(R.id.tvPrintTime);
        tvCarCode = (TextView) findView(R.id.tvCarCode);
        tvVin = (TextView) findView(R.id.tvVin);
        llDescribe = (LinearLayout) findView(R.id.llDescribe);
        tvDescribeContent = (TextView) findView(R.id.tvDescribeContent);
        llProject = (LinearLayout) findView(R.id.llProject);
        rvProject = (RecyclerView) findView(R.id.rvProject);
        tvMakeSpan = (TextView) findView(R.id.tvMakeSpan);
        tvPickUpPeople = (TextView) findView(R.id.tvPickUpPeople);
        tvPickUpMobile = (TextView) findView(R.id.tvPickUpMobile);
        tvShopMobile = (TextView) findView(R.id.tvShopMobile);
        tvShopAddress = (TextView) findView(R.id.tvShopAddress);
        llRemark = (LinearLayout) findView(R.id.llRemark);
        ivSign = (ImageView) findView(R.id.ivSign);
        // Auto-measure with nested scrolling off makes the project list size to its content and
        // move with the page rather than scroll on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvProject.setLayoutManager(layoutManager);
        rvProject.setHasFixedSize(true);
        rvProject.setNestedScrollingEnabled(false);
        rvProject.setLayoutManager(layoutManager);

        // Light status-bar mode goes with the white status bar set in getStatusBar.
        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initData() {
        // Preview data arrives later through showPreviewData. If Bluetooth is off, the system
        // prompt is shown and reconnection waits for onActivityResult; if it is on, the saved
        // printer is reconnected right away.
        getPresenter().requestData();
        if (!BlueToothUtil.getInstance().isBluetoothOn()) {
            BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
        } else {
            connectLastPrinter();
        }
    }

    private void connectLastPrinter() {
        // Emits nothing when no address is saved under sp_bt_address or a connection already
        // exists, and a false result from connectDevice is filtered out, so the toast appears only
        // on success. The connect runs on a new thread, the result comes back on the main thread,
        // errors go to showError, and the subscription ends on destroy.
        Observable
                .just((String) SPHelp.getAppParam("sp_bt_address", ""))
                .filter(s -> !TextUtils.isEmpty(s))
                .filter(s -> !BlueToothUtil.getInstance().isConnected())//判断蓝牙是否已经连接
                .map(s -> BlueToothUtil.getInstance().connectDevice(s))
                .filter(aBoolean -> aBoolean)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aBoolean -> ToastUtil.showToast("打印机已连接"), this::showError);
    }

    @Override
    protected void setListener() {
        ClickView(R.id.btnBack).subscribe(aVoid -> finish());
        ClickView(R.id.btnPrint)
                .filter(aVoid -> {
                    // With Bluetooth off the click only raises the enable prompt and is dropped;
                    // the user taps print again once it is on.
                    if (!BlueToothUtil.getInstance().isBluetoothOn()) {
                        BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> {
                    RemindDialog.show(this,
                            new BaseDialog.DialogContent().setContent("是否打印账单预览？"))
                            .setOnDialogRightListener(() -> Observable.just(BlueToothUtil.getInstance().isConnected())
                                    .filter(aBoolean -> {
                                        // isConnected is read when the dialog's right button is
                                        // pressed, and this body runs on the thread from
                                        // subscribeOn. Connected: print, then return false so
                                        // subscribe gets nothing. Not connected: return true so
                                        // the subscriber opens SearchBTActivity.
                                        if (aBoolean) {
                                            List<String> mStrings = new ArrayList<>();
                                            List<Bitmap> mBitmaps = new ArrayList<>();
                                            // Walks the remark views added by showPreviewData in
                                            // display order, putting TextView text in one list and
                                            // ImageView snapshots in another, so printBill gets
                                            // each kind in order but not their interleaving; for
                                            // example text, image, text gives two strings and one
                                            // bitmap.
                                            for (int i = 0; i < llRemark.getChildCount(); i++) {
                                                View child = llRemark.getChildAt(i);
                                                if (child instanceof TextView) {
                                                    mStrings.add(((TextView) child).getText().toString());
                                                }
                                                if (child instanceof ImageView) {
                                                    mBitmaps.add(ImageUtils.view2Bitmap(child));
                                                }
                                            }
                                            getPresenter().printBill(ImageUtils.view2Bitmap(ivLogo), ImageUtils.view2Bitmap(ivSign), mStrings, mBitmaps);
                                        }
                                        return !aBoolean;
                                    })
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(aBoolean -> LaunchUtil.launchActivity(this, SearchBTActivity.class)
                                    ));
                });
    }

    @Override
    public void showPreviewData(OrderPreviewInfo info) {
        // An empty logo hides its view; a value that is not a full URL gets Constant.RELATIVE_URL
        // prefixed. The signature and image remarks use the same rule.
        if (!TextUtils.isEmpty(info.mLogoImg)) {
            UiUtil.setImage(ivLogo, RegexUtils.isURL(info.mLogoImg) ? info.mLogoImg : (Constant.RELATIVE_URL + info.mLogoImg));
        } else ivLogo.setVisibility(View.GONE);
        tvCompanyName.setText(info.mGroupName);
        // Each header line is label plus value, with the label also passed to fillColor together
        // with TextColor_333.
        tvNO.setText(StringFormatUtil.fillColor(this, "工单号:" + info.mOrderID, "工单号:", R.color.TextColor_333));
        tvPrintTime.setText(StringFormatUtil.fillColor(this, "打印时间:" + info.mPrintDate, "打印时间:", R.color.TextColor_333));
        tvCarCode.setText(StringFormatUtil.fillColor(this, "车牌:" + info.mCarCode, "车牌:", R.color.TextColor_333));
        tvVin.setText(StringFormatUtil.fillColor(this, "VIN:" + info.mVin, "VIN:", R.color.TextColor_333));

        // A null or empty description list hides the block; otherwise every entry is followed by a
        // newline, so ["A","B"] gives "A\nB\n".
        if (info.mDescribeList == null || info.mDescribeList.size() == 0) {
            llDescribe.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            for (OrderPreviewInfo.DescribeListBean describeListBean : info.mDescribeList) {
                sb.append(describeListBean.mContent);
                sb.append("\n");
            }
            tvDescribeContent.setText(sb.toString());
        }

        // Rows show name, quantity and amount, with both numbers through priceFormat; a null or
        // empty list hides the block.
        if (info.mProjectList == null || info.mProjectList.size() == 0) {
            llProject.setVisibility(View.GONE);
        } else {
            CommonAdapter projectAdapter = new CommonAdapter<OrderPreviewInfo.ProjectListBean>(this, R.layout.item_print_project, info.mProjectList) {
                @Override
                protected void convert(ViewHolder holder, OrderPreviewInfo.ProjectListBean bean, int position) {
                    holder.setText(R.id.tvName, bean.mProName);
                    holder.setText(R.id.tvNum, NumberUtils.priceFormat(bean.mProNum));
                    holder.setText(R.id.tvValue, NumberUtils.priceFormat(bean.mAmount));
                }
            };
            rvProject.setAdapter(projectAdapter);
        }
        tvMakeSpan.setText("预计交车时间:" + info.mMakespan);
        tvPickUpPeople.setText("服务顾问:" + info.mPickUpPeople);
        tvPickUpMobile.setText("服务顾问电话:" + info.mPickUpMobile);
        tvShopMobile.setText("门店电话:" + info.mGroupTel);
        tvShopAddress.setText("门店地址:" + info.mGroupAddress);

        if (!TextUtils.isEmpty(info.mPrintSignature)) {
            ivSign.setVisibility(View.VISIBLE);
            UiUtil.setImage(ivSign, RegexUtils.isURL(info.mPrintSignature) ? info.mPrintSignature : (Constant.RELATIVE_URL + info.mPrintSignature));
        } else ivSign.setVisibility(View.GONE);

        //填充备注内容----------------------------------------------
        if (info.mRemarkList != null && info.mRemarkList.size() != 0) {
            // Each remark becomes one llRemark child in list order: a string containing png, jpeg
            // or jpg anywhere is loaded as a full-width image with the height AutoUtils gives for
            // 920, stretched by FIT_XY; anything else is shown as HTML text. New children are
            // appended after whatever llRemark already holds.
            for (String remark : info.mRemarkList) {
                if (remark.contains("png") || remark.contains("jpeg") || remark.contains("jpg")) {
                    ImageView mImageView = new ImageView(this);
                    mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(920)));
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    UiUtil.setImage(mImageView, RegexUtils.isURL(remark) ? remark : (Constant.RELATIVE_URL + remark));
                    llRemark.addView(mImageView);
                } else {
                    TextView mTextView = new TextView(this);
                    mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mTextView.setTextColor(ContextCompat.getColor(this, R.color.TextColor_333));
                    mTextView.setText(Html.fromHtml(remark));
                    llRemark.addView(mTextView);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the saved printer is reconnected; a cancel only shows a toast, and other
        // result codes are ignored.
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

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setStatusBarColor(R.color.white);
    }
}
