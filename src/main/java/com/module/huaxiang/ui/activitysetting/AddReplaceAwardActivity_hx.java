/*
 * Lets the user enter a name, a price and a square-cropped image for one award of an activity,
 * then creates or updates that award on the server. The starting values and the choice between add
 * and edit both come from the replaceAward field of the static CreateActivityActivity_hx.instance,
 * so that instance must be alive while this screen runs. The image is picked from the gallery or
 * taken with the camera, cropped, uploaded, and its returned URL is kept in imgUrl for the save
 * request. After a successful save, the shared replaceAward is updated,
 * AddReplaceActivity_hx.instance refreshes its award name, and the screen closes.
 */
package com.module.huaxiang.ui.activitysetting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.AwardDetail;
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
import com.zt.baseapp.rxpicture.bean.ImageItem;
import com.zt.baseapp.rxpicture.utils.ProviderUtil;
import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.File;

import nucleus.factory.RequiresPresenter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RequiresPresenter(AddReplaceAwardPresenter_hx.class)
public class AddReplaceAwardActivity_hx extends BaseActivity<AddReplaceAwardPresenter_hx> {

    private TextView tvTopBarTitle, tvTopBarRight;
    private ImageView ivTopBarRight;

    private ImageView ivAc;
    /**
     * Holds the uploaded or prefilled image URL. It stays null until one exists, and save() will
     * not submit while it is null.
     */
    private String imgUrl;

    private EditText etName, etPrice;
    /**
     * Trimmed field values captured by save() and read later by both request methods; the edit
     * success handler also parses price.
     */
    private String name, price;
    private Button btSave;

    /**
     * The activity identifier from the "id" intent extra, sent with every save request.
     */
    private String activityId;

