/*
 * Screen for reporting a wrong VIN result: it shows the VIN from the launch extras, lets the user
 * type a car name and pick a brand, series and model, and passes each value to VinErrorPresenter,
 * which sends the report when commit is tapped. The car type row opens CarBrandListActivity, and
 * the chosen brand, series and model come back as a CarTypeEvent on the event bus. initData reads
 * the VIN back from the presenter, so it relies on getExtra having stored it first.
 */
package com.bramevan.housekeeper.module.ui.identify;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.CarTypeEvent;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarModel;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.bramevan.housekeeper.module.ui.customer.CarBrandListActivity;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(VinErrorPresenter.class)
public class VinErrorActivity extends BaseActivity<VinErrorPresenter> {

    private EditText edtCarName;
    private TextView tvCarType;
    private TextView tvVin;

    /**
     * Puts the VIN under the "vin" key that getExtra reads, so launch the screen with this bundle.
     */
    public static Bundle buildBundle(String vin) {
        Bundle bundle = new Bundle();
        bundle.putString("vin", vin);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing extra gives null, which the presenter keeps and later sends as the VIN.
        String vin = getIntent().getStringExtra("vin");
        getPresenter().setVin(vin);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        titleBarBuilder.config(SimpleTitleBar.class)
                .setTitle("VIN反馈错误");
    }

    @Override
    protected void initView() {
        tvVin = (TextView) findView(R.id.tvVin);
        tvCarType = (TextView) findView(R.id.tvCarType);
        edtCarName = (EditText) findView(R.id.edtCarName);
        // Giving the car type row focus at start keeps the initial focus off the car name field.
        tvCarType.setFocusable(true);
        tvCarType.setFocusableInTouchMode(true);
        tvCarType.requestFocus();
    }

    @Override
    protected void initData() {
        tvVin.setText(getPresenter().getVin());
    }

    @Override
    protected void setListener() {
        ClickView(tvCarType).subscribe(aVoid -> LaunchUtil.launchActivity(this, CarBrandListActivity.class));

        // The presenter's car name follows the field's current text, so commit sends the latest
        // text, and an empty field sends an empty string.
        RxTextView.textChanges(edtCarName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> getPresenter().setCarName(text.toString()));

        // This only starts the presenter's request; the screen is closed from the presenter's
        // success callback.
        ClickView(R.id.btnCommit).subscribe(aVoid -> getPresenter().commit());
    }

    /**
     * Receives the selection from the brand list on the main thread, so it can update views
     * directly. The event must carry all three parts. The label joins their texts with no
     * separator: brand "A", series "B" and model "C" show "ABC".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCarType(CarTypeEvent event) {
        CarBrand mCarBrand = event.mCarBrand;
        CarSeries mCarSeries = event.mCarSeries;
        CarModel mCarMode = event.mCarMode;
        String carType = mCarBrand.text + mCarSeries.text + mCarMode.text;
        tvCarType.setText(carType);
        getPresenter().setCarBrand(mCarBrand);
        getPresenter().setCarSeries(mCarSeries);
        getPresenter().setCarModel(mCarMode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vin_error;
    }
}
