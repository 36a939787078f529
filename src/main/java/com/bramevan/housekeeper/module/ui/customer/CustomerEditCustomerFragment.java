/*
 * Edits one customer's record: the fragment fills its form from a Customer and mirrors each later
 * change back into the presenter-held Customer. Picker dialogs, image pickers and a license-scan
 * screen also feed values into that Customer. The presenter's Customer is the shared state, and
 * every write goes through getCustomer(). Text watchers set up in setListener copy field text into
 * that object, so programmatic setText calls in showEditView and onLicenseResult update the model
 * too. The presenter drives the rest through numbered start calls, which answer by calling back
 * into the public show and refresh methods here. The fragment also stays registered on EventBus
 * for the fragment's lifetime to receive scan results.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.widget.RxTextView;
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
import com.bramevan.housekeeper.data.model.CustomerWeChat;
import com.bramevan.housekeeper.data.model.MustInput;
import com.bramevan.housekeeper.data.model.Sex;
import com.bramevan.housekeeper.data.model.UserPermission;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.bramevan.housekeeper.module.dialog.BottomChoiceDialog;
import com.bramevan.housekeeper.module.dialog.QRcodeScanDialog;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.bramevan.housekeeper.module.ui.identify.license.LicenseVideoActivity;
import com.bramevan.housekeeper.module.widge.CustomerColumnView;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterCashier;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.RegexUtils;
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

@RequiresPresenter(CustomerEditCustomerPresenter.class)
public class CustomerEditCustomerFragment extends BaseFragment<CustomerEditCustomerPresenter> {
    /**
     * Bundle key under which newInstance stores the id and getExtra reads it back.
     */
    private static final String KEY_CUSTOMER_ID = "customerId";
    private ScrollView sv;
    private CustomerColumnView mCustomerColumnView;
    private RelativeLayout rlManager;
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
    private TextView tvResource;
    private TextView tvCustomerType;
    private EditText edtIdCard;
    private EditText edtAddr;
    private EditText edtMoney;
    private EditText edtCompany;
    private TextView tvManager;
    /**
     * Picture cap handed to the adapter through getMaxSize and checked again in addOtherImage.
     */
    private final int MAX_PICTURE_SIZE = 10;
    /**
     * Attached-image paths; the same list instance is the adapter's data, so it is mutated in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Inputs for custom columns, returned by CustomerColumnView.setEditInfo; it stays null until
     * showEditView receives a non-null customer, which getColumns relies on.
     */
    private List<EditText> mEditTexts;


    /**
     * Only this factory sets the arguments that getExtra reads; Bundle.getInt yields 0 if the key
     * is absent.
     */
    public static CustomerEditCustomerFragment newInstance(int customerId) {
        CustomerEditCustomerFragment fragment = new CustomerEditCustomerFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CUSTOMER_ID, customerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering needs at least one @Subscribe method (onLicenseResult) or EventBus throws;
        // it is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getExtra() {
        // Passes the id to the presenter so later presenter requests target this customer.
        int customerId = getArguments().getInt(KEY_CUSTOMER_ID);
        getPresenter().setCustomerId(customerId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_editcustomer;
    }

    @Override
    protected void initView() {
        rlManager = (RelativeLayout) findView(R.id.rlManager);
        tvManager = (TextView) findView(R.id.tvManager);
        edtName = (EditText) findView(R.id.edtName);
        edtPhone = (EditText) findView(R.id.edtPhone);
        tvSex = (TextView) findView(R.id.tvSex);
        tvBirthDay = (TextView) findView(R.id.tvBirthDay);
        tvWeiXin = (TextView) findView(R.id.tv_wei_xin);
        ivWeiXin = (ImageView) findView(R.id.iv_wei_xin);
        edtRemark = (EditText) findView(R.id.edtRemark);
        ivPreDriving = (ImageView) findView(R.id.ivPreDriving);
        tvUploadPhoto = (TextView) findView(R.id.tvUploadPhoto);
        rvAddImage = (RecyclerView) findView(R.id.rvAddImage);
        sv = (ScrollView) findView(R.id.sv);
        mCustomerColumnView = (CustomerColumnView) findView(R.id.customerColumnView);
        tvResource = (TextView) findView(R.id.tvResource);
        tvCustomerType = (TextView) findView(R.id.tvCustomerType);
        edtIdCard = (EditText) findView(R.id.edtIdCard);
        edtAddr = (EditText) findView(R.id.edtAddr);
        edtMoney = (EditText) findView(R.id.edtMoney);
        edtCompany = (EditText) findView(R.id.edtCompany);
        // Cleared here and again after every driving-image choice, so the prompt text is always
        // empty.
        tvUploadPhoto.setText("");
        // Horizontal strip so attached pictures scroll sideways.
        rvAddImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        edtMoney.setFilters(new InputFilter[]{new InputFilterCashier()});
    }

    @Override
    protected void initData() {
        // Starts the presenter's requests 1 and 7; their results come back through the public show
        // methods of this fragment.
        getPresenter().start(1);
        getPresenter().start(7);
    }

    /**
     * Fills the form when customer is non-null; the picture strip and its adapter are set up
     * either way, so a null customer gives an empty strip with only the add tile.
     */
    public void showEditView(Customer customer, List<Column> columns) {
        if (customer != null) {
            rlManager.setVisibility(View.VISIBLE);
            edtName.setText(customer.mName);
            tvSex.setText(Sex.toSex(customer.mSex).describe);
            tvBirthDay.setText(customer.getBrithday());
            edtPhone.setText(customer.mMobile);
            // An empty open id means no WeChat account is linked, so the QR image is shown instead
            // of the WeChat name.
            if (TextUtils.isEmpty(customer.mOpenID)) {
                // Stored image paths may be absolute URLs or server-relative; relative ones get
                // Constant.RELATIVE_URL prefixed, e.g. "img/a.png" becomes RELATIVE_URL +
                // "img/a.png".
                UiUtil.setImage(ivWeiXin, RegexUtils.isURL(customer.mWeiXinImage) ? customer.mWeiXinImage : Constant.RELATIVE_URL + customer.mWeiXinImage);
                // The QR dialog's callback issues presenter request 8; showNickname later swaps
                // the QR image for the name text.
                ClickView(ivWeiXin).subscribe(o -> QRcodeScanDialog.show(getActivity(), customer.mWeiXinImage, view -> {
                    getPresenter().start(8);
                }));
                tvWeiXin.setVisibility(View.GONE);
            } else {
                tvWeiXin.setText(customer.mWeiXin);
                ivWeiXin.setVisibility(View.GONE);
            }
            edtRemark.setText(customer.mRemark);
            edtIdCard.setText(customer.mNameCode);
            edtAddr.setText(customer.mCustomerAddress);
            edtMoney.setText(NumberUtils.priceFormat(customer.mMaxAmount));
            edtCompany.setText(customer.mCompany);
            tvResource.setText(customer.mSourceName);
            tvCustomerType.setText(customer.mCustomerTypeName);
            UiUtil.setImage(ivPreDriving, RegexUtils.isURL(customer.mDrivingLicenseImage) ? customer.mDrivingLicenseImage : Constant.RELATIVE_URL + customer.mDrivingLicenseImage);
            // The comma-joined string becomes separate paths, e.g. "a.jpg,b.jpg" gives two
            // entries; a null or empty string gives none.
            String[] images = TextUtils.isEmpty(customer.mOtherImage) ? new String[]{} : customer.mOtherImage.split(",");
            imagePaths.addAll(Arrays.asList(images));
            // Builds the custom-column inputs from the customer's stored values and the column
            // definitions, keeping the EditTexts for getColumns.
            mEditTexts = mCustomerColumnView.setEditInfo(customer.mColumns, columns);
        }

        // Adds a bottom gap to every picture cell, sized through AutoUtils for screen scaling.
        rvAddImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
        // The adapter shares imagePaths, so edits made by the add and delete handlers show after
        // notifyDataSetChanged.
        rvAddImage.setAdapter(new PicturesAdapter<String>(getActivity(), R.layout.item_image, imagePaths) {

            @Override
            protected void convert(ViewHolder holder, final String s, final int i) {
                // Positions past the last path belong to the extra add tile enabled by
                // isShowExtraItem; with two paths, position 2 is the add tile.
                if (i > imagePaths.size() - 1) {
                    holder.setImageResource(R.id.ivImage, R.drawable.ic_add_image);
                    holder.setVisible(R.id.ivDelete, false);
                    // Asks for camera and storage permission each time the add tile is tapped;
                    // only when it is granted does the picker open, and its path goes through
                    // addOtherImage.
                    holder.setOnClickListener(R.id.ivImage, o -> new RxPermissions(getActivity()).request(Constant.CAMERA_STORAGE)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    DialogUtil.showSimplePictureDialog((RxAppCompatActivity) getActivity())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(s1 -> {
                                                addOtherImage(s1);
                                            });

                                } else {
                                    DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                                }
                            }));
                } else {
                    holder.setVisible(R.id.ivDelete, true);
                    // Local files and full URLs load as they are; anything else is treated as
                    // server-relative and prefixed.
                    UiUtil.setImage((ImageView) holder.getView(R.id.ivImage), FileUtils.isFileExists(s) || RegexUtils.isURL(s) ? s : Constant.RELATIVE_URL + s);
                    holder.setOnClickListener(R.id.ivImage, o -> {
                    });
                    // List.remove(Object) drops only the first equal path, then the joined string
                    // on the customer is rebuilt from what remains.
                    holder.setOnClickListener(R.id.ivDelete, o -> {
                        imagePaths.remove(s);
                        getCustomer().mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
                        rvAddImage.getAdapter().notifyDataSetChanged();
                    });
                }
            }

            @Override
            protected boolean isShowExtraItem() {
                // Makes the adapter append the add tile after the real pictures.
                return true;
            }

            @Override
            protected int getMaxSize() {
                return MAX_PICTURE_SIZE;
            }
        });
    }

    /**
     * Shows the WeChat nickname after the QR flow and hides the QR image.
     */
    public void showNickname(CustomerWeChat obj) {
        tvWeiXin.setText(obj.nickname);
        tvWeiXin.setVisibility(View.VISIBLE);
        ivWeiXin.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // Each textChanges stream also emits the current text on subscribe; the filter skips
        // emissions while the presenter has no customer, so nothing is written into a missing
        // model.
        RxTextView.textChanges(edtName)
                .filter(charSequence -> getCustomer() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomer().mName = s.toString());
        RxTextView.textChanges(edtPhone)
                .filter(charSequence -> getCustomer() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomer().mMobile = s.toString());
        // The visible label is mapped back to the stored sex value through Sex.toSex.
        RxTextView.textChanges(tvSex)
                .filter(charSequence -> getCustomer() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomer().mSex = Sex.toSex(s.toString()).value);
        // Birthday is stored as displayed text, e.g. a picked date becomes "1990-05-01" through
        // the yyyy-MM-dd format below.
        RxTextView.textChanges(tvBirthDay)
                .filter(charSequence -> getCustomer() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomer().mBrithday = s.toString());
        RxTextView.textChanges(tvWeiXin)
                .filter(charSequence -> getCustomer() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomer().mWeiXin = s.toString());
        RxTextView.textChanges(edtRemark)
                .filter(charSequence -> getCustomer() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomer().mRemark = s.toString());
        RxTextView.textChanges(edtIdCard)
                .filter(charSequence -> getCustomer() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomer().mNameCode = s.toString());
        RxTextView.textChanges(edtAddr)
                .filter(charSequence -> getCustomer() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomer().mCustomerAddress = s.toString());
        RxTextView.textChanges(edtCompany)
                .filter(charSequence -> getCustomer() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomer().mCompany = s.toString());
        RxTextView.textChanges(edtMoney)
                .filter(charSequence -> getCustomer() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomer().mMaxAmount = s.toString());
        // Tapping the manager label issues presenter request 2; the label is disabled in the cases
        // where showManagerText or refreshCustomerManagerData turn it off.
        ClickView(tvManager).subscribe(o -> getPresenter().start(2));
        ClickView(tvBirthDay).subscribe(o -> {
            // Dates come out as yyyy-MM-dd text, which the birthday watcher then copies into the
            // customer.
            TimePickerDialogBuild.create(getActivity())
                    .setOnTimeSelectListener(time -> tvBirthDay.setText(TimeUtils.millis2String(time, "yyyy-MM-dd")))
                    .buildLimitDatePicker().show();
        });
        // Chosen text goes into tvSex, and its watcher converts it to the sex value.
        ClickView(tvSex).subscribe(o -> BottomChoiceDialog.show(getActivity())
                .setData(Arrays.asList(getString(R.string.male), getString(R.string.female), getString(R.string.secret)), s -> s)
                .setOnItemSelectListener(o1 -> tvSex.setText(o1.toString()))
        );
        // Hides the keyboard first, then ensure requests camera and storage permission on every
        // tap and emits whether all were granted.
        ClickView(tvUploadPhoto)
                .doOnNext(o -> KeyboardUtils.hideSoftInput(getActivity()))
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showSimplePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(s -> {
                                    UiUtil.setImage(ivPreDriving, s);
                                    getCustomer().mDrivingLicenseImage = s;
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });
        // Same flow as the upload label: tapping the driving image itself also replaces it with a
        // newly picked picture.
        ClickView(ivPreDriving)
                .doOnNext(o -> KeyboardUtils.hideSoftInput(getActivity()))
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showSimplePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(s -> {
                                    UiUtil.setImage(ivPreDriving, s);
                                    getCustomer().mDrivingLicenseImage = s;
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });
        ClickView(tvResource).subscribe(o -> getPresenter().start(4));
        ClickView(tvCustomerType).subscribe(o -> getPresenter().start(5));
        // Opens the license-scanning screen once permission is granted; its result arrives as a
        // LicenseEvent in onLicenseResult.
        ClickView(R.id.ivScan).compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(getContext(), LicenseVideoActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });
    }

    /**
     * Fills name, address, sex, birthday and id from a scanned license; those setText calls reach
     * the customer through the text watchers.
     */
    @Subscribe
    public void onLicenseResult(LicenseEvent e) {
        LicenseBaseInfo baseInfo = e.data;
        edtName.setText(baseInfo.mName);
        edtAddr.setText(baseInfo.mAddr);
        tvSex.setText(baseInfo.mSex);
        tvBirthDay.setText(baseInfo.getBirtConvert());
        edtIdCard.setText(baseInfo.mNum);
        UiUtil.setLocalImage(ivPreDriving, baseInfo.getImagePath());
        // The image path has no watcher, so it must be written into the customer directly.
        getCustomer().mDrivingLicenseImage = baseInfo.getImagePath();
        tvUploadPhoto.setText("");
    }

    /**
     * Appends a picked picture, rebuilds the joined string on the customer, refreshes the strip
     * and scrolls to the new last item.
     */
    private void addOtherImage(String s) {
        // Lists above MAX_PICTURE_SIZE get a toast and are left unchanged.
        if (imagePaths.size() > MAX_PICTURE_SIZE) {
            ToastUtil.showToast("附图最多" + MAX_PICTURE_SIZE + "张！");
            return;
        }
        imagePaths.add(s);
        getCustomer().mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
        rvAddImage.getAdapter().notifyDataSetChanged();
        // Scrolls to the last path so the picture just added is in view.
        rvAddImage.scrollToPosition(imagePaths.size() - 1);
    }

    /**
     * All model reads and writes go through the presenter's instance, so the fragment keeps no
     * copy of its own.
     */
    private Customer getCustomer() {
        return getPresenter().getCustomer();
    }

    /**
     * Collects one id and value pair per custom-column input; when showEditView had no customer,
     * the list is empty.
     */
    public List<CustomerDetail.Column> getColumns() {
        List<CustomerDetail.Column> columns = new ArrayList<>();
        if (mEditTexts != null) {
            for (EditText editText : mEditTexts) {
                CustomerDetail.Column column = new CustomerDetail.Column();
                // Each input's tag must hold its Integer column id, set when CustomerColumnView
                // built it; any other tag type fails the cast.
                column.mColumnID = (Integer) editText.getTag();
                column.mColumnValue = editText.getText().toString();
                columns.add(column);
            }
        }
        return columns;
    }


    /**
     * Shows the newly assigned manager and locks the label, giving it the grey color and disabling
     * it so it cannot be tapped again.
     */
    public void refreshCustomerManagerData(Customer customer) {
        tvManager.setText(customer.mManageName);
        tvManager.setTextColor(getResources().getColor(R.color.TextColor_919191));
        tvManager.setEnabled(false);
    }

    /**
     * Marks each required field's label red; a label is looked up by the field name in the whole
     * page, then as "label" plus the name inside the custom-column view, and unmatched names are
     * skipped.
     */
    public void showInputSetting(List<MustInput> inputs) {
        for (MustInput input : inputs) {
            TextView textView = (TextView) superView.findViewWithTag(input.mFieldName);
            if (textView == null) {
                textView = (TextView) mCustomerColumnView.findViewWithTag("label" + input.mFieldName);
            }
            if (textView != null) {
                textView.setTextColor(getResources().getColor(R.color.TextColor_EB5959));
            }
        }
    }

    /**
     * Lists source names in the same order as data, so the wheel index picked maps straight back
     * to the matching source.
     */
    public void showCustomerSourceDialog(List<CustomerSource> data) {
        List<String> strings = new ArrayList<>();
        for (CustomerSource customerSource : data) {
            strings.add(customerSource.mSource);
        }
        // An empty source list shows a toast instead of an empty wheel.
        if (strings.size() == 0) {
            ToastUtil.showToast("暂无数据");
            return;
        }
        // Shows the chosen name and stores the source's id, not its name, on the customer.
        WheelDialog.show(getActivity(), "请选择客户来源", strings, i -> {
            tvResource.setText(data.get(i).mSource);
            getPresenter().getCustomer().mSource = data.get(i).mID;
        });
    }

    /**
     * Same pattern as the source dialog: names are built in list order, an empty list gets a
     * toast, and the chosen type's id is stored.
     */
    public void showCustomerTypeDialog(List<CustomerType> customerTypes) {
        List<String> strings = new ArrayList<>();
        for (CustomerType customerSource : customerTypes) {
            strings.add(customerSource.mName);
        }
        if (strings.size() == 0) {
            ToastUtil.showToast("暂无数据");
            return;
        }
        // Index i refers to customerTypes, since strings was built in the same order.
        WheelDialog.show(getActivity(), "请选择客户类型", strings, i -> {
            tvCustomerType.setText(customerTypes.get(i).mName);
            getPresenter().getCustomer().mCustomerType = customerTypes.get(i).mID;
        });
    }

    /**
     * Pairs with the register in onCreate so the bus drops its reference to the destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Logs the customer as JSON, then sets the manager label from the manager name and the
     * dividend permission; a null customer leaves the label as it is.
     */
    public void showManagerText(Customer customer, UserPermission permission) {
        LogUtil.json(new Gson().toJson(customer));
        if (customer != null) {
            // No manager and dividend permission gives "领用"; no manager without it gives
            // "未分配分红员工"; otherwise the manager's name is shown.
            tvManager.setText(TextUtils.isEmpty(customer.mManageName) ?
                    permission.mIsDividend ? "领用" : "未分配分红员工" : customer.mManageName);
            // Only the no-manager-with-permission case gets the blue color and an enabled label,
            // so only then can a tap issue request 2.
            tvManager.setTextColor(getResources().getColor(TextUtils.isEmpty(customer.mManageName)
                    &&permission.mIsDividend
                    ? R.color.Color_2D77EC : R.color.TextColor_919191));
            tvManager.setEnabled(TextUtils.isEmpty(customer.mManageName)
                    &&permission.mIsDividend);
        }
    }
}
