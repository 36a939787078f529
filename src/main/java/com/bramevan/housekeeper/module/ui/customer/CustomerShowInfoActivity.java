/*
 * Shows one customer's details as three tabs (customer, car, cards), with statistics and action
 * buttons below, driven by CustomerShowInfoPresenter. The launching bundle supplies the customer
 * id and, optionally, a recognized plate or VIN with its photo. getExtra hands these to the
 * presenter, which loads the customer data and calls back into showCustomerStatistic, the
 * loading-page methods and the plate or VIN views. The action buttons read the presenter's cached
 * CustomerDetail and do nothing until it has loaded. finish posts that customer on EventBus as a
 * CustomerEvent.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.event.CustomerEvent;
import com.bramevan.housekeeper.data.model.BillCustomerInfo;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.CustomerDetail;
import com.bramevan.housekeeper.data.model.CustomerStatistics;
import com.bramevan.housekeeper.data.model.VisitListItem;
import com.bramevan.housekeeper.module.dialog.SimpleListDialog;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.affair.AffairCustomerActivity;
import com.bramevan.housekeeper.module.ui.potential.PotentialProjectDetailActivity;
import com.bramevan.housekeeper.module.ui.reception.ReceptionActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CustomerShowInfoPresenter.class)
public class CustomerShowInfoActivity extends CustomerInfoActivity<CustomerShowInfoPresenter> {
    /**
     * Intent extra keys. The buildBundle factories write them and getExtra reads them back, so a
     * key changed on one side must be changed on the other.
     */
    private static final String KEY_CUSTOMER_ID = "customerId";
    private static final String KEY_CAR_CODE = "carCode";
    private static final String KEY_CAR_PICTURE = "carPicture";
    private static final String KEY_Vin = "vin";
    private static final String KEY_VIN_PICTURE = "vinPicture";
    private RelativeLayout rlRecognizeContainer;
    /**
     * Plate photo decoded in showCarCodeView, kept here so onDestroy can recycle it.
     */
    private Bitmap mBitmap;
    /**
     * Tab selected by initData. 0 is the customer tab, and showCarCodeView or showVinView switch
     * it to 1, the car tab.
     */
    private int mCurrentPage = 0;  //默认客户信息
    /**
     * Wraps the tab-and-pager area so it can show a loading page, the content or a retry page. It
     * is created in initView, so each show method checks it for null first.
     */
    private LoadingAndRetryManager mLoadingAndRetryManager;

    /**
     * Minimal bundle carrying only the customer id; the other factories start from it.
     */
    public static Bundle buildBundle(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CUSTOMER_ID, id);
        return bundle;
    }

    /**
     * Adds a recognized plate and the file path of its photo. The presenter shows the plate view
     * only when carCode is non-empty.
     */
    public static Bundle buildBundle(int customerId, String carCode, String carPicture) {
        Bundle bundle = buildBundle(customerId);
        bundle.putString(KEY_CAR_CODE, carCode);
        bundle.putString(KEY_CAR_PICTURE, carPicture);
        return bundle;
    }

    /**
     * Same as the plate variant but for a VIN and its local image path; an empty vin shows
     * nothing.
     */
    public static Bundle buildVinBundle(int customerId, String vin, String vinPicture) {
        Bundle bundle = buildBundle(customerId);
        bundle.putString(KEY_Vin, vin);
        bundle.putString(KEY_VIN_PICTURE, vinPicture);
        return bundle;
    }

    @Override
    public void getExtra() {
        // A missing id reads as 0, and that value is still passed to the presenter as the customer
        // to load.
        int customerId = getIntent().getIntExtra(KEY_CUSTOMER_ID, 0);
        String carCode = getIntent().getStringExtra(KEY_CAR_CODE);
        String carPicture = getIntent().getStringExtra(KEY_CAR_PICTURE);
        String vin = getIntent().getStringExtra(KEY_Vin);
        String vinPicture = getIntent().getStringExtra(KEY_VIN_PICTURE);

        // Both calls go through the presenter's filter and deliverFirst, so the plate and VIN
        // views appear only for non-empty values and only once a view is attached.
        getPresenter().showCarCode(carCode, carPicture);
        getPresenter().showVin(vin, vinPicture);
        getPresenter().setCustomerId(customerId);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.config(SimpleTitleBar.class)
                .setTitle(R.string.customer_title_info)
                .setRightText(R.string.customer_right_edit)
                .setOnRightClickListener(v -> getPresenter().editCustomer());
    }

    @Override
    public void finish() {
        // Posts only after the detail has loaded; for example, pressing back while the first
        // request is still running posts nothing.
        if (getPresenter().getCustomerDetail() != null &&
                getPresenter().getCustomerDetail().mCustomer != null) {
            EventBus.getDefault().post(new CustomerEvent(getPresenter().getCustomerDetail().mCustomer));
        }
        super.finish();
    }

    @Override
    protected void initView() {
        super.initView();
        rlRecognizeContainer = (RelativeLayout) findView(R.id.rlRecognizeContainer);

        // The retry button shows the loading page again and restarts the presenter's customer
        // request, whose success path calls closeLoadingPage.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(findView(R.id.llTabAndVp), new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                showLoadingPage();
                getPresenter().requestCustomerInfoData();
            }
        });

    }

    @Override
    protected void initData() {
        // The bottom padding is given in design units and scaled by AutoUtils to the screen
        // height.
        llContent.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(133));
        final String[] titles = {getString(R.string.customer_tab_customer),
                getString(R.string.customer_tab_car),
                getString(R.string.customer_tab_card)
        };

        // The fragments are built once, and the adapter hands back these same instances. The array
        // order must match titles, because getItem indexes fragments by position while getCount
        // comes from titles.
        final Fragment[] fragments = {
                CustomerCustomerInfoFragment.newInstance(),
                CustomerCarInfoFragment.newInstance(),
                CustomerCardInfoFragment.newInstance(getPresenter().getCustomerId())
        };

        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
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
        mTabLayout.setupWithViewPager(vpContent);
        // Opens on the car tab if a plate or VIN view was shown before this runs, otherwise on the
        // customer tab.
        vpContent.setCurrentItem(mCurrentPage,true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        //下单计价
        ClickView(R.id.tvBilling).subscribe(aVoid -> {
            // Without the reception module permission only a toast is shown. Otherwise the
            // presenter fetches the order data and returns it through showCustomerCardDialog.
            if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.RECEPTION)) {
                ToastUtil.showToast("请联系管理员开通此功能");
                return;
            }
            getPresenter().requestBillCustomerInfo(getPresenter().getCustomerId());
        });
        //消费记录
        ClickView(tvPayRecord).subscribe(aVoid -> {
            // Passes the presenter's VIN, which is the car frame number from the loaded detail and
            // is null until that detail arrives.
            LaunchUtil.launchActivity(this, CustomerPayRecordActivity.class,
                    CustomerPayRecordActivity.buildBundle(
                            getPresenter().getCustomerId(), getPresenter().getVin()));
        });
        //回访
        ClickView(R.id.tvVisit).subscribe(aVoid -> {
            // Does nothing until the customer detail has loaded.
            if (getPresenter().getCustomerDetail() == null
                    || getPresenter().getCustomerDetail().mCustomer == null) {
                return;
            }
            // Copies fields of the loaded customer into a VisitListItem.Rows for the visit screen.
            VisitListItem.Rows rows = new VisitListItem.Rows();
            rows.mIsGuDong = getPresenter().getCustomerDetail().mCustomer.mIsGudong;
            rows.mMobile = getPresenter().getCustomerDetail().mCustomer.mMobile;
            rows.mCarCode = getPresenter().getCustomerDetail().mCustomer.mCarNo;
            rows.mCustomerName = getPresenter().getCustomerDetail().mCustomer.mName;
            rows.mCustomerID = getPresenter().getCustomerDetail().mCustomer.ID;
            rows.mManager = getPresenter().getCustomerDetail().mCustomer.mManageName;
            //解析客户经理id(String)
            int id = TextUtils.isEmpty(getPresenter().getCustomerDetail()
                    .mCustomer.mManageId) ? 0 :
                    Integer.parseInt(getPresenter().getCustomerDetail()
                            .mCustomer.mManageId.trim());
            LaunchUtil.launchActivity(this, AffairCustomerActivity.class,
                    AffairCustomerActivity.buildBundle(rows, null, id));
        });
        //商机
        ClickView(R.id.tvOpportunities).subscribe(aVoid -> {
            // Needs the potential module permission and a loaded customer. The project screen
            // opens with the customer's id, plate, name and mobile.
            if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.POTENTIAL)) {
                ToastUtil.showToast("请联系管理员开通此功能");
                return;
            }
            if (getPresenter().getCustomerDetail() == null
                    || getPresenter().getCustomerDetail().mCustomer == null) {
                return;
            }
            Customer customer = getPresenter().getCustomerDetail().mCustomer;
            PotentialProjectDetailActivity.startActivity5(this, customer.ID, customer.mCarNo,
                    customer.mName, customer.mMobile);
        });

    }

    /**
     * Called by the presenter after the edit permission check passes. The index of the tab
     * currently shown is passed along with the detail and the id.
     */
    public void launchEditActivity(CustomerDetail customerDetail) {
        LaunchUtil.launchActivity(this, CustomerEditInfoActivity.class,
                CustomerEditInfoActivity.buildBundle(customerDetail,
                        getPresenter().getCustomerId(), vpContent.getCurrentItem()));
    }

    /**
     * Fills the three statistics fields from the presenter's result, converting each value with
     * String.valueOf.
     */
    public void showCustomerStatistic(CustomerStatistics customerStatistic) {
        tvTotalAmount.setText(String.valueOf(customerStatistic.mTotalAmount));
        tvDayTnterval.setText(String.valueOf(customerStatistic.mDayTnterval));
        tvComeStoreCount.setText(String.valueOf(customerStatistic.mComeStoreCount));
    }

    /**
     * Inflates the plate header with its decoded photo into rlRecognizeContainer. Each call adds
     * another view rather than replacing the previous one.
     */
    public void showCarCodeView(String carCode, String carPicture) {
        mCurrentPage = 1;  //将当前页设置为车牌信息
        View view = LayoutInflater.from(CustomerShowInfoActivity.this).inflate(R.layout.include_carcode, null);
        TextView tvCarCode = (TextView) view.findViewById(R.id.tvCarCode);
        ImageView ivCarCode = (ImageView) view.findViewById(R.id.ivCarCode);
        mBitmap = BitmapFactory.decodeFile(carPicture);
        ivCarCode.setImageBitmap(mBitmap);
        tvCarCode.setText(carCode);
        rlRecognizeContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Same header for a VIN, but the image goes through UiUtil.setLocalImage, so no bitmap is held
     * here for onDestroy to recycle.
     */
    public void showVinView(String vin, String vinPicture) {
        mCurrentPage = 1;  //将当前页设置为车牌信息
        View view = LayoutInflater.from(CustomerShowInfoActivity.this).inflate(R.layout.include_vin, null);
        ImageView ivVin = (ImageView) view.findViewById(R.id.ivVin);
        EditText edtVin = (EditText) view.findViewById(R.id.edtVin);
        UiUtil.setLocalImage(ivVin, vinPicture);
        edtVin.setText(vin);
        rlRecognizeContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the plate bitmap's pixel memory once the activity is destroyed; nulling the field
        // marks it as released.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Chooses the card for the order. No cards opens the order screen without a selection, one
     * card selects index 0 automatically, and two or more show a list to pick from. Every path
     * launches ReceptionActivity with CLEAR_TOP and the BillCustomerInfo, whose mSelectPosition
     * carries the choice.
     */
    public void showCustomerCardDialog(BillCustomerInfo billCustomerInfo) {
        List<BillCustomerInfo.CardListBean> cardList = billCustomerInfo.mCardList;
        if (cardList == null || cardList.size() == 0) {
            LaunchUtil.launchActivityWithFlag(this, ReceptionActivity.class,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP,
                    ReceptionActivity.buildBundle(billCustomerInfo));
            return;
        }
        if (cardList.size() == 1) {
            billCustomerInfo.mSelectPosition = 0;
            LaunchUtil.launchActivityWithFlag(this, ReceptionActivity.class,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP, ReceptionActivity.buildBundle(billCustomerInfo));
            return;
        }
        new SimpleListDialog<BillCustomerInfo.CardListBean>(this, cardList) {

            @Override
            protected RecyclerView.Adapter getAdapter(Context context, List<BillCustomerInfo.CardListBean> mDatas) {
                return new CommonAdapter<BillCustomerInfo.CardListBean>(context, R.layout.item_reception_bill_card, mDatas) {
                    @Override
                    protected void convert(ViewHolder holder, BillCustomerInfo.CardListBean item, int position) {
                        // The divider is hidden under the last row only; with three cards, rows 0
                        // and 1 show it and row 2 does not.
                        holder.setVisible(R.id.divider, position != mDatas.size() - 1);

                        holder.setText(R.id.tvCardCode, item.mCode);
                        holder.setText(R.id.tvCardName, item.mCardName);
                        holder.getConvertView().setOnClickListener(v -> {
                            // Records the tapped row as the chosen card before the info is bundled
                            // for ReceptionActivity.
                            billCustomerInfo.mSelectPosition = position;
                            dismiss();
                            //在这里移除黏性事件，跳转到下单页
                            EventBus.getDefault().removeAllStickyEvents();
                            LaunchUtil.launchActivityWithFlag(CustomerShowInfoActivity.this, ReceptionActivity.class,
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP, ReceptionActivity.buildBundle(billCustomerInfo));
                        });
                    }
                };
            }
        }.show();
    }

    /**
     * These three methods switch the tab area between the loading, content and retry states. The
     * presenter shows loading on the first attach and closes it when the customer data arrives.
     */
    public void showLoadingPage() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingPage();
        }
    }

    public void closeLoadingPage() {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingContent();
        }
    }

    /**
     * Shows the retry page with the error's code and message; its retry button restarts the
     * request set up in initView.
     */
    public void showErrorPage(ErrorThrowable error) {
        if (mLoadingAndRetryManager != null) {
            mLoadingAndRetryManager.showLoadingRetry(error.code, error.msg);
        }
    }
}
