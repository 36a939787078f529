/*
 * Creates a customer and a car from two tabbed fragments, optionally prefilled from a recognised
 * VIN, vehicle licence, driver's licence or plate string. Each buildBundle overload fills one
 * extra. getExtra copies all four into the presenter; any that are absent are null. initData
 * builds the fragments from those values. The Save button collects the customer, car and extra
 * columns from both fragments, splits the plate, and asks the presenter to save. On success the
 * new customer's detail screen opens and this one closes.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.CustomerCar;
import com.bramevan.housekeeper.data.model.CustomerDetail;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.bramevan.housekeeper.module.ui.identify.vehicle.VehicleBaseInfo;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 新建客户
 */
@RequiresPresenter(CustomerCreatePresenter.class)
public class CustomerCreateActivity extends CustomerInfoActivity<CustomerCreatePresenter> {

    /**
     * 车辆信息
     */
    private static final String KEY_VIN = "vin";
    /**
     * 车辆行驶证
     */
    private static final String KEY_VEHICLE = "vehicle";
    /**
     * 驾驶证
     */
    private static final String KEY_LICENSE = "license";
    /**
     * carCode
     */
    private static final String KEY_CAR_CODE = "carCode";

    private CustomerCreateCustomerFragment mCreateCustomerFragment;
    private CustomerCreateCarFragment mCreateCarFragment;

    public static Bundle buildBundle(CarModelInfo data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VIN, data);
        return bundle;
    }

    public static Bundle buildBundle(VehicleBaseInfo data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VEHICLE, data);
        return bundle;
    }

    public static Bundle buildBundle(LicenseBaseInfo data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LICENSE, data);
        return bundle;
    }

    public static Bundle buildBundle(String data) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CAR_CODE, data);
        return bundle;
    }

    @Override
    public void getExtra() {
        // Reads every key whichever overload started the screen, so three of these four values are
        // normally null.
        CarModelInfo vinInfo = (CarModelInfo) getIntent().getSerializableExtra(KEY_VIN);
        VehicleBaseInfo vehicleInfo = (VehicleBaseInfo) getIntent().getSerializableExtra(KEY_VEHICLE);
        LicenseBaseInfo licenseInfo = (LicenseBaseInfo) getIntent().getSerializableExtra(KEY_LICENSE);
        String carCode = getIntent().getStringExtra(KEY_CAR_CODE);
        getPresenter().setCarCode(carCode);
        getPresenter().setLicenseBaseInfo(licenseInfo);
        getPresenter().setVehicleBaseInfo(vehicleInfo);
        getPresenter().setVinBaseInfo(vinInfo);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBar) {
        titleBar.config(SimpleTitleBar.class).setTitle(R.string.customer_title_info).setRightText(R.string.customer_title_edit_save).setOnRightClickListener(v -> {
            Customer customer = mCreateCustomerFragment.getCustomer();
            CustomerCar customerCar = mCreateCarFragment.getCustomerCar();
            // The length check uses the trimmed plate, but the split below uses the plate as
            // entered.
            if (customerCar.mCarCode.trim().length() < 2) {
                ToastUtil.showToast("车牌号请至少输入两位");
                return;
            }
            // Moves the first plate character onto the area prefix, for example area "X" with code
            // "A123" gives area "XA" and code "123"; the object is changed in place.
            customerCar.mCarCode_Area += customerCar.mCarCode.substring(0, 1);//车牌及其前缀
            customerCar.mCarCode = customerCar.mCarCode.substring(1);//车牌后面部分
            showLoadingDialog();
            getPresenter().saveCustomer(customer, customerCar, getColumns());
            // Stores the prefix's first character as the default area as soon as saving starts,
            // before the presenter reports whether the save worked.
            SPHelp.setAppParam("CarArea", customerCar.mCarCode_Area.substring(0, 1));
        });
    }

    /**
     * 获取基础信息
     *
     * @return List<CustomerDetail.Column>
     */
    private List<CustomerDetail.Column> getColumns() {
        // Customer columns come first, then car columns, in one list for the save request.
        List<CustomerDetail.Column> list = new ArrayList<>();
        list.addAll(mCreateCustomerFragment.getColumns());
        list.addAll(mCreateCarFragment.getColumns());
        return list;
    }

    @Override
    protected void initData() {
        // Create mode has no top summary or bottom action bar from CustomerInfoActivity.
        llTop.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        mCreateCustomerFragment = CustomerCreateCustomerFragment.newInstance(getPresenter().getLicenseBaseInfo());
        mCreateCarFragment = CustomerCreateCarFragment.newInstance(getPresenter().getVehicleBaseInfo(), getPresenter().getVinBaseInfo(),
                getPresenter().getCarCode());
        String[] titles = {getString(R.string.customer_tab_customer), getString(R.string.customer_tab_car)};
        Fragment[] fragments = {mCreateCustomerFragment, mCreateCarFragment};
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a state restore the FragmentManager can return existing fragments without
                // calling getItem, so the fields are reset to the instances really shown;
                // otherwise Save would read fragments that are not on screen.
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    mCreateCustomerFragment = (CustomerCreateCustomerFragment) item;
                } else {
                    mCreateCarFragment = (CustomerCreateCarFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Tab labels come from getPageTitle, customer first and car second.
        mTabLayout.setupWithViewPager(vpContent);
    }

    /**
     * 创建客户并获取到customerId
     *
     * @param customerId int
     */
    public void createCustomerSuccess(int customerId) {
        // Finishing after the launch removes the form from the back stack, so Back from the detail
        // screen does not return to it.
        ToastUtil.showToast(R.string.customer_edit_success);
        LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(customerId));
        finish();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard on every way out, whether save succeeds or Back is pressed.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }
}
