/*
 * Form screen that creates a new activity, or edits the one held in the shared
 * CreateActivityActivity_hx instance. initView binds the widgets and asks for camera and storage
 * permissions. initData copies any existing data into the fields, and setListener wires the back,
 * save, image and date taps. A picked or captured image is cropped and uploaded, and the returned
 * URL goes into imgUrl, which saving requires. Save copies the fields into the string members and
 * validates them. It then calls the save endpoint without an id when the shared data has none, or
 * with that id otherwise; on success it refreshes the related screens and closes.
 */
package com.module.huaxiang.ui.activitysetting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.ActivityDetail;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.rxpicture.RxCamera;
import com.zt.baseapp.rxpicture.RxCrop;
import com.zt.baseapp.rxpicture.RxPicker;
import com.zt.baseapp.rxpicture.utils.ProviderUtil;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import nucleus.factory.RequiresPresenter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The nucleus factory creates the presenter from this annotation; the presenter adds no logic, so
 * all work here runs in the activity itself.
 */
@RequiresPresenter(AddActivityPresenter_hx.class)
public class AddActivityActivity_hx extends BaseActivity<AddActivityPresenter_hx> {

    private TextView tvTopBarTitle, tvTopBarRight;
    private ImageView ivTopBarRight;
    private EditText etName, etBeginTime, etEndTime, etMoney, etNum, etVideoUrl;
    private CheckBox switchCarCheck;
    private ImageView ivAc;
    private Button btSave;
    /**
     * Holds the date text that the picker dialog writes back on confirm. It is reset to today each
     * time a picker opens and is shared by both date fields, so it belongs to whichever picker
     * opened last.
     */
    private String strDate;

