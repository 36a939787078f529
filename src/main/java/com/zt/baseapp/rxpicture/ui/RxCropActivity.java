/*
 * Shows the picture at the intent's Uri in a CropImageView and writes the framed part to the file
 * its presenter names. initData reads the crop mode and decodes the picture once initView has
 * found the view. setListener wires the two buttons. A failed decode or a failed save finishes
 * without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.zt.baseapp.rxpicture.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.zt.baseapp.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import nucleus.factory.RequiresPresenter;

/**
 * Crop screen for the picture at the intent's data Uri. "确定" saves the framed part as a JPEG in
 * the cache directory and returns RESULT_OK with that file's Uri as data; "取消" returns
 * RESULT_CANCELED.
 */
@RequiresPresenter(RxCropPresenter.class)
public class RxCropActivity extends BaseActivity {
    /** Name of a CropImageView.CropMode; FREE when absent. */
    public static final String KEY_CROP_MODE = "crop_mode";
    /** Longest side the picture is loaded at. */
    private static final int MAX_SIZE = 2048;

    private CropImageView mCropImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_rx_crop;
    }

    @Override
    protected void initView() {
        mCropImageView = findView(R.id.baseCropImageView);
    }

    @Override
    protected void initData() {
        String cropMode = getIntent().getStringExtra(KEY_CROP_MODE);
        // valueOf throws for a name that is no CropMode constant; RxCrop sends mCropMode.name().
        mCropImageView.setCropMode(cropMode == null ? CropImageView.CropMode.FREE : CropImageView.CropMode.valueOf(cropMode));
        Bitmap bitmap = loadBitmap(getIntent().getData());
        if (bitmap == null) {
            ToastUtil.showToast("图片读取失败");
            finish();
            return;
        }
        mCropImageView.setImageBitmap(bitmap);
    }

    @Override
    protected void setListener() {
        findView(R.id.baseCropCancel).setOnClickListener(v -> finish());
        findView(R.id.baseCropSure).setOnClickListener(v -> {
            File file = new File(getFilePath());
            // When the save fails no result is set, so the caller gets RESULT_CANCELED and its
            // observable completes empty.
            if (ImageUtils.save(mCropImageView.getCroppedBitmap(), file, Bitmap.CompressFormat.JPEG)) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } else {
                ToastUtil.showToast("裁剪失败");
            }
            finish();
        });
    }

    /**
     * Where the cropped picture is written.
     */
    protected String getFilePath() {
        return ((RxCropPresenter) getPresenter()).getFilePath();
    }

    /**
     * Decodes the picture scaled down to MAX_SIZE and turned upright by its EXIF orientation;
     * null when it cannot be read.
     */
    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            // Each pass opens a new stream because the previous decode consumed it.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side, divided by it, fits. For 5000x3000:
            // 5000 > 2048, 2500 > 2048, then 1250 stops the loop, so inSampleSize is 4 and the
            // bitmap is about 1250x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // ExifInterface(InputStream) needs API 24, so on older systems the bitmap comes back
            // without being turned upright.
            if (bitmap == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return bitmap;
            }
            int orientation;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            }
            // Flipped and transposed orientations fall through to 0 and are left as decoded.
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // The rotated copy swaps width and height for 90 and 270 degrees; filtering smooths
            // the result.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            return null;
        }
    }
}
