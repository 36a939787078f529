package com.zt.baseapp.rxpicture;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.zt.baseapp.rxpicture.bean.ImageItem;
import com.zt.baseapp.rxpicture.ui.PickerFragment;
import com.zt.baseapp.rxpicture.utils.ProviderUtil;

import java.io.File;

import rx.Observable;

/**
 * Takes a photo with the camera app into a new file of PickerFragment.getPictureDir:
 * RxCamera.of().start(activity).
 */
public class RxCamera {

    public static RxCamera of() {
        return new RxCamera();
    }

    /**
     * Emits the photo once, or nothing when the user cancels.
     */
    public Observable<ImageItem> start(FragmentActivity activity) {
        File file = new File(PickerFragment.getPictureDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, ProviderUtil.getUriForFile(activity, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return PickerFragment.start(activity, intent, 1, 1, file.getAbsolutePath()).flatMap(Observable::from);
    }
}
