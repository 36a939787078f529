/*
 * Edits a coupon set's cover image and video URL and saves both through MyQRCodeModifyPresenter.
 * The set ID and the already loaded detail arrive in the bundle from buildBundle, and getExtra
 * hands them to the presenter. initData shows the current cover and video URL from that detail.
 * The listeners keep the presenter's image path and video URL in step with the user's edits, and
 * tapping the title bar's right text starts the save.
 */
package com.bramevan.housekeeper.module.ui.qrcode;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.CouponSetDetail;
import com.bramevan.housekeeper.module.dialog.PhotoSelectDialog;
import com.bramevan.housekeeper.utils.DialogUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.rxpicture.RxCamera;
import com.zt.baseapp.rxpicture.RxCrop;
import com.zt.baseapp.rxpicture.RxPicker;
import com.zt.baseapp.rxpicture.utils.ProviderUtil;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MyQRCodeModifyPresenter.class)
public class MyQRCodeModifyActivity extends BaseActivity<MyQRCodeModifyPresenter> {
    private static final String KEY_COUPONSETID = "keyCouponSetId";
    private static final String KEY_DETAIL = "keyDetail";

    /**
     * The detail is stored with putSerializable, and getExtra reads it back under the same key and
     * casts it to CouponSetDetail.
     */
    public static Bundle buildBundle(int couponSetId, CouponSetDetail couponSetDetail) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COUPONSETID, couponSetId);
        bundle.putSerializable(KEY_DETAIL, couponSetDetail);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        CouponSetDetail detail = (CouponSetDetail) getIntent().getSerializableExtra(KEY_DETAIL);
        // A missing ID falls back to 0 here, unlike the -1 used by the detail screen.
        int couponSetId = getIntent().getIntExtra(KEY_COUPONSETID, 0);
        getPresenter().setCouponSetId(couponSetId);
        getPresenter().setCouponSetDetail(detail);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("封面/视频")
                .setRightText("保存")
                .setOnRightClickListener(aVoid -> getPresenter().saveModify());
    }

    private ImageView ivImage;
    private EditText edtVideoUrl;

    @Override
    protected void initView() {
        ivImage = (ImageView) findView(R.id.ivImage);
        edtVideoUrl = (EditText) findView(R.id.edtVideoUrl);
    }

    @Override
    protected void initData() {
        // Expects the detail to be non-null; a launch without KEY_DETAIL would fail on the first
        // field access.
        CouponSetDetail couponSet = getPresenter().getCouponSetDetail();
        Glide.with(this)
                .load(TextUtils.isEmpty(couponSet.mImageUrl) ? R.drawable.ic_qrcode_default : Constant.RELATIVE_URL + couponSet.mImageUrl)
                .placeholder(R.drawable.defaut_image)
                .error(R.drawable.defaut_image)
                .into(ivImage);
        edtVideoUrl.setText(couponSet.mVideoUrl);
    }

    @Override
    protected void setListener() {
        // The permissions in Constant.CAMERA_STORAGE are requested on each tap. ensure emits true
        // only when all of them are granted; otherwise a dialog reports the missing access.
        ClickView(ivImage)
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_STORAGE))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        // Both branches end the same way. The chosen file is turned into a content
                        // URI and cropped, then the crop's local path is stored in the presenter
                        // and shown in ivImage. The upload itself waits until save.
                        PhotoSelectDialog.show(this, fromType -> {
                                if (fromType == PhotoSelectDialog.FromType.FROM_CAMERA) {
                                    // bindUntilEvent ends the chain on DESTROY, so a capture or
                                    // crop result arriving after the activity is destroyed is not
                                    // applied.
                                    RxCamera.of().start(MyQRCodeModifyActivity.this)
                                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                            .map(imageItem -> {
                                                return ProviderUtil.getUriForFile(MyQRCodeModifyActivity.this, FileUtils.getFileByPath(imageItem.getPath()));
                                            })
                                            .flatMap(uri -> RxCrop.of().crop(uri).start(MyQRCodeModifyActivity.this))
                                            .subscribe(imageItem -> {
                                                String path = imageItem.getPath();
                                                getPresenter().setImageUrl(path);
                                                UiUtil.setLocalImage(ivImage, path);
                                            }, MyQRCodeModifyActivity.this::showError);
                                } else {
                                    RxPicker.of().start(MyQRCodeModifyActivity.this)
                                            .compose(RxPicker.composeToPath())
                                            .map(list -> ProviderUtil.getUriForFile(MyQRCodeModifyActivity.this, FileUtils.getFileByPath(list.get(0))))
                                            .flatMap(uri -> RxCrop.of().crop(uri).start(MyQRCodeModifyActivity.this))
                                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                            .subscribe(imageItem -> {
                                                String path = imageItem.getPath();
                                                getPresenter().setImageUrl(path);
                                                UiUtil.setLocalImage(ivImage, path);
                                            }, MyQRCodeModifyActivity.this::showError);
                                }
                        });
                    } else {
                        DialogUtil.showPermissionDialog(this, "相机或存储");
                    }
                });

        // textChanges emits the field's current text on subscription and then on every edit. The
        // presenter therefore always holds the latest video URL, including an empty string when
        // the field is cleared.
        RxTextView.textChanges(edtVideoUrl).subscribe(charSequence -> {
            getPresenter().setVideoUrl(charSequence.toString());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myqrcode_modify;
    }
}
