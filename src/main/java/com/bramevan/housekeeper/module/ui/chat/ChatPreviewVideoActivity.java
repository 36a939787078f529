/*
 * Reads a media path and a video flag from the intent extras that buildBundle makes, then shows
 * one of two views and hides the other. With the flag set, the path plays in the looping video
 * view. Otherwise it loads into the image view as a local image. The same flag later decides
 * whether onPause and onDestroy touch the player, so a picture preview never calls into a player
 * that was never started.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.video.LoopVideoView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.UiUtil;

/**
 * Shows a photo or loops a video just recorded for chat. Confirming returns RESULT_OK with
 * "videoPath" and "isVideo", the extras ChatActivity reads; cancelling goes back to the recorder.
 */
public class ChatPreviewVideoActivity extends BaseActivity {
    /**
     * These two keys name both the incoming extras and the result extras, so changing either one
     * changes what the caller has to read back.
     */
    private static final String KEY_IS_VIDEO = "isVideo";
    private static final String KEY_PATH = "videoPath";

    private LoopVideoView videoView;
    private ImageView ivPicture;
    private boolean mIsVideo;
    private String mPath;

    public static Bundle buildBundle(boolean isVideo, String path) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_VIDEO, isVideo);
        bundle.putString(KEY_PATH, path);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A missing flag reads as false, so an intent without it is previewed as a picture.
        mIsVideo = getIntent().getBooleanExtra(KEY_IS_VIDEO, false);
        mPath = getIntent().getStringExtra(KEY_PATH);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_preview_video;
    }

    @Override
    protected void initView() {
        videoView = findView(R.id.videoView);
        ivPicture = findView(R.id.ivPicture);
    }

    @Override
    protected void initData() {
        if (mIsVideo) {
            ivPicture.setVisibility(View.GONE);
            videoView.play(mPath);
        } else {
            videoView.setVisibility(View.GONE);
            UiUtil.setLocalImage(ivPicture, mPath);
        }
    }

    @Override
    protected void setListener() {
        // Cancel finishes without setResult, so the caller gets the activity's default
        // RESULT_CANCELED and no path.
        ClickView(R.id.tvCancel).subscribe(aVoid -> finish());
        ClickView(R.id.tvConfirm).subscribe(aVoid -> {
            setResult(Activity.RESULT_OK, new Intent()
                    .putExtra(KEY_PATH, mPath)
                    .putExtra(KEY_IS_VIDEO, mIsVideo));
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only video mode started the player, so a picture preview skips pausing and releasing it.
        if (mIsVideo) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsVideo) {
            videoView.onDestroy();
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