    /**
     * Filled from the inputs on each save tap, and the network calls read them from here, so they
     * must be set before addActivity or editActivity runs. imgUrl is the exception: only setData
     * or a finished upload sets it.
     */
    private String name, beginTime, endTime, money, num, videoUrl,imgUrl;
    /**
     * Set to 1 when the car check box is ticked and 0 otherwise, and sent as such to the save
     * endpoint.
     */
    private int carCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_add_ac;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_add_activity);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        etName = (EditText) findViewById(R.id.et_name);
        etBeginTime = (EditText) findViewById(R.id.et_beginTime);
        etEndTime = (EditText) findViewById(R.id.et_endTime);
        etMoney = (EditText) findViewById(R.id.et_money);
        etNum = (EditText) findViewById(R.id.et_num);
        etVideoUrl = (EditText) findViewById(R.id.et_videoUrl);
        ivAc = (ImageView) findViewById(R.id.iv_ac);
        switchCarCheck = (CheckBox) findView(R.id.switch_carCheck);
        btSave = (Button) findView(R.id.bt_save);

        // Permissions are requested as soon as the views are bound, before the user can open the
        // photo dialog that needs the camera and storage.
        getPermissions(this);
        // The money field is limited by InputFilterMinMaxDouble with bounds 0 and 10000000; the
        // watcher in setListener separately trims extra decimals.
        etMoney.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0, 10000000)});
    }

    @Override
    protected void initData() {
        setData();
    }

    /**
     * When the shared data is null, the form stays empty. Null text values are skipped, so those
     * fields keep their empty state.
     */
    private void setData() {
        if (CreateActivityActivity_hx.instance.data != null) {
            if (CreateActivityActivity_hx.instance.data.name != null) {
                etName.setText(CreateActivityActivity_hx.instance.data.name);
                // Puts the cursor after the prefilled name so typing appends to it.
                etName.setSelection(CreateActivityActivity_hx.instance.data.name.length());
            }
            if (CreateActivityActivity_hx.instance.data.beginTime != null) {
                etBeginTime.setText(CreateActivityActivity_hx.instance.data.beginTime);
            }
            if (CreateActivityActivity_hx.instance.data.endTime != null) {
                etEndTime.setText(CreateActivityActivity_hx.instance.data.endTime);
            }
            // A zero amount is written as plain "0"; any other amount uses the value's default
            // string form.
            etMoney.setText(CreateActivityActivity_hx.instance.data.money == 0 ? "0" : CreateActivityActivity_hx.instance.data.money + "");
            etNum.setText(CreateActivityActivity_hx.instance.data.num + "");
            if (CreateActivityActivity_hx.instance.data.videoUrl != null) {
                etVideoUrl.setText(CreateActivityActivity_hx.instance.data.videoUrl);
            }
            if (CreateActivityActivity_hx.instance.data.imgUrl != null) {
                // Keeping the existing image URL lets an edit be saved without a new upload, since
                // save refuses a null imgUrl.
                imgUrl = CreateActivityActivity_hx.instance.data.imgUrl;
                UiUtil.setImage(ivAc, imgUrl);
            }
            // Any nonzero stored carCheck shows as ticked, and saving turns it back into 1 or 0.
            switchCarCheck.setChecked(CreateActivityActivity_hx.instance.data.carCheck != 0);
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back)
                .subscribe(view -> this.finish());

        ClickView(R.id.bt_save)
                .subscribe(view -> {
                    // Values are trimmed, so input made only of spaces counts as empty in the
                    // check below.
                    name = etName.getText().toString().trim();
                    beginTime = etBeginTime.getText().toString().trim();
                    endTime = etEndTime.getText().toString().trim();
                    money = etMoney.getText().toString().trim();
                    num = etNum.getText().toString().trim();
                    videoUrl = etVideoUrl.getText().toString().trim();
                    carCheck = switchCarCheck.isChecked() ? 1 : 0;

                    // Checks run in order: required fields first, then date order, then the image.
                    // The first failure shows a toast and nothing is sent. The count and video URL
                    // are optional.
                    if (name.isEmpty() || beginTime.isEmpty() || endTime.isEmpty() || money.isEmpty()) {
                        Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
                    } else if (getDateLong(beginTime) > getDateLong(endTime)) {
                        Toast.makeText(this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                    } else if (imgUrl==null) {
                        Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // A null id in the shared data means a new activity; otherwise the
                        // existing one is updated under that id.
                        if (CreateActivityActivity_hx.instance.data.id == null) {
                            addActivity();
                        } else {
                            editActivity();
                        }
                    }
                });

        ClickView(R.id.iv_ac)
                .subscribe(view -> {
                    showPhotoDialog();
                });

        // The date fields are filled only through the picker dialog opened by a tap.
        ClickView(R.id.et_beginTime)
                .subscribe(view -> {
                    showDialogDatePicker(etBeginTime);
                });
        ClickView(R.id.et_endTime)
                .subscribe(view -> {
                    showDialogDatePicker(etEndTime);
                });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();

                // Keep at most two digits after the decimal point
                int posDot = temp.indexOf(".");
                // Returns when there is no dot (-1) or the text starts with one (0), so only text
                // like "12.3" is trimmed.
                if (posDot <= 0) return;
                // For "1.234", posDot is 1 and 5 - 1 - 1 = 3 > 2, so the character at index 4 is
                // deleted, leaving "1.23". The delete triggers this watcher again, which then
                // finds two decimals and stops.
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    /**
     * Runs only on API 23 and up, where permissions are granted at runtime; older versions grant
     * them at install.
     */
    private void getPermissions(Activity activity) {
        String[] PERMISSIONS_STORAGE = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                android.Manifest.permission.CAMERA};
        // Android 6.0以上  判断相机权限
        if (Build.VERSION.SDK_INT >= 23) {
            Log.e("permission", ">23");
            try {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                if (ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("permission", "permission 1");
                    //申请相机权限
                    ActivityCompat.requestPermissions(activity,
                            PERMISSIONS_STORAGE,
                            1);
                } else {
                    Log.e("permission", "permission 2");
                }
            } catch (Exception e) {
                Log.e("permission", "permission 3" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers two ways to get an image, picking or capturing. Both crop the image and hand the
     * cropped file to uploadPhoto.
     */
    public void showPhotoDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransBackGround).create();
        View v = LayoutInflater.from(this).inflate(R.layout.item_dialog_pickimg_takephoto, null);
        dialog.show();
        // The content view is set after show(), so it replaces the layout the dialog installs when
        // shown.
        dialog.setContentView(v);

        v.findViewById(R.id.bt_dialog_select).setOnClickListener(v1 -> {
            dialog.dismiss();
            // Gallery path: the picker result becomes a list of paths, the first is turned into a
            // URI, cropped, then uploaded.
            RxPicker.of()
                    .start(this)
                    .compose(RxPicker.composeToPath())
                    .map(result -> {
                        // Only the first picked path is used. It is wrapped as a content URI
                        // through ProviderUtil so the crop screen can read the file.
                        return ProviderUtil.getUriForFile(this, FileUtils.getFileByPath(result.get(0)));
                    })
                    .flatMap(uri -> RxCrop.of()
                            .crop(uri)
                            .start(AddActivityActivity_hx.this))
                    .compose(AddActivityActivity_hx.this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(pictureItem -> {
                        String path = pictureItem.getPath();
                        // A missing output file is treated as a failed crop and reported with a
                        // toast instead of being uploaded.
                        if (new File(path).exists()) {
                            uploadPhoto(new File(path));
                        } else {
                            Toast.makeText(AddActivityActivity_hx.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        AddActivityActivity_hx.this.showError(throwable);
                    });
        });

        v.findViewById(R.id.bt_dialog_capture).setOnClickListener(v1 -> {
            dialog.dismiss();
            // Camera path: here the lifecycle binding sits right after capture, ahead of the URI
            // mapping and crop.
            RxCamera.of()
                    .start(this)
                    .compose(AddActivityActivity_hx.this.bindUntilEvent(ActivityEvent.DESTROY))
                    .map(pictureItem -> {
                        return ProviderUtil.getUriForFile(this, FileUtils.getFileByPath(pictureItem.getPath()));
                    })
                    .flatMap(uri -> RxCrop.of()
                            .crop(uri)
                            .start(AddActivityActivity_hx.this))
                    .subscribe(pictureItem -> {
                        String path = pictureItem.getPath();
                        if (new File(path).exists()) {
                            uploadPhoto(new File(path));
                        } else {
                            Toast.makeText(AddActivityActivity_hx.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        AddActivityActivity_hx.this.showError(throwable);
                    });
        });
    }

    /**
     * Sends the file as a multipart part named "file" under the upload path "image/hx". The URL
     * returned in the response becomes imgUrl.
     */
    public void uploadPhoto(File file) {

        /**
         * 创建RequestBody
         *
         * @param mediaType  MediaType
         * @param file       File 对象
         * @return  RequestBody
         */
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        /**
         * 创建MultipartBody.Part  用于发送给服务器
         *
         * @param name        文件
         * @param filename    文件名
         * @param requestFile 上面创建的 RequestBody
         * @return MultipartBody.Part
         */
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RetrofitDao_hx.getInstance()
                .getApiService()
                .uploadFile("image/hx", body)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<String>>() {

                    @Override
                    public void onStart() {
                        // The loading dialog is closed in both onCompleted and onError, so it does
                        // not stay open after a failed upload.
                        showLoadingDialog("上传中...");
                    }

                    @Override
                    public void onCompleted() {
                        closeLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeLoadingDialog();
                    }

                    @Override
                    public void onNext(Response<String> response) {
                        if (response == null) {
                            return;
                        }
                        // The returned URL both updates the preview and becomes the imgUrl sent on
                        // save; a later upload replaces it.
                        imgUrl = response.data;
                        UiUtil.setImage(ivAc,imgUrl);
                    }
                });
    }


    /**
     * Opens a date dialog for the given field. Confirming writes the chosen date as yyyy-MM-dd,
     * and cancelling leaves the field unchanged.
     */
    public void showDialogDatePicker(EditText editText) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransBackGround).create();
        dialog.show();
        View v = LayoutInflater.from(this).inflate(R.layout.item_dialog_datepicker, null);
        dialog.setContentView(v);

        DatePicker datePicker = (DatePicker) v.findViewById(R.id.date_picker);
        Button btYes = (Button) v.findViewById(R.id.bt_yes);
        Button btNo = (Button) v.findViewById(R.id.bt_no);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so month index 2 with day 5 gives "-03-05" after the year.
        // The %02d padding keeps the format that getDateLong parses.
        strDate = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);

        datePicker.init(year, month, day, (view, i, i1, i2) -> {
            Log.e("aaa", i2 + "");
            // The picker also reports a zero-based month, so the same +1 and padding are applied
            // here.
            strDate = i + "-" + String.format("%02d", i1 + 1) + "-" + String.format("%02d", i2);
        });

        btYes.setOnClickListener(v1 -> {
            editText.setText(strDate);
            dialog.dismiss();
        });
        btNo.setOnClickListener(v1 -> dialog.dismiss());
    }

    /**
     * Creates a new activity. On success it stores the returned id in the shared screen's actId
     * and reloads that screen's detail before closing.
     */
    private void addActivity() {
        RetrofitDao_hx.getInstance()
                .getApiService()
                .saveActivity(name, imgUrl, videoUrl, beginTime, endTime, money, num, "0", CreateActivityActivity_hx.instance.replaceNum, carCheck)
                .compose(new ComposeData<>())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<ActivityDetail>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The save button stays unclickable while the request is in flight, so a
                        // second tap cannot send a duplicate request. onCompleted or onError turns
                        // it back on.
                        btSave.setClickable(false);
                    }

                    @Override
                    public void onCompleted() {
                        btSave.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btSave.setClickable(true);
                    }

                    @Override
                    public void onNext(ActivityDetail response) {
                        if (response == null) {
                            return;
                        }
                        ToastUtil.showToast("添加活动成功");
                        // actId must be set before getActivityDetail so the shared screen reloads
                        // the newly created activity.
                        CreateActivityActivity_hx.instance.actId = response.id;
                        CreateActivityActivity_hx.instance.getActivityDetail();
                        AddActivityActivity_hx.this.finish();
                    }
                });
    }

    /**
     * Updates the existing activity by passing the shared data's id as an extra argument to the
     * same endpoint.
     */
    private void editActivity() {
        RetrofitDao_hx.getInstance()
                .getApiService()
                .saveActivity(name, imgUrl, videoUrl, beginTime, endTime, money, num, "0", CreateActivityActivity_hx.instance.replaceNum, carCheck, CreateActivityActivity_hx.instance.data.id)
                .compose(new ComposeResponseData<>())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        btSave.setClickable(false);
                    }

                    @Override
                    public void onCompleted() {
                        btSave.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btSave.setClickable(true);
                    }

                    @Override
                    public void onNext(Response response) {
                        ToastUtil.showToast("修改活动成功");
                        CreateActivityActivity_hx.instance.getActivityDetail();
                        // The detail screen is refreshed only if its instance exists, since that
                        // screen may not be open.
                        if (ActivityDetailActivity_hx.instance != null) {
                            ActivityDetailActivity_hx.instance.getActivityDetail();
                        }
                        AddActivityActivity_hx.this.finish();
                    }
                });
    }

    /**
     * Parses a yyyy-MM-dd string into epoch milliseconds in the default time zone. Any parse
     * failure is swallowed and returns 0.
     */
    private long getDateLong(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long seconds = 0;
        try {
            seconds = simpleDateFormat.parse(date).getTime();
        } catch (Exception e) {
        }
        return seconds;
    }
}
