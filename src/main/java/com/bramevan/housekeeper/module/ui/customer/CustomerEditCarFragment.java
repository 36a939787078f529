/*
 * Edits one customer car through a form whose fields write straight into the CustomerCar held by
 * CustomerEditCarPresenter, which getCustomerCar() fetches on each access. showEditView fills the
 * form from a stored car plus the custom-column definitions, and the text-change subscriptions set
 * up in setListener copy every later edit back into that car object. Recognition screens and the
 * brand picker report back through EventBus events (vehicle license, VIN, car type), so the
 * fragment registers in onCreate and must unregister in onDestroy. The "other images" list is held
 * in imagePaths, shown by a horizontal adapter, and turned back into the car's mOtherImage field
 * through the presenter whenever it changes.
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

import com.jakewharton.rxbinding.widget.RxTextView;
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
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterCashier;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.NumberUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Nucleus creates and attaches the presenter named here; getPresenter() and every getCustomerCar()
 * call depend on it.
 */
@RequiresPresenter(CustomerEditCarPresenter.class)
public class CustomerEditCarFragment extends BaseFragment<CustomerEditCarPresenter> {

    private TextView tvSelectCardType;
    private TextView tvCarArea;
    private TextView tvCarNum;
    private TextView tvPurchaseTime;
    private TextView tvNianJianDate;
    private TextView tvBaoXianGs;
    private TextView tvInsuranceDate;
    private TextView tvUploadPhoto;
    private ImageView ivPreDriving;
    private ImageView ivEye;
    private EditText edtAddr;
    private EditText edtUserName;
    private EditText edtCarEngineNo;
    private EditText edtCarColor;
    private EditText edtFactoryCode;
    private EditText edtPaiLiang;
    private EditText edtCarPrice;
    private EditText edtCarEngine;
    private EditText edtCarFrame;
    private EditText edtNextKM;
    private EditText edtLastKM;
    /**
     * Builds the editors for custom columns; the EditTexts it returns are kept in mEditTexts.
     */
    private CustomerColumnView mCustomerColumnView;
    private RecyclerView rvAddImage;
    /**
     * Set only by showEditView; each EditText carries its column id as an Integer tag, which
     * getColumns reads back. It stays null when no car was shown, and getColumns then returns an
     * empty list.
     */
    private List<EditText> mEditTexts;
    private ScrollView sv;

    /**
     * Returned by the adapter's getMaxSize; addOtherImage uses its own literal size check.
     */
    private final int MAX_PICTURE_SIZE = 10;
    /**
     * Shared as the adapter's backing list, so every add or remove here must be followed by
     * notifyDataSetChanged and a refresh of mOtherImage.
     */
    private List<String> imagePaths = new ArrayList<>();

