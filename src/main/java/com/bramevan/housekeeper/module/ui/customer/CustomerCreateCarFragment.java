/*
 * Collects a new customer car from one form (plate, licence fields, car details, owner, extra
 * pictures and custom fields) and returns it through getCustomerCar and getColumns. The values
 * passed to newInstance go into the presenter in getExtra. Area, brand/series/model ids and the
 * licence image path live in the presenter, while the other values are read back from the views.
 * Results from the scan and brand screens arrive as EventBus events, so the fragment listens from
 * onCreate until onDestroy. The public show methods fill or mark fields with data handed in from
 * outside.
 */
package com.bramevan.housekeeper.module.ui.customer;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.event.CarTypeEvent;
import com.bramevan.housekeeper.data.event.VehicleEvent;
import com.bramevan.housekeeper.data.event.VinEvent;
import com.bramevan.housekeeper.data.model.CarModelInfo;
import com.bramevan.housekeeper.data.model.Column;
import com.bramevan.housekeeper.data.model.CustomerCar;
import com.bramevan.housekeeper.data.model.CustomerDetail;
import com.bramevan.housekeeper.data.model.MustInput;
import com.bramevan.housekeeper.module.adapter.PicturesAdapter;
import com.bramevan.housekeeper.module.dialog.CarNumberSelectDialog;
import com.bramevan.housekeeper.module.dialog.CarProvincesSelectDialog;
import com.bramevan.housekeeper.module.dialog.WheelDialog;
import com.bramevan.housekeeper.module.ui.identify.vehicle.VehicleBaseInfo;
import com.bramevan.housekeeper.module.ui.identify.vehicle.VehicleVideoActivity;
import com.bramevan.housekeeper.module.ui.identify.vin.VinResult1Activity;
import com.bramevan.housekeeper.module.ui.identify.vin.VinResultFromCustomerActivity;
import com.bramevan.housekeeper.module.ui.identify.vin.VinVideoActivity;
import com.bramevan.housekeeper.module.widge.CustomerColumnView;
import com.bramevan.housekeeper.module.widge.time.TimePickerDialogBuild;
import com.bramevan.housekeeper.utils.A2bigA;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.InputFilterCashier;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(CustomerCreateCarPresenter.class)
public class CustomerCreateCarFragment extends BaseFragment<CustomerCreateCarPresenter> {
    /**
     * Argument keys that newInstance writes and getExtra reads; each value must use the same key
     * in both places.
     */
    private static final String KEY_VEHICLE = "vehicle";
    private static final String KEY_VIN = "vin";
    private static final String KEY_CAR_CODE = "carCode";
    //行驶证
    private TextView tvSelectCardType;
    private TextView tvCarArea;
    private TextView tvCarNum;
    private EditText edtLastKM;
    private EditText edtNextKM;
    private EditText edtCarFrame;
    private EditText edtCarEngine;
    private TextView tvPurchaseTime;
    private TextView tvNianJianDate;
    private TextView tvBaoXianGs;
    private TextView tvInsuranceDate;
    private TextView tvUploadPhoto;
    private ImageView ivPreDriving;
    //车辆信息
    private CustomerColumnView mCustomerColumnView;
    private EditText edtCarPrice;
    private EditText edtPaiLiang;
    private EditText edtFactoryCode;
    private EditText edtCarColor;
    private EditText edtCarEngineNo;

    //车主信息
    private EditText edtUserName;
    private EditText edtAddr;

