/*
 * Shows the vehicle model decoded from a VIN passed in the launch bundle and lets the user send
 * that model back to an earlier screen. getExtra hands the VIN to CustomerVinInfoPresenter,
 * initData starts its request, and the presenter calls showVinInfo with the result. The cover
 * button asks for confirmation in a dialog, posts the model as a VinEvent on EventBus and closes
 * the screen.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.VinEvent;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CustomerVinInfoPresenter.class)
public class CustomerVinInfoActivity extends BaseActivity<CustomerVinInfoPresenter> {
    /**
     * Extra key written by buildBundle and read by getExtra.
     */
    private static final String KEY_VIN = "key_vin";
    private TextView tvBrandName;
    private TextView tvSeriesName;
    private TextView tvModelName;
    private TextView tvEmission;
    private TextView tvPrice;
    private TextView tvColor;
    private TextView tvEngine;
    private TextView tvFactoryCode;

    @Override
    public void getExtra() {
        // The presenter's request reads this VIN when initData starts it.
        getPresenter().setVin(getIntent().getStringExtra(KEY_VIN));
    }

    public static Bundle buildBundle(String vin) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIN, vin);
        return bundle;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle("客户详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_vininfo;
    }

    @Override
    protected void initView() {
        tvBrandName = (TextView) findView(R.id.tvBrandName);
        tvSeriesName = (TextView) findView(R.id.tvSeriesName);
        tvModelName = (TextView) findView(R.id.tvModelName);
        tvEmission = (TextView) findView(R.id.tvEmission);
        tvPrice = (TextView) findView(R.id.tvPrice);
        tvColor = (TextView) findView(R.id.tvColor);
        tvEngine = (TextView) findView(R.id.tvEngine);
        tvFactoryCode = (TextView) findView(R.id.tvFactoryCode);
    }

    @Override
    protected void initData() {
        getPresenter().requestVinBaseInfo();
    }

    @Override
    protected void setListener() {
        //覆盖
        ClickView(R.id.tvCover)
                .filter(aVoid -> getPresenter().getCarModelInfo() != null)
                .subscribe(aVoid -> RemindDialog.show(this,
                        new BaseDialog.DialogContent().setContent("是否覆盖？"))
                        .setOnDialogRightListener(() -> {
                            // Posts the presenter's cached model, which also has the VIN set on
                            // it, then closes this screen.
                            EventBus.getDefault().post(new VinEvent(getPresenter().getCarModelInfo()));
                            finish();
                        }));
    }

    /**
     * Copies each model field into its label; the presenter calls this with the loaded result.
     */
    public void showVinInfo(CarModelInfo carModelInfo){
        tvBrandName.setText(carModelInfo.mBrandName);
        tvSeriesName.setText(carModelInfo.mSeriesName);
        tvModelName.setText(carModelInfo.mCarModeName);
        tvEmission.setText(carModelInfo.mEmission);
        tvPrice.setText(carModelInfo.mPrice);
        tvColor.setText(carModelInfo.mColor);
        tvEngine.setText(carModelInfo.mEngine);
        tvFactoryCode.setText(carModelInfo.mFactoryCode);
    }
}
