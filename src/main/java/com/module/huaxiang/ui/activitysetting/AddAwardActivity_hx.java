/*
 * Lets the user create a prize for a lottery activity, or edit one passed in as the "award" extra,
 * by filling in name, price, quantity, two rates in percent and an uploaded square image. initView
 * binds the views and caps price and quantity input, initData reads the extras and prefills the
 * form, and setListener wires up decimal trimming and the save, back and image buttons. Saving
 * validates the form and checks the rates against the running totals in
 * AwardSettingActivity_hx.instance.awardList, then posts either a new prize or an update by id.
 * Rates are shown as percentages but sent and stored as fractions, so they are multiplied by 100
 * on load and divided by 100 on send.
 */
package com.module.huaxiang.ui.activitysetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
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

import com.jakewharton.rxbinding.widget.RxTextView;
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
import com.zt.baseapp.rxpicture.utils.ProviderUtil;
import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.InputFilterMinMax;
import com.zt.baseapp.utils.InputFilterMinMaxDouble;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.File;

import nucleus.factory.RequiresPresenter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 添加奖品
 */

@RequiresPresenter(AddAwardPresenter_hx.class)
public class AddAwardActivity_hx extends BaseActivity<AddAwardPresenter_hx> {
    private EditText etName;
    private EditText etPrice;
    private EditText etNum;
    private EditText etOdds;
    private EditText etReplaceOdds;
    private Button btSave;

    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private ImageView ivAc;

