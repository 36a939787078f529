package com.zt.baseapp.rxpicture;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.zt.baseapp.rxpicture.bean.ImageItem;
import com.zt.baseapp.rxpicture.ui.PickerFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Picks pictures from the gallery: RxPicker.of().single(false).limit(0, 9).start(activity).
 * Single choice is the default.
 */
public class RxPicker {
    private boolean mSingle = true;
    private int mMinCount = 0;
    private int mMaxCount = Integer.MAX_VALUE;

    public static RxPicker of() {
        return new RxPicker();
    }

    public RxPicker single(boolean single) {
        mSingle = single;
        return this;
    }

    /**
     * For multiple choice: pictures beyond maxCount are dropped, fewer than minCount give nothing.
     */
    public RxPicker limit(int minCount, int maxCount) {
        mMinCount = minCount;
        mMaxCount = maxCount;
        return this;
    }

    /**
     * Opens the gallery; emits the picked pictures as local files once, or nothing when the user
     * cancels.
     */
    public Observable<List<ImageItem>> start(FragmentActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (!mSingle) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return PickerFragment.start(activity, intent, mMinCount, mSingle ? Math.min(1, mMaxCount) : mMaxCount, null);
    }

    public static Observable.Transformer<List<ImageItem>, List<String>> composeToPath() {
        return observable -> observable.map(items -> {
            List<String> paths = new ArrayList<>();
            for (ImageItem item : items) {
                paths.add(item.getPath());
            }
            return paths;
        });
    }
}
