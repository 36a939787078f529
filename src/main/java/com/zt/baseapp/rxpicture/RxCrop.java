/*
 * Builds the intent for RxCropActivity and turns its result into one picture: start hands the
 * intent to PickerFragment with min and max both 1 and no output path, so the Uri the crop screen
 * returns is read as exactly one file.
 */
package com.zt.baseapp.rxpicture;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.zt.baseapp.rxpicture.bean.ImageItem;
import com.zt.baseapp.rxpicture.ui.PickerFragment;
import com.zt.baseapp.rxpicture.ui.RxCropActivity;
import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;

import rx.Observable;

/**
 * Lets the user crop a picture on RxCropActivity:
 * RxCrop.of().crop(uri).cropMode(CropImageView.CropMode.SQUARE).start(activity).
 */
public class RxCrop {
    private Uri mUri;
    /**
     * FREE unless cropMode is called; it travels as the constant's name and RxCropActivity parses
     * it back with valueOf.
     */
    private CropImageView.CropMode mCropMode = CropImageView.CropMode.FREE;

    public static RxCrop of() {
        return new RxCrop();
    }

    public RxCrop crop(Uri uri) {
        mUri = uri;
        return this;
    }

    public RxCrop cropMode(CropImageView.CropMode cropMode) {
        mCropMode = cropMode;
        return this;
    }

    /**
     * Emits the cropped picture once, or nothing when the user cancels.
     */
    public Observable<ImageItem> start(FragmentActivity activity) {
        Intent intent = new Intent(activity, RxCropActivity.class)
                .setData(mUri)
                .putExtra(RxCropActivity.KEY_CROP_MODE, mCropMode.name());
        // flatMap unpacks the one-item list into its single ImageItem, so a cancel completes
        // without emitting.
        return PickerFragment.start(activity, intent, 1, 1, null).flatMap(Observable::from);
    }
}
