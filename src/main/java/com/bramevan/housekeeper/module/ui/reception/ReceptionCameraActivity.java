/*
 * Runs a full-screen capture screen where the user takes photos and/or records videos, collecting
 * each result in a file list held by the presenter and handing that list back when the screen
 * closes. getExtra copies the camera mode and any earlier files from the intent (packed by
 * buildBundle) into the presenter. initView and initData then read them to set the capture
 * button's gestures, the hint and the counter. CaptureButton callbacks drive RecorderView and
 * append FileBean entries under one shared nine-item cap. Back, preview and upload clicks all go
 * through finish, which puts the list and the preview flag into the result.
 */
package com.bramevan.housekeeper.module.ui.reception;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.model.FileBean;
import com.bramevan.housekeeper.module.widge.FocusImageView;
import com.bramevan.housekeeper.module.widge.recorder.CaptureButton;
import com.bramevan.housekeeper.module.widge.recorder.CaptureListener;
import com.bramevan.housekeeper.module.widge.recorder.RecorderView;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接待拍摄：拍照或录像，关闭时把文件列表返回给调用方
 */

@RequiresPresenter(ReceptionCameraPresenter.class)
public class ReceptionCameraActivity extends BaseActivity<ReceptionCameraPresenter> {

    /**
     * Picks which gestures the capture button accepts, the hint text and the limit message; it
     * travels to this screen through the Bundle via putSerializable.
     */
    public enum CameraMode implements Serializable {
        ONLY_CAPTURE, ONLY_RECORDER, BOTH
    }


    /**
     * Keys shared by buildBundle and getExtra, so both sides must use the same constants.
     */
    private static final String KEY_FILES = "keyFiles";
    private static final String KEY_MODE = "keyMode";

    /**
     * Cap on the whole list, photos and videos counted together and including files passed in;
     * e.g. with 9 files passed in, every capture callback shows the limit toast and adds nothing.
     */
    private int MAX_PHOTO_SIZE = 9;
    /**
     * Longest recording in milliseconds (10 s), handed to the capture button in initView.
     */
    private int maxDuration = 10 * 1000;

