/*
 * Shows one image full screen in a zoomable PhotoView and offers to save it. The caller passes a
 * path or URL built with buildBundle. onCreate injects externalFile, loads the image with Glide,
 * closes the screen on a tap and offers a save option on a long press. Saving writes a time-named
 * .jpg into externalFile, from downloaded bytes for a URL or by copying a local file, then asks
 * the media scanner to index it. Every finish plays the AnimSmaller transition.
 */
package com.bramevan.housekeeper.module.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.AppManager;
import com.bramevan.housekeeper.module.dialog.IosBottomChoiceDialog;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;
import javax.inject.Named;

import uk.co.senab.photoview.PhotoView;

public class FullImageActivity extends RxAppCompatActivity {

    private static final String KEY_IMAGE = "key_image";

    public static Bundle buildBundle(String image) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMAGE, image);
        return bundle;
    }

    @Inject
    @Named("")
    public File externalFile;

    private String mImagePath;

    private PhotoView ivPhoto;
    private LinearLayout llFull;

    private Drawable mBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills externalFile, which the long-press handler uses as the save directory.
        AppManager.getInstance().inject(this);
        setContentView(R.layout.activity_full_image);
        mImagePath = getIntent().getStringExtra(KEY_IMAGE);
        ivPhoto = (PhotoView) findViewById(R.id.ivPhoto);
        llFull = (LinearLayout) findViewById(R.id.llFull);
        ivPhoto.setOnViewTapListener((view, v, v1) -> {
            finish();
        });
        // The long-press subscription ends at DESTROY; the chosen position is ignored because the
        // dialog has only one option.
        RxView.longClicks(ivPhoto).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(view -> IosBottomChoiceDialog.show(FullImageActivity.this, "保存").setOnItemChoseListener(position -> {
            // Names the file after the current time in milliseconds, so 1234 gives 1234.jpg.
            File file = new File(externalFile, new StringBuilder(Long.toString(System.currentTimeMillis())).append(".jpg").toString());
            if (RegexUtils.isURL(mImagePath)) {
                // A remote image is fetched as bytes and written when Glide delivers them, so
                // saving finishes after this handler has returned.
                Glide.with(FullImageActivity.this).load(mImagePath).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {

                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                        saveFileToSD(file.getAbsolutePath(), resource);
                        scanPhoto(FullImageActivity.this, file.getAbsolutePath());
                    }
                });


            } else {
                FileUtils.copyFile(mImagePath, file.getAbsolutePath());
                ToastUtil.showToast("图片已成功保存到" + file.getAbsolutePath());
                scanPhoto(FullImageActivity.this, file.getAbsolutePath());
            }
        }));

        mBackground = new ColorDrawable(Color.BLACK);
        llFull.setBackground(mBackground);
        Glide.with(this).load(mImagePath).into(ivPhoto);
    }

    /**
     * 将byte[]保存成文件
     */
    public void saveFileToSD(String path, byte[] bytes) {
        // Any exception while opening or writing shows the failure toast instead of the success
        // toast.
        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(bytes);
            fos.close();
            ToastUtil.showToast("图片已成功保存到" + path);
        } catch (Exception e) {
            ToastUtil.showToast("保存失败");
        }
    }

    /**
     * 发送广播 通知图库更新
     */
    private static void scanPhoto(Context ctx, String imgFileName) {
        // The scan broadcast carries a file URI so the gallery indexes the new image.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void finish() {
        // Every close, including the tap handler's, goes through here and so gets the AnimSmaller
        // transition.
        super.finish();
        ActivityAnimation.AnimSmaller(this);
    }
}
