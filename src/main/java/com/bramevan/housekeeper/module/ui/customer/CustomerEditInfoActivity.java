/*
 * Hosts a two-tab editor, customer and car, inside the ViewPager inherited from
 * CustomerInfoActivity. getExtra reads the CustomerDetail, customer id and starting tab written by
 * buildBundle, hands the id to the presenter and the detail to the activity-scoped
 * CustomerViewModel that the fragments read. The title-bar save button reads the edited detail
 * back from that view model, checks the car code, shows a loading dialog and passes customer, car
 * and the columns gathered from both fragments to the presenter. initData reads the id that
 * getExtra gave the presenter, so getExtra must run first.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.CustomerCar;
import com.bramevan.housekeeper.data.model.CustomerDetail;
import com.bramevan.housekeeper.data.model.CustomerViewModel;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 描述  客户信息编辑
 */
@RequiresPresenter(CustomerEditInfoPresenter.class)
public class CustomerEditInfoActivity extends CustomerInfoActivity<CustomerEditInfoPresenter> {

    private static final String KEY_CUSTOMER_DETAIL = "customerDetail";
    private static final String KEY_CUSTOMER_ID = "customerId";
    private static final String KEY_ITEM = "item";

    private int currentItem;
    private CustomerEditCustomerFragment mEditCustomerFragment;
    private CustomerEditCarFragment mEditCarFragment;

    /**
     * The keys match those read in getExtra; item is the tab index to open, 0 for customer and 1
     * for car, as in TITLES.
     */
    public static Bundle buildBundle(CustomerDetail customerDetail, int customerId, int item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CUSTOMER_DETAIL, customerDetail);
        bundle.putInt(KEY_CUSTOMER_ID, customerId);
        bundle.putInt(KEY_ITEM, item);
        return bundle;
    }

    @Override
    public void getExtra() {
        CustomerDetail customerDetail = (CustomerDetail) getIntent().getSerializableExtra(KEY_CUSTOMER_DETAIL);
        // Missing extras default to id 0 and tab 0, and a missing detail arrives as null.
        int customerId = getIntent().getIntExtra(KEY_CUSTOMER_ID, 0);
        currentItem = getIntent().getIntExtra(KEY_ITEM, 0);

        getPresenter().setCustomerId(customerId);
        // Scoped to this activity, so fragments that call ViewModelProviders.of(getActivity()) get
        // this same instance and detail.
        ViewModelProviders.of(this).get(CustomerViewModel.class).setCustomerDetail(customerDetail);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuilder) {
        titleBarBuilder.config(SimpleTitleBar.class)
                .setTitle(R.string.customer_title_info)
                .setRightText(R.string.customer_title_edit_save)
                .setOnRightClickListener((v) -> {
                    // The fragments edit the objects held by the view model, so this reads their
                    // current values rather than the original intent extra.
                    CustomerDetail customerDetail = ViewModelProviders.of(this).get(CustomerViewModel.class).getCustomerDetail();

                    Customer customer = customerDetail.mCustomer;
                    CustomerCar customerCar = customerDetail.mCustomerCar;

                    // Stops the save before any loading dialog when the car code is blank; for
                    // example, "  " trims to length 0.
                    if (customerCar.mCarCode.trim().length() < 1) {
                        ToastUtil.showToast("车牌号请至少输入两位");
                        return;
                    }
                    // saveCustomer closes this dialog itself when the mobile number is invalid,
                    // and finishes the activity on success.
                    showLoadingDialog();
                    getPresenter().saveCustomer(customer, customerCar, getColumns());
                });
    }

    /**
     * 获取两个页面的所有自定义字段，用于保存
     */
    private List<CustomerDetail.Column> getColumns() {
        // Customer-tab columns come first, then car-tab columns, and both fragments must already
        // exist.
        List<CustomerDetail.Column> list = new ArrayList<>();
        list.addAll(mEditCustomerFragment.getColumns());
        list.addAll(mEditCarFragment.getColumns());
        return list;
    }

    @Override
    protected void initData() {
        final String[] TITLES = {getString(R.string.customer_tab_customer), getString(R.string.customer_tab_car)};
        // The assignments inside the array keep the first references, and instantiateItem below
        // may replace them.
        final Fragment[] FRAGMENTS = {
                mEditCustomerFragment = CustomerEditCustomerFragment.newInstance(getPresenter().getCustomerId()),
                mEditCarFragment = CustomerEditCarFragment.newInstance()};

        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FRAGMENTS[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the FragmentManager can return fragments it restored instead of
                // calling getItem, so the fields are reassigned to the instances actually shown;
                // otherwise getColumns would read detached fragments.
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    mEditCustomerFragment = (CustomerEditCustomerFragment) item;
                } else {
                    mEditCarFragment = (CustomerEditCarFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });

        // Tab labels come from getPageTitle, so TITLES and FRAGMENTS must keep the same order.
        mTabLayout.setupWithViewPager(vpContent);

        // Hides the summary sections of the shared layout, leaving only the tabs and the pager.
        llTop.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        vpContent.setCurrentItem(currentItem);
    }
}
