/*
 * Full-screen camera screen for a chat that takes a photo or records a short video and hands the
 * result to a preview screen. The BaseActivity hooks read the customer id, build the views and
 * point the RecorderView at that customer's cache file. They then wire clicks and the
 * CaptureButton callbacks to RecorderView calls. A photo or a finished recording launches
 * ChatPreviewVideoActivity with request code 1. If the preview returns OK, that result is passed
 * back to this screen's caller and this screen closes; in every case the camera preview is
 * restarted.
 */
package com.bramevan.housekeeper.module.ui.chat;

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
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.module.widge.FocusImageView;
import com.bramevan.housekeeper.module.widge.recorder.CaptureButton;
import com.bramevan.housekeeper.module.widge.recorder.CaptureListener;
import com.bramevan.housekeeper.module.widge.recorder.RecorderView;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(ChatRecorderPresenter.class)
public class ChatRecorderActivity extends BaseActivity<ChatRecorderPresenter> {
    /**
     * Intent extra key shared by buildBundle and getExtra.
     */
    private static final String KEY_ID = "keyId";

    /**
     * Builds the extras for launching this screen; the id chooses the cache file that RecorderView
     * writes into.
     */
    public static Bundle buildBundle(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        return bundle;
    }

    private RecorderView mRecorderView;
    private FocusImageView mFocusImageView;
    private RelativeLayout rlBottom;
    private CaptureButton btnCapture;
    private ImageView ivSwitch;
    private ImageView ivLight;
    private String mCustomerId;
    private TextView tvHint;
    /**
     * Longest recording in milliseconds (10 s), passed to the capture button in initView.
     */
    private int maxDuration = 10000;

    @Override
    protected void initActivityInfo() {
        super.initActivityInfo();
        // requestWindowFeature only takes effect before the content view is set, so the title is
        // removed in this early hook together with the fullscreen flag.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mCustomerId = getIntent().getStringExtra(KEY_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_video_record;
    }

    @Override
    protected void initView() {
        mRecorderView = findView(R.id.videoRecord);
        // Uses mCustomerId, so getExtra must already have run; each customer id maps to its own
        // cache file via UserManager.
        mRecorderView.setVideoCachePath(UserManager.getInstance().getCurCacheFile(mCustomerId));
        mFocusImageView = findView(R.id.focusImageView);
        ivLight = findView(R.id.ivLight);
        tvHint = findView(R.id.tvHint);
        rlBottom = findView(R.id.rlBottom);
        ivSwitch = findView(R.id.ivSwitch);
        // The button is built in code rather than in the layout so its size can be scaled with
        // AutoUtils (195 design units) and centred in the bottom bar.
        btnCapture = new CaptureButton(this, AutoUtils.getPercentWidthSize(195));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlBottom.addView(btnCapture, layoutParams);

        btnCapture.setDuration(maxDuration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initialView();
    }

    /**
     * Shows the hint each time the screen resumes, then hides it 4 seconds later; the delay runs
     * off the main thread and the visibility change is observed back on the main thread, as views
     * require.
     */
    private void initialView() {
        tvHint.setVisibility(View.VISIBLE);
        Observable.just(tvHint).delay(4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(textView -> textView.setVisibility(View.GONE));
    }

    @Override
    protected void initData() {
        // Sets the flash icon from the recorder's current flash state; the ivLight click does the
        // same after each toggle so icon and state match.
        ivLight.setImageResource(mRecorderView.isOpenFlash() ? R.drawable.ic_light_white_open :
                R.drawable.ic_light_white_off);
    }

    @Override
    protected void setListener() {
        ClickView(ivSwitch).subscribe(aVoid -> mRecorderView.switchCamera());
        ClickView(R.id.ivBack).subscribe(aVoid -> finish());
        ClickView(ivLight).subscribe(aVoid -> {
            mRecorderView.toggleFlashMode();
            ivLight.setImageResource(mRecorderView.isOpenFlash() ? R.drawable.ic_light_white_open :
                    R.drawable.ic_light_white_off);
        });
        btnCapture.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                // Photo path: the callback receives the saved picture, and the preview opens with
                // false here and true in recordEnd so it knows which capture kind it gets; request
                // code 1 routes its answer to onActivityResult.
                mRecorderView.takePicture(pictureFile ->
                        LaunchUtil.launchActivity(ChatRecorderActivity.this, ChatPreviewVideoActivity.class,
                                ChatPreviewVideoActivity.buildBundle(false, pictureFile),
                                1));
            }

            @Override
            public void recordShort(long time) {
                ToastUtil.showToast("录制时间太短了");
                // A too-short recording is discarded rather than previewed.
                mRecorderView.cancel();
            }

            @Override
            public void recordStart() {
                mRecorderView.startRecord();
            }

            @Override
            public void recordEnd(long time) {
                // Recording is stopped before the completed file is read, so the preview gets the
                // path of the finished video.
                mRecorderView.stopRecord();
                LaunchUtil.launchActivity(ChatRecorderActivity.this,
                        ChatPreviewVideoActivity.class,
                        ChatPreviewVideoActivity.buildBundle(true,
                                mRecorderView.getVideoCompleteFile().getAbsolutePath()), 1);
            }

            @Override
            public void recordZoom(float zoom) {

            }

            @Override
            public void recordError() {
                ToastUtil.showToast("录制失败");
            }
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits so the action can be compared with plain constants
        // such as ACTION_UP.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
                //获取相对位移
                Point point = new Point((int) event.getX(), (int) event.getY());
                // Tap-to-focus on release: onFocus reports whether focusing started, and only then
                // is the indicator drawn at the tap point; the callback marks it successful when
                // the camera finishes.
                boolean becomeWork = mRecorderView.onFocus(point,
                        (success, camera1) -> {
                            mFocusImageView.onFocusSuccess();
                        });
                if (becomeWork) {
                    mFocusImageView.startFocus(point);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing from the back icon or after a forwarded result passes through here, so the
        // slide-to-bottom exit animation is applied.
        ActivityAnimation.AnimToBottom(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the preview is forwarded unchanged to this screen's caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        // Runs for every result, OK or not, so the camera preview is restarted after returning
        // from the preview screen.
        mRecorderView.startPreView();
    }
}