    private String name;
    private String price;
    private String num;
    /**
     * Win rate and replace rate as percentage text, read from the form in save; they become
     * fractions only when sent.
     */
    private String awardOdds;
    private String replaceOdds;
    /**
     * Prize being edited; null means create mode. This decides between addAward and editAward and
     * how checkOddsOk sums the rates.
     */
    private AwardDetail award;
    /**
     * Server URL of the prize image, taken from the existing prize or from a successful upload;
     * save stops while it is null.
     */
    private String imgUrl;
    /**
     * Activity id from the "id" extra, sent with every save.
     */
    private String actId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_add_award;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_add_award);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);
        etName = (EditText) findViewById(R.id.et_name);
        etPrice = (EditText) findViewById(R.id.et_price);
        etNum = (EditText) findViewById(R.id.et_num);
        etOdds = (EditText) findViewById(R.id.et_odds);
        etReplaceOdds = (EditText) findViewById(R.id.et_replaceOdds);
        ivAc = (ImageView) findViewById(R.id.iv_ac);
        btSave = (Button) findView(R.id.bt_save);

        // Asks for storage and camera permissions at startup so the picker and camera in
        // showPhotoDialog can run.
        getPermissions(this);
        // Price accepts 0 to 1000000 and quantity 0 to 100000; decimal places of price are trimmed
        // separately by a watcher in setListener.
        etPrice.setFilters(new InputFilter[]{new InputFilterMinMaxDouble(0.0, 1000000.0)});
        etNum.setFilters(new InputFilter[]{new InputFilterMinMax(0, 100000)});
    }

    @Override
    protected void initData() {
        // With no "award" extra the screen creates a new prize; with one it edits that prize.
        award = (AwardDetail) getIntent().getSerializableExtra("award");
        actId = getIntent().getStringExtra("id");
        if (award != null) {
            setData();
        }
    }

    /**
     * Copies the prize into the form. Stored rates are fractions, so 0.25 is shown as 25.0. The
     * cursor is placed after the name so typing appends to it.
     */
    private void setData() {
        if (award.name != null) {
            etName.setText(award.name);
            Log.e("aaa", award.name);
            Log.e("aaa", award.name.length() + "");
            etName.setSelection(award.name.length());
        }
        etPrice.setText(award.price + "");
        etNum.setText(award.num + "");
        etOdds.setText(award.awardOdds * 100.0 + "");
        etReplaceOdds.setText(award.replaceAwardOdds * 100.0 + "");
        // Keeps the existing image URL so an edit can be saved without uploading a new picture.
        if (award.imgUrl != null) {
            imgUrl = award.imgUrl;
            UiUtil.setImage(ivAc, imgUrl);
        }
    }

    @Override
    protected void setListener() {
        // When quantity parses to 0 the win rate field is reset to 0; empty text is skipped so
        // parseInt is never given an empty string.
        RxTextView.textChanges(etNum).observeOn(AndroidSchedulers.mainThread()).subscribe(textChanges -> {
            if (!TextUtils.isEmpty(textChanges)) {
                if (Integer.parseInt(textChanges.toString()) == 0)
                    etOdds.setText(Integer.toString(0));
            }
        });
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());

        ClickView(R.id.bt_save).subscribe(aVoid -> save());

        ClickView(R.id.iv_ac).subscribe(aVoid -> showPhotoDialog());

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Limits price to two decimal places: for "1.234" the dot is at index 1, three digits
            // follow, and the character at index 4 is removed, leaving "1.23". Text with no dot,
            // or with the dot first (index <= 0), is left as it is.
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                int index = input.indexOf(".");
                if (index <= 0) return;
                int length = input.length() - index - 1;
                if (length > 2) s.delete(index + 1 + 2, index + 1 + 3);
            }
        });
        etOdds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same two-decimal limit for the win rate percentage.
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                int index = input.indexOf(".");
                if (index <= 0) return;
                int length = input.length() - index - 1;
                if (length > 2) s.delete(index + 1 + 2, index + 1 + 3);
            }
        });
        etReplaceOdds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same two-decimal limit for the replace rate percentage.
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                int index = input.indexOf(".");
                if (index <= 0) return;
                int length = input.length() - index - 1;
                if (length > 2) s.delete(index + 1 + 2, index + 1 + 3);
            }
        });
    }

    /**
     * Reads the form, then checks in order that all fields are filled, that each rate is at most
     * 100, that the totals pass checkOddsOk and that an image is present. Only then does it call
     * addAward when award is null, or editAward otherwise.
     */
    private void save() {
        name = etName.getText().toString().trim();
        price = etPrice.getText().toString().trim();
        num = etNum.getText().toString().trim();
        awardOdds = etOdds.getText().toString().trim();//中奖率
        replaceOdds = etReplaceOdds.getText().toString().trim();//代抽中奖率
        // 只剩一个 "." 时按 0 处理
        if (price.equals(".")) price = "0";
        if (awardOdds.equals(".")) awardOdds = "0";
        if (replaceOdds.equals(".")) replaceOdds = "0";
        if (name.isEmpty() || price.isEmpty() || num.isEmpty() || awardOdds.isEmpty() || replaceOdds.isEmpty()) {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each rate alone is capped at 100 percent before the totals are checked.
        if (Double.parseDouble(awardOdds) > 100 || Double.parseDouble(replaceOdds) > 100) {
            Toast.makeText(this, "中奖率不能大于100%", Toast.LENGTH_SHORT).show();
            return;
        }

        // The image check and the add/edit choice run only when the totals pass; the if/else chain
        // below hangs off this if without braces.
        if (checkOddsOk(Double.parseDouble(awardOdds), Double.parseDouble(replaceOdds)))
            if (imgUrl == null) {
                Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
                return;
            } else if (award == null)
                addAward();
            else
                editAward();
    }

    /**
     * Returns false and shows a toast when either total would go above 100 percent. Stored rates
     * in awardList are fractions, so they are scaled by 100 to match the entered percentages. For
     * a new prize, existing rates 30 and 50 plus an entered 25 give 105 and are rejected; an
     * entered 20 gives exactly 100 and passes.
     */
    private boolean checkOddsOk(double odds, double replaceOdds) {
        double oddsSum = 0;//中奖率总和
        double replaceOddsSum = 0;//代抽中奖率总和
        if (award == null) {
            for (AwardDetail awardDetail : AwardSettingActivity_hx.instance.awardList) {
                oddsSum += awardDetail.awardOdds * 100;
                replaceOddsSum += awardDetail.replaceAwardOdds * 100;
            }
            if (oddsSum + odds > 100) {
                Toast.makeText(this, "抽奖中奖率累计不能大于100%", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (replaceOddsSum + replaceOdds > 100) {
                Toast.makeText(this, "代抽中奖率累计不能大于100%", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // When editing, the list entry whose id matches the edited prize counts the newly
            // entered rates instead of its stored ones, so its old value is not added twice.
            // Example: stored 40 and 50, editing the 40 one to 10 gives a total of 60.
            for (AwardDetail awardDetail : AwardSettingActivity_hx.instance.awardList) {
                if (awardDetail.id.equals(award.id)) {
                    oddsSum += odds;
                    replaceOddsSum += replaceOdds;
                    continue;
                }
                oddsSum += awardDetail.awardOdds * 100;
                replaceOddsSum += awardDetail.replaceAwardOdds * 100;
            }
            if (oddsSum > 100) {
                Toast.makeText(this, "抽奖中奖率累计不能大于100%", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (replaceOddsSum > 100) {
                Toast.makeText(this, "代抽中奖率累计不能大于100%", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * On API 23 and later only the camera permission is checked, but when it is missing all three
     * permissions are requested together with request code 1. Below API 23 nothing is requested,
     * since permissions are granted at install there.
     */
    private void getPermissions(Activity activity) {
        String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("permission", ">23");
            try {
                if (ActivityCompat.checkSelfPermission(activity, PERMISSIONS[2]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    Log.e("permission", "permission 1");
                    ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
                }
            } catch (Exception e) {
                Log.e("permission", "permission 2" + e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * 显示选择图片的dialog
     */
    public void showPhotoDialog() {
        // Offers gallery and camera. Either way the dialog is dismissed, the file becomes a
        // content Uri via ProviderUtil, it is cropped square through RxCrop, and the result is
        // uploaded if the cropped file exists; otherwise a crop-failed toast is shown. The chains
        // are bound to the activity's DESTROY event.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTransBackGround).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.item_dialog_pickimg_takephoto, null);
        dialog.show();
        dialog.setContentView(layout);

        // Only the first selected path is used.
        layout.findViewById(R.id.bt_dialog_select).setOnClickListener(view -> {
            dialog.dismiss();
            RxPicker.of().start(AddAwardActivity_hx.this)
                    .compose(RxPicker.composeToPath())
                    .map(strings -> {
                        return ProviderUtil.getUriForFile(AddAwardActivity_hx.this
                                , FileUtils.getFileByPath(strings.get(0)));
                    })
                    .flatMap(uri ->
                            RxCrop.of().crop(uri).cropMode(CropImageView.CropMode.SQUARE)
                                    .start(AddAwardActivity_hx.this))
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(imageItem -> {
                        String path = imageItem.getPath();
                        if (new File(path).exists()) uploadPhoto(new File(path));
                        else
                            Toast.makeText(AddAwardActivity_hx.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                    }, throwable -> {
                        showError(throwable);
                    });
        });

        // Camera path: here the lifecycle binding is applied before the map and crop steps rather
        // than after them.
        layout.findViewById(R.id.bt_dialog_capture).setOnClickListener(view -> {
            dialog.dismiss();
            RxCamera.of().start(AddAwardActivity_hx.this)
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .map(imageItem -> ProviderUtil.getUriForFile(AddAwardActivity_hx.this,
                            FileUtils.getFileByPath(imageItem.getPath())))
                    .flatMap(uri -> RxCrop.of().crop(uri).cropMode(CropImageView.CropMode.SQUARE)
                            .start(AddAwardActivity_hx.this))
                    .subscribe(imageItem -> {
                        String path = imageItem.getPath();
                        if (new File(path).exists()) uploadPhoto(new File(path));
                        else
                            Toast.makeText(AddAwardActivity_hx.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                    }, throwable -> {
                        showError(throwable);
                    });
        });
    }

    /**
     * Sends the file as the multipart part "file" to the upload endpoint with the "image/hx"
     * argument, showing a loading dialog until completion or error. The returned URL in data
     * becomes imgUrl and is shown in the image view; a null response leaves imgUrl unchanged.
     */
    public void uploadPhoto(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RetrofitDao_hx.getInstance().getApiService().uploadFile("image/hx", body)
                .compose(new ComposeResponseData<>())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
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
                    public void onNext(Response<String> uploadResponse) {
                        if (uploadResponse == null) return;
                        imgUrl = uploadResponse.data;
                        UiUtil.setImage(ivAc, imgUrl);
                    }
                });
    }

    /**
     * Posts a new prize for actId. Rates go from percent text to fractions, so "25" is sent as
     * "0.25". The save button is unclickable while the request runs and becomes clickable again on
     * completion or error.
     */
    private void addAward() {
        RetrofitDao_hx.getInstance().getApiService().saveAward(actId, name, price, num, "" + Double.parseDouble(awardOdds) / 100, "" + Double.parseDouble(replaceOdds) / 100, imgUrl)
                .compose(new ComposeData<>())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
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
                    public void onNext(AwardDetail awardDetail) {
                        if (awardDetail == null) return;
                        ToastUtil.showToast("添加奖品成功");
                        // On success it refreshes the prize list screen and the activity creation
                        // screen through their static instances. The activity detail screen is
                        // refreshed only when its instance exists, and then this screen closes.
                        AwardSettingActivity_hx.instance.refresh();
                        CreateActivityActivity_hx.instance.getActivityDetail();
                        if (ActivityDetailActivity_hx.instance != null)
                            ActivityDetailActivity_hx.instance.getActivityDetail();
                        finish();
                    }
                });
    }

    /**
     * Same request as addAward with award.id appended to name the prize being updated. The reply
     * is handled as a plain Response, and the success toast is shown without a null check.
     */
    private void editAward() {
        RetrofitDao_hx.getInstance().getApiService().saveAward(actId, name, price, num, "" + Double.parseDouble(awardOdds) / 100, "" + Double.parseDouble(replaceOdds) / 100, imgUrl, award.id)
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
                        ToastUtil.showToast("修改奖品成功");
                        AwardSettingActivity_hx.instance.refresh();
                        CreateActivityActivity_hx.instance.getActivityDetail();
                        if (ActivityDetailActivity_hx.instance != null)
                            ActivityDetailActivity_hx.instance.getActivityDetail();
                        finish();
                    }
                });
    }
}
