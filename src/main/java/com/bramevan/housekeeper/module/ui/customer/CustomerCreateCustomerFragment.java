/*
 * Shows and gathers the new-customer form and hands remote work to
 * CustomerCreateCustomerPresenter. A driving-licence record can arrive in two ways: as a fragment
 * argument passed on to the presenter, or as a LicenseEvent from the scan screen over EventBus.
 * Both end in showLicenseBaseInfo, which fills the fields. initData starts the custom-column load,
 * and the presenter then applies required-field highlighting through showInputSetting. Source and
 * type pickers ask the presenter to fetch their lists, and the dialog callbacks store the chosen
 * ids back in it. getCustomer and getColumns read the current widget state together with the
 * presenter's stored image and ids.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.event.LicenseEvent;
import com.bramevan.housekeeper.data.model.Column;
import com.bramevan.housekeeper.data.model.Customer;
import com.bramevan.housekeeper.data.model.CustomerDetail;
import com.bramevan.housekeeper.data.model.CustomerSource;
import com.bramevan.housekeeper.data.model.CustomerType;
import com.bramevan.housekeeper.data.model.MustInput;
import com.bramevan.housekeeper.data.model.Sex;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.bramevan.housekeeper.module.dialog.BottomChoiceDialog;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseVideoActivity;
import com.bramevan.housekeeper.module.widge.CustomerColumnView;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.InputFilterCashier;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(CustomerCreateCustomerPresenter.class)
public class CustomerCreateCustomerFragment extends BaseFragment<CustomerCreateCustomerPresenter> {

    /**
     * Bundle key shared by newInstance, which writes the licence record, and getExtra, which reads
     * it.
     */
    private static final String KEY_LICENSE = "license";
    /**
     * Reported to the picture adapter through getMaxSize.
     */
    private final int MAX_PICTURE_SIZE = 10;
    private EditText edtName;
    private EditText edtPhone;
    private TextView tvSex;
    private TextView tvBirthDay;
    private TextView tvWeiXin;
    private ImageView ivWeiXin;
    private EditText edtRemark;
    private ImageView ivPreDriving;
    private TextView tvUploadPhoto;
    private RecyclerView rvAddImage;
    /**
     * Paths of the extra images. The same list backs the picture adapter, so each change must be
     * followed by notifyDataSetChanged.
     */
    private List<String> imagePaths = new ArrayList<>();
    //自定义字段
    private CustomerColumnView mCustomerColumnView;
    /**
     * EditTexts returned by the custom-column view. It stays null until showEditView runs, and
     * getColumns checks for that.
     */
    private List<EditText> mEditTexts;
    private TextView tvResource;
    private TextView tvCustomerType;
    private EditText edtIdCard;
    private EditText edtAddr;
    private EditText edtMoney;
    private EditText edtCompany;
    private ScrollView sv;

    /**
     * The record may be null. The presenter's null filter then leaves the form empty.
     */
    public static CustomerCreateCustomerFragment newInstance(LicenseBaseInfo licenseBaseInfo) {
        CustomerCreateCustomerFragment createCustomerFragment = new CustomerCreateCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LICENSE, licenseBaseInfo);
        createCustomerFragment.setArguments(bundle);
        return createCustomerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy. Without it, onLicenseResult never receives scan
        // results.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        LicenseBaseInfo licenseBaseInfo = (LicenseBaseInfo) getArguments().getSerializable(KEY_LICENSE);
        // The presenter defers this through deliverFirst, so the fields are filled only once a
        // view exists and initView has bound them.
        getPresenter().setLicenseBaseInfo(licenseBaseInfo);
    }


    @Override
    protected void initView() {
        edtName = findView(R.id.edtName);
        edtPhone = findView(R.id.edtPhone);
        tvSex = findView(R.id.tvSex);
        tvBirthDay = findView(R.id.tvBirthDay);
        tvWeiXin = findView(R.id.tv_wei_xin);
        // The hint says WeChat can be bound only after saving. The bind icon is hidden here, and
        // getCustomer always sends a null WeChat value.
        tvWeiXin.setText("保存后才能绑定微信");
        ivWeiXin = findView(R.id.iv_wei_xin);
        ivWeiXin.setVisibility(View.GONE);
        edtRemark = findView(R.id.edtRemark);
        ivPreDriving = findView(R.id.ivPreDriving);
        tvUploadPhoto = findView(R.id.tvUploadPhoto);
        rvAddImage = findView(R.id.rvAddImage);
        sv = findView(R.id.sv);
        //自定义字段
        mCustomerColumnView = findView(R.id.customerColumnView);
        tvResource = findView(R.id.tvResource);
        tvCustomerType = findView(R.id.tvCustomerType);
        edtIdCard = findView(R.id.edtIdCard);
        edtAddr = findView(R.id.edtAddr);
        edtMoney = findView(R.id.edtMoney);
        edtCompany = findView(R.id.edtCompany);
        rvAddImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Restricts the amount field to the input form that InputFilterCashier accepts.
        edtMoney.setFilters(new InputFilter[]{new InputFilterCashier()});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_editcustomer;
    }

    @Override
    protected void initData() {
        // The presenter starts the required-field request when this request ends. Highlighting
        // therefore runs after the custom labels exist and can find them by tag.
        getPresenter().start(CustomerCreateCustomerPresenter.REQUEST_CUSTOMER_COLUMN);
        rvAddImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds spacing below each picture tile, scaled to the screen height by AutoUtils.
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
        rvAddImage.setAdapter(new PicturesAdapter<String>(getActivity(), R.layout.item_image, imagePaths) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                // With isShowExtraItem returning true, the adapter shows one more tile than there
                // are paths. Any position past the last index is the "add" tile. Example: with 3
                // paths, positions 0 to 2 are images and position 3 is the add button.
                if (position > (imagePaths.size() - 1)) {
                    viewHolder.setImageResource(R.id.ivImage, R.drawable.ic_add_image);
                    viewHolder.setVisible(R.id.ivDelete, false);
                    viewHolder.setOnClickListener(R.id.ivImage, v -> {
                        // RxPermissions emits true only when every permission in CAMERA_STORAGE is
                        // granted. A denial opens the permission-explanation dialog instead.
                        new RxPermissions(getActivity())
                                .request(Constant.CAMERA_STORAGE)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(granted -> {
                                    if (granted) {
                                        DialogUtil.showSimplePictureDialog((RxAppCompatActivity) getActivity())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(path -> {

                                                    addOtherImage(path);
                                                });

                                    } else {
                                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                                    }
                                });
                    });

                } else {
                    viewHolder.setVisible(R.id.ivDelete, true);
                    UiUtil.setImage((ImageView) viewHolder.getView(R.id.ivImage), item);

                    viewHolder.setOnClickListener(R.id.ivDelete, v -> {
                        // Removes by value, so if the same path was added twice, only the first
                        // copy goes.
                        imagePaths.remove(item);
                        rvAddImage.getAdapter().notifyDataSetChanged();
                    });
                    // RecyclerView reuses tile views, and a reused view may still carry the
                    // add-tile listener. An empty listener here stops an image tile from opening
                    // the picker.
                    viewHolder.setOnClickListener(R.id.ivImage, v -> {
                    });
                }
            }

            @Override
            protected boolean isShowExtraItem() {
                return true;
            }

            @Override
            protected int getMaxSize() {
                return MAX_PICTURE_SIZE;
            }
        });
    }

    //展示自定义字段
    public void showEditView(List<Column> items) {
        // The argument "0" is passed through unchanged. The returned EditTexts are what getColumns
        // later reads.
        mEditTexts = mCustomerColumnView.setCreateInfo(items, "0");
    }

    @Override
    protected void setListener() {
        // The keyboard is hidden first so it does not cover the picker. The chosen date is shown
        // as yyyy-MM-dd, the same text getCustomer sends as the birthday.
        ClickView(tvBirthDay)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(getActivity()))
                .subscribe(v -> TimePickerDialogBuild.create(getActivity())
                        .setOnTimeSelectListener(millis -> tvBirthDay.setText(TimeUtils.millis2String(millis, "yyyy-MM-dd")))
                        .buildLimitDatePicker().show());

        // The labels come from string resources. getCustomer later turns the chosen label back
        // into a value through Sex.toSex.
        ClickView(tvSex)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(getActivity()))
                .subscribe(v -> BottomChoiceDialog.show(getActivity())
                        .setData(Arrays.asList(getString(R.string.male), getString(R.string.female), getString(R.string.secret)), it -> it)
                        .setOnItemSelectListener(it -> {
                            tvSex.setText(it.toString());
                        })
                );

        ClickView(tvUploadPhoto)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(getActivity()))
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        DialogUtil.showSimplePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(path -> {
                                    UiUtil.setImage(ivPreDriving, path);
                                    // The path is stored in the presenter, not in the view,
                                    // because getCustomer reads the licence image from there.
                                    getPresenter().setDrivingLicenseImage(path);
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        // Tapping the preview repeats the upload flow, so the user can replace an image already
        // chosen.
        ClickView(ivPreDriving)
                .doOnNext(v -> KeyboardUtils.hideSoftInput(getActivity()))
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        DialogUtil.showSimplePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(path -> {
                                    UiUtil.setImage(ivPreDriving, path);
                                    getPresenter().setDrivingLicenseImage(path);
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });
        //自定义字段
        ClickView(tvResource).subscribe(v -> getPresenter().start(CustomerCreateCustomerPresenter.REQUEST_CUSTOMER_SOURCE));
        ClickView(tvCustomerType).subscribe(v -> getPresenter().start(CustomerCreateCustomerPresenter.REQUEST_CUSTOMER_TYPE));
        ClickView(R.id.ivScan)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(granted -> {
                    if (granted) {
                        // The scan screen's result comes back as a LicenseEvent through
                        // onLicenseResult, not as an activity result.
                        LaunchUtil.launchActivity(getContext(), LicenseVideoActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });
    }

    @Subscribe
    public void onLicenseResult(LicenseEvent event) {
        // Runs on the posting thread, since no threadMode is given.
        showLicenseBaseInfo(event.data);
    }


    private void addOtherImage(String path) {
        if (imagePaths.size() > 10) {
            ToastUtil.showToast("附图最多10张！");
            return;
        }
        imagePaths.add(path);
        rvAddImage.getAdapter().notifyDataSetChanged();
        // Scrolls to the last index, which is the image just added, so it is visible rather than
        // off-screen.
        rvAddImage.scrollToPosition(imagePaths.size() - 1);
    }


    public Customer getCustomer() {
        Customer customer = new Customer();
        customer.mName = edtName.getText().toString();
        customer.mMobile = edtPhone.getText().toString();
        // The sex label shown in tvSex is converted to its stored value.
        customer.mSex = Sex.toSex(tvSex.getText().toString()).value;
        customer.mBrithday = tvBirthDay.getText().toString();
        customer.mWeiXin = null;
        customer.mRemark = edtRemark.getText().toString();
        customer.mDrivingLicenseImage = getPresenter().getDrivingLicenseImage();
        // Joined as a comma-separated string with a trailing comma; see the presenter's
        // getOtherImagePaths.
        customer.mOtherImage = getPresenter().getOtherImagePaths(imagePaths);

        //自定义字段
        customer.mNameCode = edtIdCard.getText().toString();
        customer.mCustomerAddress = edtAddr.getText().toString();
        customer.mMaxAmount = edtMoney.getText().toString();
        customer.mCompany = edtCompany.getText().toString();
        // The ids default to 0 if the user never picks a source or type, because the presenter's
        // int fields start at 0.
        customer.mSource = getPresenter().getCustomerSourceId();
        customer.mCustomerType = getPresenter().getCustomerTypeId();
        return customer;
    }

    //获取自定义视图获取的字段
    public List<CustomerDetail.Column> getColumns() {
        // Returns an empty list if the custom columns never loaded.
        List columns = new ArrayList<>();
        if (mEditTexts != null) {
            for (EditText editText : mEditTexts) {
                CustomerDetail.Column column = new CustomerDetail.Column();
                // Each EditText's tag must hold an Integer column id. A null tag fails when
                // unboxed, and a tag of another type fails the cast.
                column.mColumnID = (int) editText.getTag();
                column.mColumnValue = editText.getText().toString();
                columns.add(column);
            }
        }
        return columns;
    }

    public void showLicenseBaseInfo(LicenseBaseInfo licenseBaseInfo) {
        edtName.setText(licenseBaseInfo.mName);
        tvSex.setText(licenseBaseInfo.mSex);
        tvBirthDay.setText(licenseBaseInfo.getBirtConvert());
        edtIdCard.setText(licenseBaseInfo.mNum);
        edtAddr.setText(licenseBaseInfo.mAddr);

        // The image is shown as a local file, and its path goes to the presenter, so getCustomer
        // sends the scanned image as the driving-licence image.
        UiUtil.setLocalImage(ivPreDriving, licenseBaseInfo.getImagePath());
        getPresenter().setDrivingLicenseImage(licenseBaseInfo.getImagePath());
        tvUploadPhoto.setText("");
    }

    public void showInputSetting(List<MustInput> columns) {
        for (MustInput column : columns) {
            // Looks for a fixed form label tagged with the field name first, then for a
            // custom-column label tagged "label" plus the name. Example: a field "mobile" tries
            // tag "mobile", then "labelmobile". Fields with no matching view are skipped.
            TextView textView = (TextView) superView.findViewWithTag(column.mFieldName);
            if (textView == null) {
                textView = (TextView) mCustomerColumnView.findViewWithTag("label" + column.mFieldName);
            }
            if (textView != null) {
                // Marks the label as required by changing its colour.
                textView.setTextColor(getResources().getColor(R.color.TextColor_EB5959));
            }
        }
    }

    //客户来源弹出
    public void showCustomerSourceDialog(List<CustomerSource> customerSources) {
        List<String> sourceList = new ArrayList<>();
        for (CustomerSource source : customerSources) {
            sourceList.add(source.mSource);
        }
        // The dialog lists names, and the chosen position indexes back into customerSources to get
        // the matching id. An empty list opens an empty wheel, and the callback then returns
        // without setting anything.
        WheelDialog.show(getActivity(), "请选择客户来源", sourceList, position -> {
            if (customerSources == null || customerSources.size() == 0)
                return;
            tvResource.setText(customerSources.get(position).mSource);
            getPresenter().setCustomerSourceId(customerSources.get(position).mID);
        });
    }

    //客户类型弹出
    public void showCustomerTypeDialog(List<CustomerType> customerTypes) {
        // Unlike the source dialog, an empty type list shows a "no customer types available" toast
        // and opens no wheel.
        if (customerTypes.isEmpty()) {
            Toast.makeText(getActivity(), "无客户类型可选", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> typeList = new ArrayList<>();
        for (CustomerType type : customerTypes) {
            typeList.add(type.mName);
        }
        WheelDialog.show(getActivity(), "请选择客户类型", typeList, position -> {
            if (customerTypes.get(position) == null)
                return;
            tvCustomerType.setText(customerTypes.get(position).mName);
            getPresenter().setCustomerTypeId(customerTypes.get(position).mID);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so a destroyed fragment no longer receives LicenseEvent posts.
        EventBus.getDefault().unregister(this);
    }
}
