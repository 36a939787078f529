/*
 * Plays a video file full screen and closes on a tap. A long press offers to copy the file into
 * the presenter's directory. The path arrives as an intent extra that buildBundle packs under
 * KEY_PATH, and getExtra finishes the screen when that extra is missing or empty. The player is
 * paused when the activity pauses and is released on destroy.
 */
package com.bramevan.housekeeper.module.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.dialog.IosBottomChoiceDialog;
import com.bramevan.housekeeper.module.widge.video.LoopVideoView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(VideoPlayerPresenter.class)
public class VideoPlayerActivity extends BaseActivity<VideoPlayerPresenter> {

    private static final String KEY_PATH = "path";

    private LoopVideoView videoView;

    private String mVideoPath;

    /**
     * Callers put this bundle into the intent that starts the activity, so getExtra finds the path
     * under the same key.
     */
    public static Bundle buildBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mVideoPath = getIntent().getStringExtra(KEY_PATH);
        if (TextUtils.isEmpty(mVideoPath)) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView() {
        videoView = (LoopVideoView) findView(R.id.videoView);
    }

    @Override
    protected void initData() {
        videoView.play(mVideoPath);
    }

    @Override
    protected void setListener() {
        videoView.setOnLongClickListener(v -> {
            // The path is checked again here before offering to save, so an empty path never
            // reaches the file copy.
            if (TextUtils.isEmpty(mVideoPath)) {
                return true;
            }
            IosBottomChoiceDialog.show(this, "保存").setOnItemChoseListener(index -> {
                // The copy is named after the current time in milliseconds, so a value of 123456
                // gives 123456.mp4 inside the presenter's directory, and saves made at different
                // moments get different names.
                File videoFile = new File(getPresenter().getExternalFile(), new StringBuilder(Long.toString(System.currentTimeMillis())).append(".mp4").toString());
                FileUtils.copyFile(mVideoPath, videoFile.getAbsolutePath());
                ToastUtil.showToast("视频已成功保存到" + videoFile.getAbsolutePath());
            });
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
        videoView.setOnTabListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player's own onDestroy is called so that it can release its playback resources
        // together with the activity.
        videoView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
