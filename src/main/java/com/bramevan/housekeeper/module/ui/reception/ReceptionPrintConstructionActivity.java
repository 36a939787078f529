/*
 * Shows a printable construction-sheet preview for one work order and prints it over Bluetooth.
 * The order id from buildBundle's extras goes to the presenter in getExtra. initData requests the
 * preview, which is delivered to showPreviewData, and at the same time enables Bluetooth or
 * reconnects the saved printer. The print button asks for confirmation, then either calls
 * printConstruction or opens SearchBTActivity when no printer is connected. Only the logo and
 * signature views are captured as bitmaps, and the project list shows each item's construction
 * text where the bill screen shows an amount.
 */
package com.bramevan.housekeeper.module.ui.reception;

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
import com.bramevan.housekeeper.data.model.OrderPreviewInfo;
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
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 迎宾-打印-打印施工单
 */
@RequiresPresenter(ReceptionPrintPresenter.class)
public class ReceptionPrintConstructionActivity extends BaseActivity<ReceptionPrintPresenter> implements IPrintView {

    /**
     * Request code shared by the enable-Bluetooth prompts in initData and the print button, and
     * checked in onActivityResult.
     */
    private static final int REQUEST_BLUE = 0x01;

    /**
     * Extras key used by both buildBundle and getExtra.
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
    private ImageView ivSign;

    public static Bundle buildBundle(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_ID, orderId);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Only the order id goes to the presenter here; the bill screen also calls setAct.
        getPresenter().setOrderId(getIntent().getStringExtra(KEY_ORDER_ID));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_print_construction;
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
        ivSign = (ImageView) findView(R.id.ivSign);
        // Auto-measure with nested scrolling off makes the list size to its content instead of
        // scrolling on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvProject.setLayoutManager(layoutManager);
        rvProject.setHasFixedSize(true);
        rvProject.setNestedScrollingEnabled(false);
        rvProject.setLayoutManager(layoutManager);

        BarUtils.setStatusBarLightMode(this, true);
    }

    @Override
    protected void initData() {
        // If Bluetooth is off, reconnecting the printer waits until onActivityResult reports
        // RESULT_OK.
        getPresenter().requestData();
        if (!BlueToothUtil.getInstance().isBluetoothOn()) {
            BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
        } else {
            connectLastPrinter();
        }
    }

    private void connectLastPrinter() {
        // Skips when no address is saved under sp_bt_address or a connection already exists, and
        // drops a false connectDevice result, so the toast shows only on success. The connect runs
        // on a new thread, and the subscription ends on destroy.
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
                    // With Bluetooth off the click only raises the enable prompt and is discarded.
                    if (!BlueToothUtil.getInstance().isBluetoothOn()) {
                        BlueToothUtil.getInstance().openBluetooth(this, REQUEST_BLUE);
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> {
                    RemindDialog.show(this,
                            new BaseDialog.DialogContent().setContent("是否打印施工单？"))
                            .setOnDialogRightListener(() ->{
                                // isConnected is read when the dialog's right button is pressed.
                                // Connected: print and return false, so subscribe gets nothing.
                                // Not connected: return true, and subscribe opens
                                // SearchBTActivity; printing then needs another tap on print.
                                Observable.just(BlueToothUtil.getInstance().isConnected())
                                        .filter(aBoolean -> {
                                            if (aBoolean) {
                                                // Logo and signature are turned into bitmaps from
                                                // their views and handed to the presenter.
                                                getPresenter().printConstruction(ImageUtils.view2Bitmap(ivLogo), ImageUtils.view2Bitmap(ivSign));
                                            }
                                            return !aBoolean;
                                        })
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(aBoolean -> LaunchUtil.launchActivity(this, SearchBTActivity.class));
                            });
                });
    }

    @Override
    public void showPreviewData(OrderPreviewInfo info) {
        // An empty logo hides its view; a value that is not a full URL gets Constant.RELATIVE_URL
        // prefixed, and the signature follows the same rule.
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

        // Every description is followed by a newline, so ["A","B"] gives "A\nB\n"; a null or empty
        // list hides the block.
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

        if (!TextUtils.isEmpty(info.mPrintSignature)) {
            ivSign.setVisibility(View.VISIBLE);
            UiUtil.setImage(ivSign, RegexUtils.isURL(info.mPrintSignature) ? info.mPrintSignature : (Constant.RELATIVE_URL + info.mPrintSignature));
        } else ivSign.setVisibility(View.GONE);

        // The value column shows the raw mConstruction text, and only the quantity goes through
        // priceFormat.
        if (info.mProjectList == null || info.mProjectList.size() == 0) {
            llProject.setVisibility(View.GONE);
        } else {
            CommonAdapter projectAdapter = new CommonAdapter<OrderPreviewInfo.ProjectListBean>(this, R.layout.item_print_project, info.mProjectList) {
                @Override
                protected void convert(ViewHolder holder, OrderPreviewInfo.ProjectListBean bean, int position) {
                    holder.setText(R.id.tvName, bean.mProName);
                    holder.setText(R.id.tvNum, NumberUtils.priceFormat(bean.mProNum));
                    holder.setText(R.id.tvValue, bean.mConstruction);
                }
            };
            rvProject.setAdapter(projectAdapter);
        }
        tvMakeSpan.setText("预计交车时间:" + info.mMakespan);
        tvPickUpPeople.setText("服务顾问:" + info.mPickUpPeople);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reconnects the saved printer, a cancel shows a toast, and other codes do
        // nothing.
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
        // Full-screen layout with a white status bar, matching the light mode set in initView.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setStatusBarColor(R.color.white);
    }
}
