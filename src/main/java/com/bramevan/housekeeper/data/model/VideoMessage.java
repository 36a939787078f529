/*
 * Chat message that shows a video as a thumbnail under a centred play icon and opens
 * VideoPlayerActivity on tap. showMessage sets a default image, then loadThumbVideoImage shows the
 * stored thumbnail or downloads it first. A tap calls loadVideo, which launches the player at once
 * when a local path is stored and otherwise shows a spinner and downloads. Each download runs on
 * the io scheduler, writes the body through writeResponseBodyToDisk, stores the returned path on
 * the message and saves it with getMessage().update(), so later renders and taps skip the network.
 */
package com.bramevan.housekeeper.data.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.VideoPlayerActivity;
import com.bramevan.housekeeper.module.ui.chat.ChatAdapter;
import com.bramevan.housekeeper.network.ResponseHandle;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoMessage extends AbsMessage {

    public VideoMessage() {
        super();
        // Only this constructor sets the message type; the Message-based one below leaves it to
        // super(message).
        setMsgType(MessageType.VIDEO);
    }

    public VideoMessage(Message message) {
        super(message);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        ImageView imageView = getImageView(context, viewHolder.rlContainer);
        // This default image stays if the thumbnail download fails, since that error handler does
        // nothing.
        imageView.setImageResource(R.drawable.defaut_image);

        loadThumbVideoImage(imageView);

        // Centred play icon. loadVideo removes it while downloading and adds it back when the
        // download ends.
        final ImageView playVideo = new ImageView(context);
        playVideo.setImageResource(R.drawable.iv_play);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playVideo.setLayoutParams(layoutParams);

        // The click listener sits on the thumbnail; the icon is added after it so it draws on top.
        imageView.setOnClickListener(view -> loadVideo(context, viewHolder.rlContainer, playVideo));
        viewHolder.rlContainer.addView(playVideo);
    }

    private void loadVideo(final Context context, final RelativeLayout parent, final ImageView playVideo) {
        // An empty media path means there is no local copy yet, so the video is downloaded before
        // playing.
        if (TextUtils.isEmpty(getMediaPath())) {
            final ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.loading_chat));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AutoUtils.getPercentWidthSize(100),
                    AutoUtils.getPercentWidthSize(100));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            parent.addView(progressBar, layoutParams);
            // The icon is removed only while it is still in this container, in case an earlier tap
            // already removed it.
            if (playVideo.getParent() == parent) {
                parent.removeView(playVideo);
            }
            // The file is named from the media ID plus .mp4, e.g. ID 42 gives 42.mp4, and the
            // string the map returns becomes the media path.
            DataManager.getInstance()
                    .getMediaResource(getMediaId())
                    .map(responseBody -> writeResponseBodyToDisk(getMediaId() + ".mp4", responseBody))
                    .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                    .retryWhen(ResponseHandle.retryAndRefreshToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // Saving the path and updating the message sends later taps and renders to
                        // the else branch, which launches without downloading.
                        setMediaPath(s);
                        getMessage().update();
                        LaunchUtil.launchActivity(context, VideoPlayerActivity.class, VideoPlayerActivity.buildBundle(getMediaPath()));
                    }, throwable -> {
                        // A failed download restores the icon and says why.
                        parent.removeView(progressBar);
                        if (playVideo.getParent() == null) {
                            parent.addView(playVideo);
                        }
                        ToastUtil.showToast(ErrorThrowable.getErrorThrowable(throwable).msg);
                    }, () -> {
                        // A second tap during the download starts its own, so the icon may be back
                        // already.
                        parent.removeView(progressBar);
                        if (playVideo.getParent() == null) {
                            parent.addView(playVideo);
                        }
                    });
        } else {
            LaunchUtil.launchActivity(context, VideoPlayerActivity.class, VideoPlayerActivity.buildBundle(getMediaPath()));
        }
    }

    /**
     * Thumbnails follow the same pattern as loadVideo, saved as the thumb ID plus .jpg, with no
     * spinner and no error message.
     */
    private void loadThumbVideoImage(final ImageView imageView) {
        if (TextUtils.isEmpty(getThumbMediaPath())) {
            DataManager.getInstance()
                    .getMediaResource(getThumbMediaId())
                    .map(responseBody -> writeResponseBodyToDisk(getThumbMediaId() + ".jpg", responseBody))
                    .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                    .retryWhen(ResponseHandle.retryAndRefreshToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        setThumbMediaPath(s);
                        getMessage().update();
                        // Glide loads the saved file path into the ImageView captured by
                        // showMessage.
                        Glide.with(imageView.getContext()).load(getThumbMediaPath()).into(imageView);
                    }, throwable -> {
                    });
        } else {
            Glide.with(imageView.getContext()).load(getThumbMediaPath()).into(imageView);
        }
    }
}
