package com.zt.baseapp.rxpicture.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zt.baseapp.R;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.rxpicture.bean.ImageItem;

import java.io.File;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Invisible fragment that starts an activity for a result (gallery, camera, crop screen) and turns
 * the result into pictures. It removes itself when done.
 */
@RequiresPresenter(PickerPresenter.class)
public class PickerFragment extends BaseFragment<PickerPresenter> {
    private static final String TAG = "com.zt.baseapp.rxpicture.PickerFragment";
    private static final int REQUEST_CODE = 0x5a1;
    private static final String KEY_INTENT = "intent";
    private static final String KEY_MIN = "min";
    private static final String KEY_MAX = "max";
    private static final String KEY_OUTPUT = "output";

    /** Keeps the outcome for a subscriber that comes late. */
    private final AsyncSubject<List<ImageItem>> mResult = AsyncSubject.create();

    /**
     * Starts intent from activity. The observable emits the pictures once (nothing when the user
     * cancels or fewer than min came back) and completes; see PickerPresenter for min, max and
     * outputPath.
     */
    public static Observable<List<ImageItem>> start(FragmentActivity activity, Intent intent, int min, int max,
                                                    String outputPath) {
        PickerFragment fragment = new PickerFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_INTENT, intent);
        args.putInt(KEY_MIN, min);
        args.putInt(KEY_MAX, max);
        args.putString(KEY_OUTPUT, outputPath);
        fragment.setArguments(args);
        // commit, not commitNow: start may be called while fragments are being resumed.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commit();
        return fragment.mResult.asObservable();
    }

    /**
     * Directory of the photos taken and the pictures copied from the gallery, in the app's cache.
     */
    public static File getPictureDir(Context context) {
        File dir = new File(context.getCacheDir(), "rxpicture");
        dir.mkdirs();
        return dir;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored after the activity was recreated has lost its subscriber.
        if (savedInstanceState != null) {
            remove();
            return;
        }
        try {
            startActivityForResult(getArguments().<Intent>getParcelable(KEY_INTENT), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            onLoadFailed(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_picker;
    }

    @Override
    protected void initView() {
        // Invisible: nothing to show.
    }

    @Override
    protected void initData() {
        // The request is started in onCreate, once per fragment.
    }

    @Override
    protected void setListener() {
        // Invisible: nothing to click.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Bundle args = getArguments();
            getPresenter().loadImages(getActivity().getApplicationContext(), data, args.getString(KEY_OUTPUT), args.getInt(KEY_MIN), args.getInt(KEY_MAX));
        } else {
            mResult.onCompleted();
            remove();
        }
    }

    void onImagesLoaded(List<ImageItem> items) {
        if (!items.isEmpty()) {
            mResult.onNext(items);
        }
        mResult.onCompleted();
        remove();
    }

    void onLoadFailed(Throwable throwable) {
        mResult.onError(throwable);
        remove();
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
