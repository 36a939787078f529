package com.zt.baseapp.rxpicture.ui;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.rxpicture.bean.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Turns the result of the activity a PickerFragment started into picture files.
 */
public class PickerPresenter<V extends PickerFragment> extends BasePresenter<V> {

    /**
     * Works off the main thread and hands the pictures to the fragment once it is resumed again.
     * outputPath is the file a camera was told to write (then data is ignored); otherwise the
     * pictures are data's Uris, at most max of them. Fewer than min pictures give an empty list.
     */
    void loadImages(Context context, Intent data, String outputPath, int min, int max) {
        add(Observable.fromCallable(() -> toImageItems(context, data, outputPath, min, max))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<ImageItem>>deliverFirst())
                .subscribe(split(PickerFragment::onImagesLoaded, PickerFragment::onLoadFailed)));
    }

    private List<ImageItem> toImageItems(Context context, Intent data, String outputPath, int min, int max) throws IOException {
        List<ImageItem> items = new ArrayList<>();
        if (outputPath != null) {
            if (new File(outputPath).length() > 0) {
                items.add(new ImageItem(outputPath));
            }
        } else if (data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (int i = 0; i < uris.size() && i < max; i++) {
                items.add(new ImageItem(toFile(context, uris.get(i), i).getAbsolutePath()));
            }
        }
        if (items.size() < min) {
            items.clear();
        }
        return items;
    }

    /**
     * A file:// Uri is used as it is; other content is copied into PickerFragment.getPictureDir, so
     * every picture ends up as a readable local file.
     */
    private File toFile(Context context, Uri uri, int index) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(PickerFragment.getPictureDir(context), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return file;
    }
}
