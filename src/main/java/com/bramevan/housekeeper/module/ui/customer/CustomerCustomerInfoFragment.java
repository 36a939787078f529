/*
 * Displays one customer's details read-only. The presenter pushes each customer it receives into
 * `showCustomerInfo`, which fills the text fields, the driving-licence image and a horizontal
 * strip of other images. Tapping the phone number first requests the call permission, then shows a
 * call dialog or a permission dialog. Tapping the WeChat field opens a chat built by the
 * presenter, but only when the same conditions that make the chat icon visible all hold.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.Sex;
import com.bramevan.housekeeper.module.dialog.LargeImageDialog;
import com.bramevan.housekeeper.module.ui.MenuEnum;
import com.bramevan.housekeeper.module.ui.chat.ChatActivity;
import com.bramevan.housekeeper.module.widge.CustomerColumnView;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CustomerCustomerInfoPresenter.class)
public class CustomerCustomerInfoFragment extends BaseFragment<CustomerCustomerInfoPresenter> {

    private TextView tvManager;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvBirthDay;
    private TextView tvPhone;
    private TextView tvWeiXin;
    private TextView tvRemark;
    private ImageView ivLicense;
    private RecyclerView rvOtherImage;
    private CustomerColumnView mCustomerColumnView;
    private TextView tvResource;
    private TextView tvCustomerType;
    private TextView tvIdCard;
    private TextView tvAddr;
    private TextView tvMoney;
    private TextView tvCompany;

    /**
     * Backing list for the other-images adapter. It is cleared and refilled in place, so the
     * adapter created once keeps seeing current data.
     */
    private List<String> mStringList = new ArrayList<>();

    public static CustomerCustomerInfoFragment newInstance() {
        return new CustomerCustomerInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_cinfo;
    }

    @Override
    protected void initView() {
        tvManager = findView(R.id.tvManager);
        tvName = findView(R.id.tvName);
        tvSex = findView(R.id.tvSex);
        tvBirthDay = findView(R.id.tvBirthDay);
        tvPhone = findView(R.id.tvPhone);
        tvWeiXin = findView(R.id.tv_wei_xin);
        tvRemark = findView(R.id.tvRemark);
        ivLicense = findView(R.id.ivLicense);
        rvOtherImage = findView(R.id.rvOtherImage);
        mCustomerColumnView = findView(R.id.customerColumnView);
        tvResource = findView(R.id.tvResource);
        tvCustomerType = findView(R.id.tvCustomerType);
        tvIdCard = findView(R.id.tvIdCard);
        tvAddr = findView(R.id.tvAddr);
        tvMoney = findView(R.id.tvMoney);
        tvCompany = findView(R.id.tvCompany);
        // The other images scroll sideways in a single row.
        rvOtherImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // `ensure` turns each click into a granted/denied boolean. Granted shows the call dialog
        // with the displayed number; denied explains the missing phone permission.
        ClickView(tvPhone)
                .compose(new RxPermissions(getActivity()).ensure("android.permission.CALL_PHONE"))
                .subscribe(b -> {
                    if (b)
                        DialogUtil.showCallPhoneDialog(getActivity(), tvPhone.getText().toString());
                    else
                        DialogUtil.showPermissionDialog(getContext(), "电话");
                });
        // These filters match the icon condition in `showCustomerInfo`: chat permission, a
        // followed customer and a non-empty WeChat name. The null check also guards
        // `getConversation`, which reads the cached customer.
        ClickView(tvWeiXin)
                .filter(aBoolean -> PermissionManager.getInstance().hasModulePermission(MenuEnum.CHAT))
                .filter(aBoolean -> getPresenter().getCustomer() != null)
                .filter(aBoolean -> getPresenter().getCustomer().mFollowed != 0)
                .filter(aBoolean -> !TextUtils.isEmpty(getPresenter().getCustomer().mWeiXin))
                .subscribe(aBoolean -> LaunchUtil.launchActivity(
                        getContext(),
                        ChatActivity.class,
                        ChatActivity.buildBundle(0, getPresenter().getConversation())));
    }

    public void showCustomerInfo(Customer customer) {
        // Nothing is cleared when the customer is null: the previous values stay on screen.
        if (customer == null)
            return;

        // Without a manager name, a placeholder saying no staff member is assigned is shown.
        tvManager.setText(TextUtils.isEmpty(customer.mManageName) ? "未分配分红员工" : customer.mManageName);
        tvManager.setTextColor(getResources().getColor(R.color.TextColor_919191));
        // The field is enabled only while no manager is assigned.
        tvManager.setEnabled(TextUtils.isEmpty(customer.mManageName));
        tvName.setText(customer.mName);
        tvSex.setText(Sex.toSex(customer.mSex).describe);
        tvBirthDay.setText(customer.getBrithday());
        tvPhone.setText(customer.mMobile);
        tvWeiXin.setText(customer.mWeiXin);
        // The chat icon is shown at the end of the field only when chat permission, the follow
        // flag and a WeChat name are all present. Otherwise the drawable is cleared.
        tvWeiXin.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                !PermissionManager.getInstance().hasModulePermission(MenuEnum.CHAT)
                        || customer.mFollowed == 0
                        || TextUtils.isEmpty(customer.mWeiXin)
                        ? null : getResources().getDrawable(R.drawable.ic_customer_chat),
                null);
        tvRemark.setText(customer.mRemark);
        tvIdCard.setText(customer.mNameCode);
        tvAddr.setText(customer.mCustomerAddress);
        tvMoney.setText(NumberUtils.priceFormat(customer.mMaxAmount));
        tvCompany.setText(customer.mCompany);
        tvResource.setText(customer.mSourceName);
        tvCustomerType.setText(customer.mCustomerTypeName);
        // Full URLs are used as they are. Anything else is treated as a server-relative path and
        // prefixed with `Constant.RELATIVE_URL`.
        UiUtil.setImage(ivLicense,
                RegexUtils.isURL(customer.mDrivingLicenseImage) ? customer.mDrivingLicenseImage
                        : Constant.RELATIVE_URL + customer.mDrivingLicenseImage);
        ClickView(ivLicense)
                .subscribe(aBoolean -> LargeImageDialog.show(getActivity(), customer.mDrivingLicenseImage));
        mCustomerColumnView.setInfoData(customer.mColumns);
        // For a non-empty string, Java's split drops trailing empty parts. So "a.jpg,b.jpg," fills
        // the list with two entries.
        if (TextUtils.isEmpty(customer.mOtherImage) || customer.mOtherImage.split("").length == 0)
            rvOtherImage.setVisibility(View.GONE);
        else {
            mStringList.clear();
            mStringList.addAll(Arrays.asList(customer.mOtherImage.split(",")));
            rvOtherImage.setVisibility(View.VISIBLE);
        }

        // The adapter is created on the first call only. Later calls just refresh, because
        // `mStringList` was changed in place.
        if (rvOtherImage.getAdapter() == null)
            rvOtherImage.setAdapter(new CommonAdapter<String>(getActivity(),
                    R.layout.item_image,
                    mStringList) {
                @Override
                protected void convert(ViewHolder holder, String s, int position) {
                    holder.setVisible(R.id.ivDelete, false);
                    UiUtil.setImage(holder.<ImageView>getView(R.id.ivImage),
                            !RegexUtils.isURL(s) ? Constant.RELATIVE_URL + s : s);

                    // The dialog gets a copy of the list and opens at the tapped position, so
                    // later refills of `mStringList` do not change what it shows.
                    holder.getConvertView().setOnClickListener(v ->
                            LargeImageDialog.show(getActivity(),
                                    new ArrayList<>(mStringList),
                                    position));

                }
            });
        else
            rvOtherImage.getAdapter().notifyDataSetChanged();
    }

}
