/*
 * Shows one customer car's details, read from the CustomerViewModel shared by the host activity.
 * initView binds every field and image view and lays the extra-image list out horizontally.
 * initData subscribes to the view model's car stream, and each emitted car is passed to
 * showCustomerCarDetail, which rewrites every field and rebuilds the image adapter. The
 * subscription is kept in a field so that onDestroyView can cancel it before the views it writes
 * to are torn down.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.CustomerCar;
import com.bramevan.housekeeper.data.model.CustomerViewModel;
import com.bramevan.housekeeper.module.dialog.LargeImageDialog;
import com.bramevan.housekeeper.module.widge.CustomerColumnView;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCarBaseInfoFragment extends BaseFragment {

    private TextView tvCarType, tvCarNum, tvLastKM, tvNextKM, tvCarFrame, tvCarEngine, tvPurchaseTime, tvNianJianDate, tvBaoXianGs, tvInsuranceDate, tvFactoryCode, tvPaiLiang, tvCarColor, tvCarEngineNo, tvUserName, tvAddr;
    private ImageView ivDriving;
    private CustomerColumnView mCustomerColumnView;
    private TextView tvCarPrice;
    private RecyclerView rvOtherImage;
    private static final String KEY_CUSTOMER_CAR = "customerCar";

    public static CustomerCarBaseInfoFragment newInstance() {
        return new CustomerCarBaseInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_carbaseinfo;
    }

    @Override
    public void getExtra() {

    }

    @Override
    protected void initView() {
        tvCarType = (TextView) findView(R.id.tvCarType);
        tvCarNum = (TextView) findView(R.id.tvCarNum);
        tvLastKM = (TextView) findView(R.id.tvLastKM);
        tvNextKM = (TextView) findView(R.id.tvNextKM);
        tvCarFrame = (TextView) findView(R.id.tvCarFrame);
        tvCarEngine = (TextView) findView(R.id.tvCarEngine);
        tvPurchaseTime = (TextView) findView(R.id.tvPurchaseTime);
        tvNianJianDate = (TextView) findView(R.id.tvNianJianDate);
        tvBaoXianGs = (TextView) findView(R.id.tvBaoXianGs);
        tvInsuranceDate = (TextView) findView(R.id.tvInsuranceDate);
        ivDriving = (ImageView) findView(R.id.ivDriving);
        mCustomerColumnView = (CustomerColumnView) findView(R.id.customerColumnView);
        tvCarPrice = (TextView) findView(R.id.tvCarPrice);
        tvPaiLiang = (TextView) findView(R.id.tvPaiLiang);
        tvFactoryCode = (TextView) findView(R.id.tvFactoryCode);
        tvCarColor = (TextView) findView(R.id.tvCarColor);
        tvCarEngineNo = (TextView) findView(R.id.tvCarEngineNo);
        tvUserName = (TextView) findView(R.id.tvUserName);
        tvAddr = (TextView) findView(R.id.tvAddr);
        rvOtherImage = (RecyclerView) findView(R.id.rvOtherImage);
        // Horizontal layout makes the extra images a single scrolling strip rather than a vertical
        // list.
        rvOtherImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    protected void setListener() {

    }

    /**
     * Backing list for the extra-image adapter; it is cleared and refilled in place each time a
     * car with images arrives.
     */
    private List<String> mStringList = new ArrayList<>();

    /**
     * Held so onDestroyView can cancel the view-model stream and stop callbacks reaching destroyed
     * views.
     */
    private Subscription mCarSubscription;

    @Override
    protected void initData() {
        // Scoping the provider to getActivity() rather than this fragment gives every fragment in
        // the same activity one shared CustomerViewModel instance, so a car published there
        // reaches all tabs.
        CustomerViewModel customerViewModel = ViewModelProviders.of(getActivity()).get(CustomerViewModel.class);
        // Work is subscribed on the io scheduler but observed on the main thread, because
        // showCustomerCarDetail touches views; errors go to showError instead of ending silently.
        mCarSubscription = customerViewModel.getCustomerCarBehaviorSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(customerCar -> showCustomerCarDetail(customerCar), e -> showError(e));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super.onDestroyView ensures no late emission calls setText on views
        // that no longer exist.
        if (mCarSubscription != null) {
            mCarSubscription.unsubscribe();
            mCarSubscription = null;
        }
        super.onDestroyView();
    }


    /**
     * A null car is ignored entirely, leaving whatever was shown before.
     */
    private void showCustomerCarDetail(CustomerCar customerCar) {
        if (customerCar != null) {
            String brand = customerCar.mCarBrandName, mCarTypeName = customerCar.mCarTypeName, mCarModelName = customerCar.mCarModelName;
            // Brand, type and model are joined with no separator.
            tvCarType.setText(brand + mCarTypeName + mCarModelName);
            tvCarNum.setText(customerCar.mCarCode_Area + customerCar.mCarCode);
            tvLastKM.setText((customerCar.mLastBaoYang == null ? "" : customerCar.mLastBaoYang) + " KM");
            tvNextKM.setText((customerCar.mFirstLiCheng == null ? "" : customerCar.mFirstLiCheng) + " KM");
            tvCarFrame.setText(customerCar.mCarFrame);
            tvCarEngine.setText(customerCar.mCarEngine);
            tvPurchaseTime.setText(customerCar.getBuyCarTime());
            tvNianJianDate.setText(customerCar.getNianJianDate());
            tvBaoXianGs.setText(customerCar.mBaoXianGs);
            tvInsuranceDate.setText(customerCar.getInsuranceDate());
            mCustomerColumnView.setInfoData(customerCar.mColumns);
            // A null price shows as empty; otherwise the value is turned into a string and passed
            // to NumberUtils.priceFormat.
            tvCarPrice.setText(customerCar.mCarExactPrice == null ? "" : NumberUtils.priceFormat(customerCar.mCarExactPrice + ""));
            tvPaiLiang.setText(customerCar.mCarPaiLiang);
            tvFactoryCode.setText(customerCar.mFactoryCode);
            tvCarColor.setText(customerCar.mCarColor);
            tvCarEngineNo.setText(customerCar.mCarEngineNo);
            tvUserName.setText(customerCar.mOwner);
            tvAddr.setText(customerCar.mOwnerAddress);
            // A full URL is used as-is; any other value is treated as a relative path and prefixed
            // with Constant.RELATIVE_URL, so "img/a.jpg" becomes RELATIVE_URL + "img/a.jpg".
            UiUtil.setImage(ivDriving, RegexUtils.isURL(customerCar.mVehicleLicenseImage) ? customerCar.mVehicleLicenseImage : Constant.RELATIVE_URL + customerCar.mVehicleLicenseImage);
            // The enlarged-image dialog receives the raw mVehicleLicenseImage value, without the
            // RELATIVE_URL prefix applied above.
            ClickView(ivDriving).subscribe(o -> LargeImageDialog.show(getActivity(), customerCar.mVehicleLicenseImage));
            if (!TextUtils.isEmpty(customerCar.mOtherImage) && customerCar.mOtherImage.split("").length != 0) {
                mStringList.clear();
                // mOtherImage is a comma-separated list, so "a.jpg,b.jpg" yields two entries in
                // the strip.
                mStringList.addAll(Arrays.asList(customerCar.mOtherImage.split(",")));
                rvOtherImage.setVisibility(View.VISIBLE);
            } else {
                rvOtherImage.setVisibility(View.GONE);
            }
            // A fresh adapter is built for each emitted car but shares mStringList, and it
            // captures this customerCar for its click handler.
            rvOtherImage.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.item_image, mStringList) {

                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    // The shared item layout has a delete button that this read-only view hides.
                    holder.setVisible(R.id.ivDelete, false);
                    UiUtil.setImage(((ImageView) holder.getView(R.id.ivImage)), RegexUtils.isURL(s) ? s : Constant.RELATIVE_URL + s);
                    // Tapping an image opens the dialog with the whole comma-split list and the
                    // tapped index, so the dialog starts on the chosen image.
                    holder.getConvertView().setOnClickListener(v -> LargeImageDialog.show(getActivity(), Arrays.asList(customerCar.mOtherImage.split(",")), position));
                }
            });
            rvOtherImage.getAdapter().notifyDataSetChanged();
        }
    }
}