    //附图
    private RecyclerView rvAddImage;
    /**
     * Limit handed to the picture adapter through getMaxSize.
     */
    private final int MAX_PICTURE_SIZE = 10;
    /**
     * Extra picture paths in the order they were added. The adapter is built on this same list, so
     * adds and removes show up after notifyDataSetChanged. getCustomerCar hands the list to the
     * presenter's getOtherImagePaths.
     */
    private List<String> imagePaths = new ArrayList<>();
    //自定义字段
    private List<EditText> mEditTexts;
    private ScrollView sv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life from onCreate to onDestroy, so the @Subscribe methods
        // below can receive scan and car type results.
        EventBus.getDefault().register(this);
    }

    /**
     * Puts all three inputs into the arguments Bundle so they survive re-creation. Null values are
     * passed on unchanged and reach the presenter in getExtra.
     */
    public static CustomerCreateCarFragment newInstance(VehicleBaseInfo vehicleBaseInfo, CarModelInfo vinBaseInfo,String carCode) {
        CustomerCreateCarFragment fragment = new CustomerCreateCarFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VEHICLE, vehicleBaseInfo);
        bundle.putSerializable(KEY_VIN, vinBaseInfo);
        bundle.putString(KEY_CAR_CODE, carCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Needs the arguments set by newInstance; without them getArguments returns null and these
        // reads throw.
        VehicleBaseInfo baseInfo = (VehicleBaseInfo) getArguments().getSerializable(KEY_VEHICLE);
        CarModelInfo carModelInfo = (CarModelInfo) getArguments().getSerializable(KEY_VIN);
        String carCode = getArguments().getString(KEY_CAR_CODE);
        // The fragment keeps no copy of these values; later reads go through the presenter.
        getPresenter().setCarCode(carCode);
        getPresenter().setVehicleBaseInfo(baseInfo);
        getPresenter().setVinBaseInfo(carModelInfo);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_editcar;
    }

    @Override
    protected void initView() {
        tvSelectCardType = findView(R.id.tvSelectCardType);
        tvCarArea = findView(R.id.tvCarArea);
        tvCarNum = findView(R.id.tvCarNum);
        edtLastKM = findView(R.id.edtLastKM);
        edtNextKM = findView(R.id.edtNextKM);
        edtCarFrame = findView(R.id.edtCarFrame);
        // A TransformationMethod changes only the displayed text. getText, used by getCustomerCar
        // and the 17-character check in setListener, still returns the raw input.
        edtCarFrame.setTransformationMethod(new A2bigA());
        edtCarEngine = findView(R.id.edtCarEngine);
        tvPurchaseTime = findView(R.id.tvPurchaseTime);
        tvNianJianDate = findView(R.id.tvNianJianDate);
        tvBaoXianGs = findView(R.id.tvBaoXianGs);
        tvInsuranceDate = findView(R.id.tvInsuranceDate);
        tvUploadPhoto = findView(R.id.tvUploadPhoto);
        ivPreDriving = findView(R.id.ivPreDriving);
        mCustomerColumnView = findView(R.id.customerColumnView);
        edtCarPrice = findView(R.id.edtCarPrice);
        edtPaiLiang = findView(R.id.edtPaiLiang);
        edtFactoryCode = findView(R.id.edtFactoryCode);
        edtCarColor = findView(R.id.edtCarColor);
        edtCarEngineNo = findView(R.id.edtCarEngineNo);
        edtUserName = findView(R.id.edtUserName);
        edtAddr = findView(R.id.edtAddr);
        rvAddImage = findView(R.id.rvAddImage);
        sv = findView(R.id.sv);
        // Shows the saved area from SPHelp, with "京" as the default. initData copies this label
        // into the presenter, so initView must run first.
        String carArea = SPHelp.getAppParam("CarArea", "京").toString();
        tvCarArea.setText(carArea);
        // Lays the extra pictures out in one horizontal row.
        rvAddImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Restricts what can be typed as a price. getCustomerCar still parses the text with
        // Float.parseFloat.
        edtCarPrice.setFilters(new InputFilter[]{new InputFilterCashier()});


    }

    @Override
    protected void initData() {
        // Keeps the presenter's area in step with the label before the user picks any area.
        getPresenter().setCarArea(tvCarArea.getText().toString());
        getPresenter().start(3);

        // 附图adapter

        rvAddImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
        // Built on imagePaths itself. isShowExtraItem returning true gives one slot after the
        // pictures, and convert turns that slot into the add button.
        rvAddImage.setAdapter(new PicturesAdapter<String>(getActivity(), R.layout.item_image, imagePaths) {
            @Override
            protected int getMaxSize() {
                return MAX_PICTURE_SIZE;
            }

            @Override
            protected boolean isShowExtraItem() {
                return true;
            }

            @Override
            protected void convert(ViewHolder holder, String path, int position) {
                // Positions past the last index are the extra slot. With 3 paths, positions 0 to 2
                // show pictures and position 3 shows the add icon; its path argument is not used.
                if (position > imagePaths.size() - 1) {
                    holder.setImageResource(R.id.ivImage, R.drawable.ic_add_image);
                    holder.setVisible(R.id.ivDelete, false);
                    holder.setOnClickListener(R.id.ivImage, v -> {
                        // Asks for camera and storage permission on every tap. Only when it is
                        // granted does the picture dialog open, and its result goes to
                        // addOtherImage; a denial opens the permission dialog.
                        new RxPermissions(CustomerCreateCarFragment.this.getActivity())
                                .request(Constant.CAMERA_STORAGE)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> {
                                    if (aBoolean)
                                        DialogUtil.showSimplePictureDialog((RxAppCompatActivity) CustomerCreateCarFragment.this.getActivity()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CustomerCreateCarFragment.this::addOtherImage);
                                    else
                                        DialogUtil.showPermissionDialog(CustomerCreateCarFragment.this.getContext(), "相册或存储");
                                });


                    });

                } else {
                    holder.setVisible(R.id.ivDelete, true);
                    ImageView imageView = holder.getView(R.id.ivImage);
                    UiUtil.setImage(imageView, path);
                    holder.setOnClickListener(R.id.ivDelete,
                            v -> {
                                // Removes by value, so if the same path was added twice, the first
                                // copy goes. The list is then fully refreshed.
                                imagePaths.remove(path);
                                rvAddImage.getAdapter().notifyDataSetChanged();

                            }
                    );
                    // Replaces any add-image listener left on a recycled holder that once showed
                    // the add slot, so tapping a picture does nothing.
                    holder.setOnClickListener(R.id.ivImage, v -> {

                    });
                }
            }
        });

    }

    /**
     * Appends a chosen picture path to the shared list and refreshes the row.
     */
    private void addOtherImage(String path) {
        if (imagePaths.size() > 10) {
            ToastUtil.showToast("附图最多10张！");
            return;
        }
        imagePaths.add(path);
        rvAddImage.getAdapter().notifyDataSetChanged();
        // Scrolls the horizontal row to the new last picture so it is visible.
        rvAddImage.scrollToPosition(imagePaths.size() - 1);
    }


    /**
     * The column view builds one input per column and returns the inputs. Their tags are read
     * later as column ids in getColumns.
     */
    public void showEditView(List<Column> columns) {
        mEditTexts = mCustomerColumnView.setCreateInfo(columns, "1");
    }


    @Override
    protected void setListener() {
        // Each of the three date fields shows a date picker and writes the chosen millis as
        // "yyyy-MM-dd". getCustomerCar sends that text unchanged.
        ClickView(tvPurchaseTime).subscribe(v -> TimePickerDialogBuild
                .create(getActivity())
                .setOnTimeSelectListener(time -> tvPurchaseTime.setText(TimeUtils.millis2String(time, "yyyy-MM-dd")))
                .buildDatePicker()
                .show());
        ClickView(tvNianJianDate).subscribe(v -> TimePickerDialogBuild
                .create(getActivity())
                .setOnTimeSelectListener(time -> tvNianJianDate.setText(TimeUtils.millis2String(time, "yyyy-MM-dd")))
                .buildDatePicker()
                .show());
        ClickView(tvInsuranceDate).subscribe(v -> TimePickerDialogBuild
                .create(getActivity())
                .setOnTimeSelectListener(time -> tvInsuranceDate.setText(TimeUtils.millis2String(time, "yyyy-MM-dd")))
                .buildDatePicker()
                .show());
        //保险公司
        ClickView(tvBaoXianGs).subscribe(v -> getPresenter().start(2));
        //选择车型
        ClickView(tvSelectCardType).subscribe(v -> LaunchUtil.launchActivity(getActivity(), CarBrandListActivity.class));
        // Stores the chosen area in both the presenter and the label. If no number has been
        // entered yet, the number keypad opens straight away.
        ClickView(tvCarArea).subscribe(v -> CarProvincesSelectDialog.show(getContext(), area -> {
            getPresenter().setCarArea(area);
            tvCarArea.setText(area);
            if (TextUtils.isEmpty(tvCarNum.getText().toString())) {
                showCarNumberSelectDialog();
            }
        }));
        ClickView(tvCarNum).subscribe(v -> showCarNumberSelectDialog());
        // ensure turns each click into one permission result. When granted, the picked picture is
        // shown in the preview, stored in the presenter as the licence image, and the prompt text
        // is cleared.
        ClickView(tvUploadPhoto)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showSimplePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(imagePath -> {
                                    UiUtil.setImage(ivPreDriving, imagePath);
                                    getPresenter().setVehicleLicenseImage(imagePath);
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }


                });

        // Tapping the preview does the same as the upload text, so a chosen licence image can be
        // replaced.
        ClickView(ivPreDriving)
                .compose(new RxPermissions(getActivity())
                        .ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showSimplePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(imagePath -> {
                                    UiUtil.setImage(ivPreDriving, imagePath);
                                    getPresenter().setVehicleLicenseImage(imagePath);
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });
        // Opens the licence scan screen only when camera and storage permission is granted.
        ClickView(R.id.ivScan)
                .compose(new RxPermissions(getActivity())
                        .ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(getContext(), VehicleVideoActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });
        ClickView(R.id.ivVinScan)
                .compose(
                        new RxPermissions(getActivity())
                                .ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(getContext(), VinVideoActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        //识别车架号
        ClickView(R.id.ivEye)
                .filter(aVoid -> {
                    // Ignores taps while the frame number is shorter than 17 characters and shows
                    // a toast. Input of 17 or more characters passes.
                    if (edtCarFrame.getText().length() < 17) {
                        ToastUtil.showToast("请输入17位车架号再识别");
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> {
                    // Checks the account's permission on each tap; the request is cancelled when
                    // the fragment is destroyed. Only when mVinQuery is true does the result
                    // screen open with the frame text; errors go to showError.
                    DataManager.getInstance()
                            .getPortPermission()
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribe(portPermission -> {
                                if (portPermission.mVinQuery) {
                                    LaunchUtil.launchActivity(getContext(), VinResultFromCustomerActivity.class, VinResult1Activity.buildBundle(edtCarFrame.getText().toString(), null));
                                } else {
                                    ToastUtil.showToast("请联系客户经理开通此功能");
                                }
                            }, throwable -> showError(throwable));

                });

    }

    /**
     * Opens a keypad dialog that edits tvCarNum directly. select appends, so "A12" plus "3" gives
     * "A123", and backspace turns it back to "A12". Backspace on empty text does nothing.
     */
    private void showCarNumberSelectDialog() {
        CarNumberSelectDialog.OnItemClickListener listener = new CarNumberSelectDialog.OnItemClickListener() {
            @Override
            public void select(String text) {
                String s = tvCarNum.getText().toString();
                tvCarNum.setText(s + text);
            }

            @Override
            public void backspace() {
                String s = tvCarNum.getText().toString();
                if (s.length() > 0) {
                    tvCarNum.setText(s.substring(0, s.length() - 1));
                }
            }

            @Override
            public void dismiss() {
                tvCarNum.setTextColor(Color.parseColor("#919191"));
            }
        };
        CarNumberSelectDialog.show(getContext(), listener);
        // Dark text while the keypad is open; the dismiss callback sets it back to grey.
        tvCarNum.setTextColor(Color.parseColor("#000000"));
    }


    /**
     * Hides the soft keyboard when a click stream is built, which setListener does once for each
     * view, not on every click.
     */
    @Override
    public Observable<Void> ClickView(View v) {
        KeyboardUtils.hideSoftInput(getActivity());
        return super.ClickView(v);
    }

    /**
     * Delivered on the main thread because the handlers write to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVehicleResult(VehicleEvent vehicleEvent) {
        showVehicleBaseInfo(vehicleEvent.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVinResult(VinEvent vinEvent) {
        showVinBaseInfo(vinEvent.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCarType(CarTypeEvent carTypeEvent) {
        // The label joins brand, series and mode text without separators, e.g. "A" + "B" + "C"
        // gives "ABC". The ids go to the presenter for getCustomerCar.
        String brand = carTypeEvent.mCarBrand.text;
        String carType = carTypeEvent.mCarSeries.text;
        String model = carTypeEvent.mCarMode.text;
        tvSelectCardType.setText(brand+carType+model);
        getPresenter().setCarBrandId(carTypeEvent.mCarBrand.id);
        getPresenter().setCarSeriesId(carTypeEvent.mCarSeries.id);
        getPresenter().setCarModeId(carTypeEvent.mCarMode.id);
    }

    /**
     * Builds a fresh snapshot on each call. Area, the three ids and the licence image come from
     * the presenter; every other field is the current text of its view, with dates as displayed.
     */
    public CustomerCar getCustomerCar() {
        CustomerCar customerCar = new CustomerCar();
        customerCar.mCarCode_Area = getPresenter().getCarArea();
        customerCar.mCarBrand = getPresenter().getCarBrandId();
        customerCar.mCarType = getPresenter().getCarSeriesId();
        customerCar.mCarModel = getPresenter().getCarModeId();
        customerCar.mCarCode = tvCarNum.getText().toString();
        customerCar.mLastBaoYang = edtLastKM.getText().toString();
        customerCar.mFirstLiCheng = edtNextKM.getText().toString();
        customerCar.mCarFrame = edtCarFrame.getText().toString();
        customerCar.mCarEngine = edtCarEngine.getText().toString();
        customerCar.mBuyCarTime = tvPurchaseTime.getText().toString();
        customerCar.mNianJianDate = tvNianJianDate.getText().toString();
        customerCar.mBaoXianGs = tvBaoXianGs.getText().toString();
        customerCar.mInsuranceDate = tvInsuranceDate.getText().toString();
        customerCar.mVehicleLicenseImage = getPresenter().getVehicleLicenseImage();
        // Empty price gives 0.0f; "12.5" gives 12.5f. Text that Float cannot parse throws
        // NumberFormatException here.
        customerCar.mCarExactPrice = TextUtils.isEmpty(edtCarPrice.getText().toString()) ? 0.0f : Float.parseFloat(edtCarPrice.getText().toString());
        customerCar.mCarPaiLiang = edtPaiLiang.getText().toString();
        customerCar.mFactoryCode = edtFactoryCode.getText().toString();
        customerCar.mCarColor = edtCarColor.getText().toString();
        customerCar.mCarEngineNo = edtCarEngineNo.getText().toString();
        customerCar.mOwner = edtUserName.getText().toString();
        customerCar.mOwnerAddress = edtAddr.getText().toString();
        // The presenter turns the raw picture paths into the value stored on the car.
        customerCar.mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
        return customerCar;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreate, so no events reach this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void showInsuranceDialog(List<String> insurances) {
        // The wheel returns an index into the same list, and that entry becomes the company text.
        WheelDialog.show(getActivity(), getString(R.string.customer_chose_insurance), insurances, index -> tvBaoXianGs.setText(insurances.get(index)));
    }

    /**
     * Returns one Column per custom input, with the id taken from the view's Integer tag and the
     * value from its text. Before showEditView has run, mEditTexts is null and the result is an
     * empty list.
     */
    public List<CustomerDetail.Column> getColumns() {
        List<CustomerDetail.Column> columns = new ArrayList<>();
        if (mEditTexts != null) {
            for (EditText editText : mEditTexts) {
                CustomerDetail.Column column = new CustomerDetail.Column();
                column.mColumnID = (Integer) editText.getTag();
                column.mColumnValue = editText.getText().toString();
                columns.add(column);
            }
        }
        return columns;
    }

    /**
     * Splits the plate into area and number: "X12345" gives area "X" and number "12345". A plate
     * of one character or less leaves both unchanged. All other fields are overwritten even when
     * the scan left them empty.
     */
    public void showVehicleBaseInfo(VehicleBaseInfo data) {
        if (data.mCardNo.length() > 1) {
            tvCarNum.setText(data.mCardNo.substring(1, data.mCardNo.length()));
            tvCarArea.setText(data.mCardNo.substring(0, 1));
            getPresenter().setCarArea(data.mCardNo.substring(0, 1));
        }
        edtCarFrame.setText(data.mVin);
        edtCarEngineNo.setText(data.mEnginePN);
        edtFactoryCode.setText(data.mModel);
        tvPurchaseTime.setText(data.getRegisterDateConvert());
        edtUserName.setText(data.mName);
        edtAddr.setText(data.mAddr);
        // Loads the scanned licence picture from local storage, stores its path as the licence
        // image and clears the prompt, just as a manual pick does.
        UiUtil.setLocalImage(ivPreDriving, data.getImagePath());
        getPresenter().setVehicleLicenseImage(data.getImagePath());
        tvUploadPhoto.setText("");
    }

    /**
     * Sends the ids to the presenter and builds the label from the names, treating null as empty.
     * Brand "A", series null and mode "C" give "AC".
     */
    public void showVinBaseInfo(CarModelInfo carModelInfo) {
        getPresenter().setCarBrandId(carModelInfo.mBrandID);
        getPresenter().setCarSeriesId(carModelInfo.mSeriesID);
        getPresenter().setCarModeId(carModelInfo.mCarModelID);
        StringBuilder sb = new StringBuilder();
        sb.append(carModelInfo.mBrandName == null ? "" : carModelInfo.mBrandName);
        sb.append(carModelInfo.mSeriesName == null ? "" : carModelInfo.mSeriesName);
        sb.append(carModelInfo.mCarModeName == null ? "" : carModelInfo.mCarModeName);
        tvSelectCardType.setText(sb.toString());
        edtCarFrame.setText(carModelInfo.mVin);
        edtPaiLiang.setText(carModelInfo.mEmission);
        // The price is formatted by NumberUtils before it goes into the filtered price field.
        edtCarPrice.setText(NumberUtils.priceFormat(carModelInfo.mPrice));
        edtCarColor.setText(carModelInfo.mColor);
        edtCarEngine.setText(carModelInfo.mEngine);
        edtFactoryCode.setText(carModelInfo.mFactoryCode);

    }


    /**
     * Uses the same split as showVehicleBaseInfo: the first character is the area and the rest is
     * the number. Codes of length 1 or less change nothing.
     */
    public void showCarCode(String carCode) {
        if (carCode.length() > 1) {
            tvCarNum.setText(carCode.substring(1, carCode.length()));
            tvCarArea.setText(carCode.substring(0, 1));
            getPresenter().setCarArea(carCode.substring(0, 1));
        }
    }

    /**
     * For each required field, looks for a label tagged with the field name in the fragment view,
     * then for "label" plus the name in the column view. Any label found is coloured; names with
     * no match are skipped.
     */
    public void showInputSetting(List<MustInput> mustInputs) {
        for (MustInput mustInput : mustInputs) {
            TextView textView = (TextView) superView.findViewWithTag(mustInput.mFieldName);
            if (textView == null)
                textView = (TextView) mCustomerColumnView.findViewWithTag("label" + mustInput.mFieldName);
            if (textView != null)
                textView.setTextColor(getResources().getColor(R.color.TextColor_EB5959));
        }

    }
}