    public static CustomerEditCarFragment newInstance() {
        return new CustomerEditCarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes the @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        tvSelectCardType = (TextView) findView(R.id.tvSelectCardType);
        tvCarArea = (TextView) findView(R.id.tvCarArea);
        tvCarNum = (TextView) findView(R.id.tvCarNum);
        edtLastKM = (EditText) findView(R.id.edtLastKM);
        edtNextKM = (EditText) findView(R.id.edtNextKM);
        edtCarFrame = (EditText) findView(R.id.edtCarFrame);
        // A2bigA transforms how the frame (VIN) text is displayed; the stored text is what the
        // model receives.
        edtCarFrame.setTransformationMethod(new A2bigA());
        edtCarEngine = (EditText) findView(R.id.edtCarEngine);
        tvPurchaseTime = (TextView) findView(R.id.tvPurchaseTime);
        tvNianJianDate = (TextView) findView(R.id.tvNianJianDate);
        tvBaoXianGs = (TextView) findView(R.id.tvBaoXianGs);
        tvInsuranceDate = (TextView) findView(R.id.tvInsuranceDate);
        tvUploadPhoto = (TextView) findView(R.id.tvUploadPhoto);
        ivPreDriving = (ImageView) findView(R.id.ivPreDriving);
        mCustomerColumnView = (CustomerColumnView) findView(R.id.customerColumnView);

        edtCarPrice = (EditText) findView(R.id.edtCarPrice);
        edtPaiLiang = (EditText) findView(R.id.edtPaiLiang);
        edtFactoryCode = (EditText) findView(R.id.edtFactoryCode);
        edtCarColor = (EditText) findView(R.id.edtCarColor);
        edtCarEngineNo = (EditText) findView(R.id.edtCarEngineNo);

        edtUserName = (EditText) findView(R.id.edtUserName);
        edtAddr = (EditText) findView(R.id.edtAddr);
        ivEye = (ImageView) findView(R.id.ivEye);
        rvAddImage = (RecyclerView) findView(R.id.rvAddImage);

        sv = (ScrollView) findView(R.id.sv);

        // Horizontal strip for the other-image thumbnails; the adapter is attached later, in
        // showEditView.
        rvAddImage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,
                false));
        tvUploadPhoto.setText("");

        // InputFilterCashier limits what can be typed in the price field, which matters because
        // the price binding in setListener passes any non-blank text to Float.parseFloat.
        edtCarPrice.setFilters(new InputFilter[] {new InputFilterCashier()});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_editcar;
    }

    @Override
    protected void initData() {
        // Starts presenter restartable 3; the data it yields reaches this fragment through
        // presenter code.
        getPresenter().start(3);
    }

    /**
     * With a car, every widget is filled from its fields and the image adapter is built; with
     * null, only the plate area gets a stored default and no image adapter is set.
     */
    public void showEditView(CustomerCar customerCar, List<Column> columns) {
        if (customerCar != null) {
            String carBrandName = customerCar.mCarBrandName;
            String carTypeName = customerCar.mCarTypeName;
            String carModelName = customerCar.mCarModelName;
            // Brand, series and model names are joined with no separator, the same way getCarType
            // and onVinResult build this label.
            tvSelectCardType.setText(carBrandName + carTypeName + carModelName);

            String carCodeArea = customerCar.mCarCode_Area;
            String carCode = customerCar.mCarCode;
            // The stored area holds the region prefix plus the plate's first letter, but the form
            // shows that letter in tvCarNum. E.g. area "京A" and code "12345" display as "京" and
            // "A12345"; an area of one char or less is shown unchanged.
            if (carCodeArea.length() > 1) {
                carCodeArea = carCodeArea.substring(0, carCodeArea.length() - 1);
                carCode = customerCar.mCarCode_Area.substring(customerCar.mCarCode_Area.length() - 1) +
                        carCode;
            }
            tvCarArea.setText(carCodeArea);
            tvCarNum.setText(carCode);
            edtLastKM.setText(customerCar.mLastBaoYang);
            edtNextKM.setText(customerCar.mFirstLiCheng);
            edtCarFrame.setText(customerCar.mCarFrame);
            edtCarEngine.setText(customerCar.mCarEngine);
            tvPurchaseTime.setText(customerCar.getBuyCarTime());
            tvNianJianDate.setText(customerCar.getNianJianDate());
            tvBaoXianGs.setText(customerCar.mBaoXianGs);
            tvInsuranceDate.setText(customerCar.getInsuranceDate());
            // A null price leaves the field empty rather than showing a formatted zero.
            edtCarPrice.setText(customerCar.mCarExactPrice != null ? NumberUtils.priceFormat("" + customerCar
                    .mCarExactPrice) : "");
            edtPaiLiang.setText(customerCar.mCarPaiLiang);
            edtFactoryCode.setText(customerCar.mFactoryCode);
            edtCarColor.setText(customerCar.mCarColor);
            edtCarEngineNo.setText(customerCar.mCarEngineNo);
            edtUserName.setText(customerCar.mOwner);
            edtAddr.setText(customerCar.mOwnerAddress);

            // A full URL is loaded as is; any other value is treated as a server-relative path and
            // prefixed with Constant.RELATIVE_URL.
            UiUtil.setImage(ivPreDriving, RegexUtils.isURL(customerCar.mVehicleLicenseImage) ? customerCar
                    .mVehicleLicenseImage : Constant.RELATIVE_URL + customerCar.mVehicleLicenseImage);

            // Pairs the car's stored column values with the column definitions and returns the
            // editors that getColumns later reads.
            mEditTexts = mCustomerColumnView.setEditInfo(customerCar.mColumns, columns);

            //其他图片
            String[] oldImageArray = TextUtils.isEmpty(customerCar.mOtherImage) ?
                    new String[0] : customerCar.mOtherImage.split(",");
            // Comma-separated stored paths seed the list; an empty or null field gives no entries
            // rather than one blank path.
            imagePaths.addAll(Arrays.asList(oldImageArray));
            // Adds bottom spacing of AutoUtils' scaled height 20 under each thumbnail.
            rvAddImage.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                        state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = AutoUtils.getPercentHeightSize(20);
                }
            });
            // isShowExtraItem returns true, so the adapter shows one position past the data;
            // convert tells that trailing slot apart by its index.
            rvAddImage.setAdapter(new PicturesAdapter<String>(getActivity(), R.layout.item_image, imagePaths) {
                @Override
                protected void convert(ViewHolder holder, String imgUrl, int i) {
                    // Index past the last path means the trailing "add" slot: e.g. with 3 paths,
                    // index 3 shows the add icon and no delete button.
                    if (i > imagePaths.size() - 1) {
                        holder.setImageResource(R.id.ivImage, R.drawable.ic_add_image);
                        holder.setVisible(R.id.ivDelete, false);
                        // Camera and storage permission is asked on each tap; only on grant does
                        // the picture dialog open, and the path it returns goes through
                        // addOtherImage.
                        holder.setOnClickListener(R.id.ivImage, view -> {
                            new RxPermissions(getActivity()).request(Constant.CAMERA_STORAGE).subscribeOn(Schedulers
                                    .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(has -> {
                                if (has) {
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
                        holder.setVisible(R.id.ivDelete, true);

                        // Local files and full URLs load directly; anything else is a
                        // server-relative path, so RELATIVE_URL is prefixed.
                        UiUtil.setImage((ImageView) holder.getView(R.id.ivImage),
                                (FileUtils.isFileExists(imgUrl) || RegexUtils.isURL(imgUrl)) ?
                                        imgUrl : Constant.RELATIVE_URL + imgUrl);
                        // Tapping an existing thumbnail is deliberately a no-op listener.
                        holder.setOnClickListener(R.id.ivImage, view -> {
                        });
                        holder.setOnClickListener(R.id.ivDelete, view -> {
                            // Removes by value, so with duplicate paths only the first equal entry
                            // goes; mOtherImage is rebuilt from the remaining list before the
                            // refresh.
                            imagePaths.remove(imgUrl);
                            getCustomerCar().mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
                            rvAddImage.getAdapter().notifyDataSetChanged();

                        });
                    }
                }

                @Override
                protected int getMaxSize() {
                    return MAX_PICTURE_SIZE;
                }

                @Override
                protected boolean isShowExtraItem() {
                    // Keeps the trailing add slot present alongside the images.
                    return true;
                }
            });
        } else {
            // Reads the stored "CarArea" app parameter, falling back to "京", as the plate prefix
            // for a new car.
            tvCarArea.setText(SPHelp.getAppParam("CarArea", "京").toString());
        }

    }


    /**
     * Wires dialogs, pickers and recognition launches, then binds each field's text changes to the
     * matching CustomerCar field; those bindings are skipped while getCustomerCar() is null, and
     * empty price text becomes 0.0f.
     */
    @Override
    protected void setListener() {
        // Each date picker writes "yyyy-MM-dd" text; the text-change bindings further down then
        // copy that text into the car.
        ClickView(tvPurchaseTime).subscribe(v -> {
            TimePickerDialogBuild.create(getActivity())
                    .setOnTimeSelectListener(millis -> {
                        tvPurchaseTime.setText(TimeUtils.millis2String(millis, "yyyy-MM-dd"));
                    })
                    .buildDatePicker()
                    .show();
        });

        ClickView(tvNianJianDate).subscribe(v -> {
            TimePickerDialogBuild.create(getActivity())
                    .setOnTimeSelectListener(millis -> {
                        tvNianJianDate.setText(TimeUtils.millis2String(millis, "yyyy-MM-dd"));
                    })
                    .buildDatePicker()
                    .show();
        });

        ClickView(tvInsuranceDate).subscribe(v -> {
            TimePickerDialogBuild.create(getActivity())
                    .setOnTimeSelectListener(millis -> {
                        tvInsuranceDate.setText(TimeUtils.millis2String(millis, "yyyy-MM-dd"));
                    })
                    .buildDatePicker()
                    .show();
        });

        ClickView(tvBaoXianGs).subscribe(v -> {
            // Starts presenter restartable 2; the list of insurers it produces comes back through
            // showInsuranceDialog.
            getPresenter().start(2);
        });

        // The chosen brand, series and model come back as a CarTypeEvent handled by getCarType.
        ClickView(tvSelectCardType).subscribe(v -> {
            LaunchUtil.launchActivity(getActivity(), CarBrandListActivity.class);
        });

        ClickView(tvCarArea).subscribe(v -> {
            // After picking an area, the stored area is rebuilt as area plus the plate's first
            // char, e.g. "京" + "A12345" gives "京A"; an empty plate skips that and opens the plate
            // keypad.
            CarProvincesSelectDialog.show(getContext(), area -> {
                tvCarArea.setText(area);
                if (getCustomerCar() != null && !TextUtils.isEmpty(tvCarNum.getText().toString())) {
                    getCustomerCar().mCarCode_Area = tvCarArea.getText().toString() + tvCarNum.getText()
                            .toString().substring(0, 1);
                }
                if (TextUtils.isEmpty(tvCarNum.getText().toString())) {
                    showCarNumberSelectDialog();
                }
            });
        });


        ClickView(tvCarNum).subscribe(v -> {
            showCarNumberSelectDialog();
        });

        // ensure() makes each click emit whether camera and storage permission is granted; a
        // chosen image replaces the license preview and its path goes into the car's license image
        // field.
        ClickView(tvUploadPhoto)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showSimplePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(imagePath -> {
                                    UiUtil.setImage(ivPreDriving, imagePath);
                                    getCustomerCar().mVehicleLicenseImage = imagePath;
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        // Tapping the preview does the same as the upload button, so either control replaces the
        // license image.
        ClickView(ivPreDriving)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        DialogUtil.showSimplePictureDialog((RxAppCompatActivity) getActivity())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(imagePath -> {
                                    UiUtil.setImage(ivPreDriving, imagePath);
                                    getCustomerCar().mVehicleLicenseImage = imagePath;
                                    tvUploadPhoto.setText("");
                                });
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }

                });

        // The vehicle-license scanner reports back through a VehicleEvent handled by
        // onVehicleResult.
        ClickView(R.id.ivScan)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(getContext(), VehicleVideoActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        // The VIN scanner reports back through a VinEvent handled by onVinResult.
        ClickView(R.id.ivVinScan)
                .compose(new RxPermissions(getActivity()).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(getContext(), VinVideoActivity.class);
                    } else {
                        DialogUtil.showPermissionDialog(getContext(), "相册或存储");
                    }
                });

        // Lookup runs only with at least 17 frame characters; it then asks the server for port
        // permissions, tied to the fragment's DESTROY event, and opens the VIN result screen with
        // the frame text only if mVinQuery is set.
        ClickView(ivEye)
                .filter(aVoid -> {
                    if (edtCarFrame.getText().length() < 17) {
                        ToastUtil.showToast("请输入17位车架号再识别");
                        return false;
                    }
                    return true;
                })
                .subscribe(aVoid -> {
                    //车架号查询是否有权限
                    DataManager.getInstance()
                            .getPortPermission()
                            .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                            .subscribe(portPermission -> {
                                if (portPermission.mVinQuery) {
                                    LaunchUtil.launchActivity(getContext(),
                                            VinResultFromCustomerActivity.class, VinResult1Activity
                                                    .buildBundle(edtCarFrame.getText().toString(), null));
                                } else {
                                    ToastUtil.showToast("请联系客户经理开通此功能");
                                }
                            }, throwable -> showError(throwable));
                });

        //数据结合
        //汽牌
        RxTextView.textChanges(tvCarNum).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // tvCarNum holds the plate's first letter plus the rest, e.g. "A12345": the
                    // area becomes current tvCarArea text + "A" and mCarCode "12345". One char
                    // gives an empty code, and empty text leaves the area as it was.
                    if (!TextUtils.isEmpty(s)) {
                        getCustomerCar().mCarCode_Area = tvCarArea.getText().toString() + s.toString().substring
                                (0, 1);
                    }
                    getCustomerCar().mCarCode = s.toString().length() >= 2 ? s.toString()
                            .substring(1) : "";
                });

        //上次保养
        RxTextView.textChanges(edtLastKM).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mLastBaoYang = s.toString());

        //下次保养
        RxTextView.textChanges(edtNextKM).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mFirstLiCheng = s.toString());

        //车架号
        RxTextView.textChanges(edtCarFrame).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mCarFrame = s.toString());

        //发动机
        RxTextView.textChanges(edtCarEngine).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mCarEngine = s.toString());

        //购车日期
        RxTextView.textChanges(tvPurchaseTime).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mBuyCarTime = s.toString());

        //年检日期
        RxTextView.textChanges(tvNianJianDate).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mNianJianDate = s.toString());

        //保险公司
        RxTextView.textChanges(tvBaoXianGs).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mBaoXianGs = s.toString());

        //保险日期
        RxTextView.textChanges(tvInsuranceDate).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mInsuranceDate = s.toString());

        //车辆价格
        RxTextView.textChanges(edtCarPrice).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mCarExactPrice = TextUtils.isEmpty(s.toString().trim()) ? 0.0f :
                        Float.parseFloat(s.toString()));

        //排量
        RxTextView.textChanges(edtPaiLiang).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mCarPaiLiang = s.toString());

        //厂家代码
        RxTextView.textChanges(edtFactoryCode).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mFactoryCode = s.toString());

        //颜色
        RxTextView.textChanges(edtCarColor).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mCarColor = s.toString());

        //发动机号
        RxTextView.textChanges(edtCarEngineNo).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mCarEngineNo = s.toString());

        //车主信息
        RxTextView.textChanges(edtUserName).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mOwner = s.toString());

        //车主地址
        RxTextView.textChanges(edtAddr).filter(s -> getCustomerCar() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getCustomerCar().mOwnerAddress = s.toString());


    }

    /**
     * 显示汽车选牌的dialog
     */
    private void showCarNumberSelectDialog() {
        // The keypad edits tvCarNum one char at a time, so each press fires the plate binding
        // above and keeps the model's area and code current.
        CarNumberSelectDialog.OnItemClickListener listener = new CarNumberSelectDialog.OnItemClickListener() {

            @Override
            public void select(String number) {
                // Appends with no length limit here; any cap must come from the dialog itself.
                String str = tvCarNum.getText().toString();
                tvCarNum.setText(str + number);
            }

            @Override
            public void backspace() {
                // Backspace on an empty plate does nothing instead of failing on substring.
                String str = tvCarNum.getText().toString();
                if (str.length() > 0) {
                    tvCarNum.setText(str.substring(0, str.length() - 1));
                }
            }

            @Override
            public void dismiss() {
                // Grey marks the plate as idle once the keypad closes; black is set while it is
                // open.
                tvCarNum.setTextColor(Color.parseColor("#919191"));
            }
        };
        // The dialog is shown first and the text is turned black right after, matching the grey
        // reset in dismiss().
        CarNumberSelectDialog.show(getContext(), listener);
        tvCarNum.setTextColor(Color.BLACK);
    }

    /**
     * Hides the soft keyboard each time a click stream is created, then returns the base class
     * stream.
     */
    @Override
    public Observable<Void> ClickView(View view) {
        KeyboardUtils.hideSoftInput(getActivity());
        return super.ClickView(view);
    }

    private void addOtherImage(String path) {
        // The limit is checked before adding, and the adapter is refreshed and scrolled so the new
        // thumbnail, the last path, is visible.
        if (imagePaths.size() > 10) {
            ToastUtil.showToast("附图最多10张！");
            return;
        }
        imagePaths.add(path);
        // mOtherImage is rebuilt from the whole list through the presenter, so the model always
        // mirrors imagePaths.
        getCustomerCar().mOtherImage = getPresenter().getOtherImagePaths(imagePaths);
        rvAddImage.getAdapter().notifyDataSetChanged();
        rvAddImage.scrollToPosition((imagePaths.size() - 1));
    }

    /*
    * 行驶证识别的车辆回调
    * */
    @Subscribe
    public void onVehicleResult(VehicleEvent event) {
        // Fills the form from a license scan; setting text on the widgets also fires the text
        // bindings that update the car.
        VehicleBaseInfo data = event.data;
        // The scanned plate's first char is the area and the rest goes to tvCarNum, e.g. "京A12345"
        // gives "京" and "A12345"; one char or less leaves both untouched.
        if (data.mCardNo.length() > 1) {
            tvCarNum.setText(data.mCardNo.substring(1));
            tvCarArea.setText(data.mCardNo.substring(0, 1));
        }

        edtCarFrame.setText(data.mVin);
        edtCarEngineNo.setText(data.mEnginePN);
        edtFactoryCode.setText(data.mModel);
        tvPurchaseTime.setText(data.getRegisterDateConvert());
        edtUserName.setText(data.mName);
        edtAddr.setText(data.mAddr);
        UiUtil.setLocalImage(ivPreDriving, data.getImagePath());
        // The license image is written to the model directly because the image view has no text
        // binding.
        getCustomerCar().mVehicleLicenseImage = data.getImagePath();
        tvUploadPhoto.setText("");
    }

    /*
    * vin识别回调事件
    * */
    @Subscribe
    public void onVinResult(VinEvent event) {
        // IDs have no bound widget, so they are set on the car here; the text fields below reach
        // the car through their bindings.
        CarModelInfo data = event.data;
        //识别到的车型Id
        getCustomerCar().mCarBrand = data.mBrandID;
        getCustomerCar().mCarType = data.mSeriesID;
        getCustomerCar().mCarModel = data.mCarModelID;
        StringBuilder builder = new StringBuilder();
        // Null names are skipped, so a missing part leaves no "null" text in the label.
        builder
                .append(data.mBrandName == null ? "" : data.mBrandName)
                .append(data.mSeriesName == null ? "" : data.mSeriesName)
                .append(data.mCarModeName == null ? "" : data.mCarModeName);
        tvSelectCardType.setText(builder.toString());

        edtCarFrame.setText(data.mVin);
        edtPaiLiang.setText(data.mEmission);
        // The VIN price is formatted before display; the price binding then parses that text back
        // into mCarExactPrice.
        edtCarPrice.setText(NumberUtils.priceFormat(data.mPrice));
        edtCarColor.setText(data.mColor);
        edtCarEngine.setText(data.mEngine);
        edtFactoryCode.setText(data.mFactoryCode);


    }

    /*
    * 车辆类型
    * */
    @Subscribe
    public void getCarType(CarTypeEvent event) {
        // Label and IDs come from the same three picked items, keeping the shown text and stored
        // brand, series and model IDs in step.
        String carBrand = event.mCarBrand.text;
        String carSeries = event.mCarSeries.text;
        String carMode = event.mCarMode.text;
        tvSelectCardType.setText(carBrand + carSeries + carMode);
        getCustomerCar().mCarBrand = event.mCarBrand.id;
        getCustomerCar().mCarType = event.mCarSeries.id;
        getCustomerCar().mCarModel = event.mCarMode.id;

    }

    /**
     * Re-read from the presenter on every call, so it can be null before a car is loaded; the text
     * bindings guard against that, but the event handlers and image callbacks do not.
     */
    private CustomerCar getCustomerCar() {
        return getPresenter().getCustomerCar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void showInsuranceDialog(List<String> sources) {
        // The callback gets the chosen index into sources; setting tvBaoXianGs then lets its
        // binding store the insurer in the car.
        WheelDialog.show(getActivity(), getString(R.string.customer_chose_insurance), sources, chosen -> {
            tvBaoXianGs.setText(sources.get(chosen));
        });
    }

    /**
     * Builds one Column per custom editor from its Integer tag id and current text; with no
     * editors it returns an empty list.
     */
    public List<CustomerDetail.Column> getColumns() {
        List<CustomerDetail.Column> columns = new ArrayList<>();
        if (mEditTexts != null) {
            for (EditText editText : mEditTexts) {
                CustomerDetail.Column column = new CustomerDetail.Column();
                // The tag must be an Integer set by CustomerColumnView; any other tag type would
                // fail this cast.
                column.mColumnID = (Integer) editText.getTag();
                column.mColumnValue = editText.getText().toString();
                columns.add(column);
            }
        }
        return columns;
    }

    /**
     * 有些可能被设置为必填项
     */
    public void showInputSetting(List<MustInput> list) {
        // Each required field is looked up by a tag equal to its field name anywhere in the
        // fragment's root view.
        TextView text;
        for (MustInput mustInput : list) {
            // Custom-column labels are tagged "label" plus the field name, so a miss on the plain
            // tag retries that form inside the column view.
            text = (TextView) superView.findViewWithTag(mustInput.mFieldName);
            if (text == null) {// 可能是在edittext的上一行
                // Fields matched by neither tag are skipped; found ones are recolored with
                // TextColor_EB5959 to mark them required.
                text = (TextView) mCustomerColumnView.findViewWithTag("label" + mustInput.mFieldName);
            }
            if (text != null) {
                text.setTextColor(getResources().getColor(R.color.TextColor_EB5959));
            }
        }
    }
}
