/*
 * Lists the models of one car series, the third step of picking a car type. The brand and series
 * arrive through the bundle built by buildBundle, and getExtra hands them to the presenter, which
 * loads the models by series id. Tapping a model posts a CarTypeEvent with brand, series and model
 * on the default EventBus, then finishes with RESULT_OK. The series and brand screens forward that
 * result and close in turn.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.event.CarTypeEvent;
import com.bramevan.housekeeper.data.model.CarBrand;
import com.bramevan.housekeeper.data.model.CarModel;
import com.bramevan.housekeeper.data.model.CarSeries;
import com.bramevan.housekeeper.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.EnumLoadMethod;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CarModeListPresenter.class)
public class CarModeListActivity extends BaseListActivity<CarModel, CarModeListPresenter> {

    private static final String KEY_CAR_BRAND = "carBrand";
    private static final String KEY_CAR_SERIES = "carSeries";

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Both values are stored as Serializable under the keys that getExtra reads back.
     */
    public static Bundle buildBundle(CarBrand carBrand, CarSeries carSeries) {
        Bundle b = new Bundle();
        b.putSerializable(KEY_CAR_BRAND, carBrand);
        b.putSerializable(KEY_CAR_SERIES, carSeries);
        return b;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(ImageTitleBar.class).setTitle(R.string.customer_title_mode)
                .setRightImage(R.drawable.ic_car_search)
                .setOnRightClickListener(v -> LaunchUtil.launchActivity(this, CustomerCarSearchActivity.class, CustomerCarSearchActivity.buildBundle(getPresenter().getCarSeries().text), 1));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        CarBrand carBrand = (CarBrand) getIntent().getSerializableExtra(KEY_CAR_BRAND);
        CarSeries carSeries = (CarSeries) getIntent().getSerializableExtra(KEY_CAR_SERIES);
        // Without a series neither value is handed on, so the brand stays unset as well and the
        // presenter asks for models of series id 0.
        if (carSeries == null)
            return;
        getPresenter().setCarBrand(carBrand);
        getPresenter().setCarSeries(carSeries);
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CarModel> list) {
        CommonAdapter<CarModel> adapter = new CommonAdapter<CarModel>(this, R.layout.item_car_series, list) {
            @Override
            protected void convert(ViewHolder holder, CarModel carModel, int position) {
                holder.setText(R.id.tvName, carModel.text);
                holder.getConvertView().setOnClickListener(v -> {
                    CarTypeEvent carTypeEvent = new CarTypeEvent(getPresenter().getCarBrand(), getPresenter().getCarSeries(), carModel);
                    // The event is posted before finishing, so listeners receive the selection
                    // while the result travels back up the chain.
                    EventBus.getDefault().post(carTypeEvent);
                    setResult(RESULT_OK);
                    finish();
                });
            }
        };
        return adapter;
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the search screen is passed on unchanged to the series screen before
        // this one closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

}