    /**
     * A null mode is tolerated, because ReceptionCameraPresenter.setCameraMode ignores null and
     * keeps BOTH.
     */
    public static Bundle buildBundle(CameraMode mode, ArrayList<FileBean> files) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FILES, files);
        bundle.putSerializable(KEY_MODE, mode);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing files extra leaves the list empty. Passed-in files are appended, so they count
        // toward the cap and are returned again by finish.
        ArrayList<FileBean> files = (ArrayList<FileBean>) getIntent().getSerializableExtra(KEY_FILES);
        CameraMode mode = (CameraMode) getIntent().getSerializableExtra(KEY_MODE);
        getPresenter().setCameraMode(mode);
        if (files != null) {
            getPresenter().getFileBeen().addAll(files);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_camera;
    }


    private RecorderView mRecorderView;
    private FocusImageView mFocusImageView;
    private RelativeLayout rlBottom;
    private ImageView ivLight;
    private ImageView ivPreview;
    private TextView tvNum;
    private TextView tvHint;
    private CaptureButton btnCapture;
    /**
     * Set only by a thumbnail tap or uploadSuccess and returned as "isPreview", so the caller can
     * tell those exits apart from back or upload clicks.
     */
    private boolean mIsPreview = false;

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        // requestWindowFeature only takes effect before the content view is set, which is why it
        // runs here and not in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        mRecorderView = (RecorderView) findView(R.id.videoRecord);
        // Recorded videos are written into the current user's cache location.
        mRecorderView.setVideoCachePath(UserManager.getInstance().getCurCacheFile());
        mFocusImageView = (FocusImageView) findView(R.id.focusImageView);
        rlBottom = (RelativeLayout) findView(R.id.rlBottom);
        ivLight = (ImageView) findView(R.id.ivLight);
        ivPreview = (ImageView) findView(R.id.ivPreview);
        tvNum = (TextView) findView(R.id.tvNum);
        tvHint = (TextView) findView(R.id.tvHint);
        // The button is built in code with a size scaled from 195 by AutoUtils, then centered in
        // the bottom bar.
        btnCapture = new CaptureButton(this, AutoUtils.getPercentWidthSize(195));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlBottom.addView(btnCapture, layoutParams);
        btnCapture.setDuration(maxDuration);
        // 259: 拍照+录像，257: 仅拍照，258: 仅录像
        btnCapture.setButtonFeatures(getPresenter().getCameraMode() == CameraMode.BOTH ? 259 : getPresenter().getCameraMode() == CameraMode.ONLY_CAPTURE ? 257 : 258);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the hint shows again each time the screen comes back.
        initialView();
    }

    private void initialView() {
        tvHint.setVisibility(View.VISIBLE);
        // Each call starts its own 4 s timer, and views are only touched after observeOn switches
        // to the main thread. Earlier timers still fire: calls at 0 s and 3 s hide the hint at 4
        // s.
        Observable.just(tvHint).delay(4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(textView -> textView.setVisibility(View.GONE));
    }

    @Override
    protected void initData() {
        // Uses the same three-way mode choice as the button features in initView.
        tvHint.setText(getPresenter().getCameraMode() == CameraMode.BOTH ? "轻触拍照，按住摄像" : getPresenter().getCameraMode() == CameraMode.ONLY_CAPTURE ? "轻触拍照" : "按住摄像");
        ivLight.setImageResource(mRecorderView.isOpenFlash() ? R.drawable.ic_light_white_open : R.drawable.ic_light_white_off);
        tvNum.setText(Integer.toString(getPresenter().getFileBeen().size()));
        // The thumbnail shows the last file in the list. A path that exists locally or is a URL is
        // used as is; otherwise it is treated as server-relative, e.g. "a/b.jpg" becomes
        // Constant.RELATIVE_URL + "a/b.jpg".
        if (getPresenter().getFileBeen().size() != 0) {
            String filePath = getPresenter().getFileBeen().get(getPresenter().getFileBeen().size() - 1).mFileUrl;
            UiUtil.setImage(ivPreview, FileUtils.isFileExists(filePath) || RegexUtils.isURL(filePath) ? filePath : Constant.RELATIVE_URL + filePath);
        }
    }

    @Override
    protected void setListener() {
        // Back still returns the list through finish, with isPreview left false.
        ClickView(R.id.ivBack)
                .subscribe(o -> finish());

        ClickView(ivLight)
                .subscribe(o -> {
                    mRecorderView.toggleFlashMode();
                    ivLight.setImageResource(mRecorderView.isOpenFlash() ? R.drawable.ic_light_white_open : R.drawable.ic_light_white_off);
                });
        // doOnNext sets the flag before finish runs, so the result carries isPreview true.
        ClickView(ivPreview)
                .doOnNext(view -> mIsPreview = true)
                .subscribe(o -> finish());
        ClickView(R.id.tvUpload)
                .subscribe(o -> finish());
        btnCapture.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                // The cap is checked before the camera is touched, so no picture is taken once the
                // list is full.
                if (getPresenter().getFileBeen().size() >= MAX_PHOTO_SIZE) {
                    ToastUtil.showToast(getPresenter().getLimitRemindText());
                    return;
                }
                mRecorderView.takePicture(s -> {
                    // Photos are stored with type 2 and videos with type 1 (see recordEnd). The
                    // preview is restarted and the hint shown again after each shot.
                    getPresenter().getFileBeen().add(new FileBean(2, s));
                    UiUtil.setImage(ivPreview, s);
                    tvNum.setText(Integer.toString(getPresenter().getFileBeen().size()));
                    mRecorderView.startPreView();
                    initialView();
                });
            }

            @Override
            public void recordShort(long time) {
                if (getPresenter().getFileBeen().size() >= MAX_PHOTO_SIZE) {
                    ToastUtil.showToast(getPresenter().getLimitRemindText());
                    return;
                }
                // A too-short press only toasts and cancels the recording; nothing is added to the
                // list.
                ToastUtil.showToast("录制时间太短了");
                mRecorderView.cancel();
            }

            @Override
            public void recordStart() {
                if (getPresenter().getFileBeen().size() >= MAX_PHOTO_SIZE) {
                    ToastUtil.showToast(getPresenter().getLimitRemindText());
                    return;
                }
                mRecorderView.startRecord();
            }

            @Override
            public void recordEnd(long time) {
                if (getPresenter().getFileBeen().size() >= MAX_PHOTO_SIZE) {
                    ToastUtil.showToast(getPresenter().getLimitRemindText());
                    return;
                }
                // The recording is stopped first so the completed file exists, then its thumbnail
                // is shown and it is added with type 1.
                mRecorderView.stopRecord();
                String filePath = mRecorderView.getVideoCompleteFile().getAbsolutePath();
                UiUtil.setVideoThumbImage(ivPreview, filePath);
                getPresenter().getFileBeen().add(new FileBean(1, filePath));
                tvNum.setText(Integer.toString(getPresenter().getFileBeen().size()));
            }

            @Override
            public void recordError() {
                // Only a toast; the list and counter stay unchanged.
                ToastUtil.showToast("录制失败");
            }

            @Override
            public void recordZoom(float zoom) {
            }

        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tap-to-focus: on finger release the point goes to RecorderView.onFocus, and the focus
        // ring starts only when that returns true; the callback then marks focus success. Masking
        // with ACTION_MASK drops the pointer-index bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                Point point = new Point((int) event.getX(), (int) event.getY());
                boolean isFocus = mRecorderView.onFocus(point, (b, camera) -> mFocusImageView.onFocusSuccess());
                if (isFocus) {
                    mFocusImageView.startFocus(point);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK, carrying the presenter's list under "data" and the flag
        // under "isPreview".
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", getPresenter().getFileBeen()).putExtra("isPreview",mIsPreview));
        super.finish();
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }


    /**
     * Ends the screen the same way as a thumbnail tap, with isPreview true.
     */
    public void uploadSuccess(){
        mIsPreview = true;
        finish();
    }
}
