/*
 * Lists the series of one brand, the second step of picking a car type. The brand comes from the
 * bundle built by buildBundle, and its id goes to the presenter, which loads the series. Tapping a
 * series asks the presenter whether that series has any models. getCarModelSuccess then either
 * opens the model list or, when there are none, posts a CarTypeEvent with a placeholder model and
 * finishes with RESULT_OK. RESULT_OK from child screens is forwarded the same way.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.TextView;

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

@RequiresPresenter(CarSeriesListPresenter.class)
public class CarSeriesListActivity extends BaseListActivity<CarSeries, CarSeriesListPresenter> {

    /**
     * This key belongs to this screen only; buildBundle writes it and getExtra reads it.
     */
    private static final String KEY_CAR_BRAND = "mCarBrand";
    /**
     * Read only from the intent extras. The title text, the search button and the posted event all
     * use it.
     */
    private CarBrand mCarBrand;
    private TextView tvName;

    public static Bundle buildBundle(CarBrand carBrand) {
        Bundle b = new Bundle();
        b.putSerializable(KEY_CAR_BRAND, carBrand);
        return b;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(ImageTitleBar.class).setTitle(R.string.customer_title_series)
                .setRightImage(R.drawable.ic_car_search)
                .setOnRightClickListener(v -> LaunchUtil.launchActivity(this, CustomerCarSearchActivity.class, CustomerCarSearchActivity.buildBundle(mCarBrand.text), 1));
    }

    @Override
    public void getExtra() {
        mCarBrand = (CarBrand) getIntent().getSerializableExtra(KEY_CAR_BRAND);
        // With no brand the presenter keeps its default brand value. initData and the search
        // button still read mCarBrand.text, so callers are expected to launch this screen with
        // buildBundle.
        if (mCarBrand == null)
            return;
        getPresenter().setBrandValue(mCarBrand.id);
    }

    @Override
    protected void initView() {
        tvName = (TextView) findView(R.id.tvName);
    }

    @Override
    protected void initData() {
        tvName.setText(mCarBrand.text);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<CarSeries> list) {
        CommonAdapter<CarSeries> adapter = new CommonAdapter<CarSeries>(this, R.layout.item_car_series, list) {
            @Override
            protected void convert(ViewHolder holder, CarSeries carSeries, int position) {
                holder.setText(R.id.tvName, carSeries.text);
                // A click does not open the next screen directly; the presenter first loads the
                // series' models and answers through getCarModelSuccess.
                holder.getConvertView().setOnClickListener(v -> getPresenter().getCarModel(carSeries));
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
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_series;
    }

    /**
     * hasModels is the negation of the model response's isListEmpty, supplied by the presenter's
     * REQUEST_MODEL handler.
     */
    public void getCarModelSuccess(boolean hasModels) {
        if (hasModels) {
            LaunchUtil.launchActivity(this, CarModeListActivity.class,
                    CarModeListActivity.buildBundle(mCarBrand, getPresenter().mCarSeries), 1);
        } else {
            CarTypeEvent carTypeEvent = new CarTypeEvent(mCarBrand, getPresenter().mCarSeries,
                    new CarModel(0, ""));
            EventBus.getDefault().post(carTypeEvent);
            setResult(RESULT_OK);
            finish();
        }
    }
}