    @Override
    public void getExtra() {
        activityId = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_add_replace_award;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_add_replace_award);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);
        etName = (EditText) findViewById(R.id.et_name);
        etPrice = (EditText) findViewById(R.id.et_price);
        ivAc = (ImageView) findViewById(R.id.iv_ac);
        btSave = (Button) findView(R.id.bt_save);
        // Runs the runtime permission check once the views are bound; see getPermissions for which
        // permission decides whether a request is made.
        getPermissions(this);
    }


    @Override
    protected void initData() {

        // Prefills the form only when an award already exists. A null name, a zero price or a null
        // image URL each leave that part empty, so a price of 0 shows as a blank field.
        if (CreateActivityActivity_hx.instance.replaceAward != null) {
            if (CreateActivityActivity_hx.instance.replaceAward.name != null) {
                etName.setText(CreateActivityActivity_hx.instance.replaceAward.name);
                // Puts the cursor at the end of the prefilled name.
                etName.setSelection(CreateActivityActivity_hx.instance.replaceAward.name.length());
            }
            if (CreateActivityActivity_hx.instance.replaceAward.price != 0) {
                // Concatenating the double with an empty string turns 12.5 into "12.5" and 12 into
                // "12.0".
                etPrice.setText(CreateActivityActivity_hx.instance.replaceAward.price + "");
            }
            if (CreateActivityActivity_hx.instance.replaceAward.imgUrl != null) {
                // Keeping the existing URL lets an edit be saved without uploading a new image.
                imgUrl = CreateActivityActivity_hx.instance.replaceAward.imgUrl;
                UiUtil.setImage(ivAc, imgUrl);
            }
        }
    }

    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
        ClickView(R.id.bt_save).subscribe((Void aVoid) -> save());
        ClickView(R.id.iv_ac).subscribe((Void aVoid) -> showPhotoDialog());
        // Limits the price to two decimal places as the user types.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                int index = content.indexOf(".");
                // Acts only when a dot exists and is not the first character; for example,
                // "12.345" gives index 2, length 6 and a = 3 digits after the dot.
                if (index > 0) {
                    int length = content.length();
                    int a = length - index - 1;
                    if (a > 2) {
                        // Removes the character three places after the dot, so "12.345" becomes
                        // "12.34". Changing the Editable inside afterTextChanged calls the watcher
                        // again, so a longer pasted fraction such as "1.23456" loses one character
                        // per pass until "1.23" remains.
                        editable.delete(index + 3, index + 4);
                    }
                }
            }
        });
    }


    private void save() {
        // Both fields are required; an empty name or price stops here with a toast, before the
        // image check.
        name = etName.getText().toString().trim();
        price = etPrice.getText().toString().trim();
        if (name.isEmpty() || price.isEmpty()) {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        if (imgUrl == null) {
            Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // A lone dot becomes ".0" so that the value sent is numeric and Double.parseDouble in the
        // edit handler reads it as 0.0.
        price = price.equals(".") ? ".0" : price;
        // A null shared award means none exists yet, so a new one is created; otherwise the
        // existing one is updated by its id.
        if (CreateActivityActivity_hx.instance.replaceAward == null) {
            addReplaceAward();
        } else {
            editReplaceAward();
        }
    }


    /**
     * On API 23 and above, asks for the two storage permissions and the camera permission together
     * with request code 1, but only when camera access is missing. Below API 23 nothing is
     * requested. Any exception from the check is logged and swallowed.
     */
    private void getPermissions(Activity activity) {
        String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= 23) {
            Log.e("permission", ">23");
            try {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("permission", "permission 1");
                    ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
                }
            } catch (Exception e) {
                Log.e("permission", "permission 2" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public void showPhotoDialog() {
        // Builds a custom two-button dialog. The content view is set after show(), and each button
        // dismisses the dialog before starting its flow.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransBackGround).create();
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_pickimg_takephoto, null);
        dialog.show();
        dialog.setContentView(view);
        View btDialogSelect = view.findViewById(R.id.bt_dialog_select);
        btDialogSelect.setOnClickListener(view1 -> {
            dialog.dismiss();

            // Gallery flow: takes the first selected file path, turns it into a content URI
            // through ProviderUtil, and crops it square. The cropped file is uploaded if it
            // exists, and the chain is disposed when the activity is destroyed.
            RxPicker.of()
                    .start(this)
                    .compose(RxPicker.composeToPath())
                    .map(imageItems -> ProviderUtil.getUriForFile(this, FileUtils.getFileByPath(imageItems.get(0))))
                    .flatMap(uri -> RxCrop.of().crop(uri).cropMode(CropImageView.CropMode.SQUARE).start(this))
                    .compose(this.<ImageItem>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(imageItem -> {
                        String path = imageItem.getPath();
                        // If the cropped file is missing, a crop-failed toast is shown instead of
                        // uploading.
                        if (new File(path).exists()) {
                            uploadPhoto(new File(path));
                        } else {
                            Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
                        }
                    }, this::showError);

        });
        View btDialogCapture = view.findViewById(R.id.bt_dialog_capture);
        btDialogCapture.setOnClickListener(view12 -> {
            dialog.dismiss();
            // Camera flow: the same crop-and-upload steps as the gallery, starting from the
            // captured photo's path.
            RxCamera.of()
                    .start(this)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .map(item -> ProviderUtil.getUriForFile(this, FileUtils.getFileByPath(item.getPath())))
                    .flatMap((Uri uri) -> RxCrop.of().crop(uri).cropMode(CropImageView.CropMode.SQUARE).start(this))
                    .subscribe(imageItem -> {
                        String path = imageItem.getPath();
                        if (new File(path).exists()) {
                            uploadPhoto(new File(path));
                        } else {
                            Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
                        }
                    }, this::showError);
        });
    }

    /**
     * Sends the file as a multipart part named "file", with "image/hx" as the first argument. A
     * loading dialog covers the request and closes on completion or error.
     */
    public void uploadPhoto(File file) {
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part image = MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
        RetrofitDao_hx.getInstance().getApiService()
                .uploadFile("image/hx", image)
                .compose(new ComposeResponseData<Response<String>>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<String>>() {

                    @Override
                    public void onStart() {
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
                    public void onNext(Response<String> data) {
                        // A null response leaves the previous imgUrl and preview unchanged.
                        if (data == null)
                            return;
                        // The returned string is the image URL that save() later submits.
                        imgUrl = data.data;
                        UiUtil.setImage(ivAc, imgUrl);
                    }
                });
    }


    /**
     * Creates a new award. The save button cannot be clicked while the request is in flight and is
     * re-enabled on completion or error, which blocks duplicate submits.
     */
    private void addReplaceAward() {
        RetrofitDao_hx.getInstance().getApiService()
                .saveReplaceAward(activityId, name, price, imgUrl)
                .compose(new ComposeData<AwardDetail>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<AwardDetail>() {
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
                    public void onNext(AwardDetail data) {
                        // A null body ends here without closing the screen or changing the shared
                        // award.
                        if (data == null)
                            return;
                        ToastUtil.showToast("添加代抽奖品成功");
                        // The server's AwardDetail, including its id, becomes the shared award, so
                        // a later visit to this screen prefills from it and takes the edit path.
                        CreateActivityActivity_hx.instance.replaceAward=data;
                        AddReplaceActivity_hx.instance.setAwardName();
                        finish();
                    }
                });
    }

    /**
     * Updates the existing award by passing its id as the extra argument; the button handling
     * matches addReplaceAward.
     */
    private void editReplaceAward() {
        RetrofitDao_hx.getInstance().getApiService()
                .saveReplaceAward(activityId, name, price, imgUrl,CreateActivityActivity_hx.instance.replaceAward.id)
                .compose(new ComposeResponseData<Response>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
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
                        // Shows the error message itself instead of calling the base handler, and
                        // only when the message is non-empty.
                        if (e != null && !TextUtils.isEmpty(e.getMessage()))
                            ToastUtil.showToast(e.getMessage());
                        btSave.setClickable(true);
                    }

                    @Override
                    public void onNext(Response data) {
                        ToastUtil.showToast("修改代抽奖品成功");
                        // Copies the submitted values into the shared award in place instead of
                        // using a server response; for example, a price of "12.5" is stored as
                        // 12.5.
                        CreateActivityActivity_hx.instance.replaceAward.name=name;
                        CreateActivityActivity_hx.instance.replaceAward.price=Double.parseDouble(price);
                        CreateActivityActivity_hx.instance.replaceAward.imgUrl=imgUrl;
                        AddReplaceActivity_hx.instance.setAwardName();
                        finish();
                    }
                });
    }
}
