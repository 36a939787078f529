/*
 * Chat message that displays an image. When no local path is stored, it downloads the media by ID,
 * writes it to disk, records the path on the message and loads it with Glide. Tapping the image
 * opens a full-screen view of the stored path.
 */
package com.bramevan.housekeeper.data.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.FullImageActivity;
import com.bramevan.housekeeper.module.ui.chat.ChatAdapter;
import com.bramevan.housekeeper.network.ResponseHandle;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.utils.LaunchUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片消息
 */

public class ImageMessage extends AbsMessage{

    /**
     * New messages are tagged IMAGE here. The Message-based constructor leaves its setup to the
     * superclass.
     */
    public ImageMessage() {
        setMsgType(MessageType.IMAGE);
    }

    public ImageMessage(Message message) {
        super(message);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        ImageView imageView = getImageView(context, viewHolder.rlContainer);
        showImage(imageView);
        imageView.setOnClickListener(v -> {
            // Until a download has set a path there is nothing to show full-screen, so a tap does
            // nothing.
            if (TextUtils.isEmpty(getMediaPath())) {
              return;
            }
            LaunchUtil.launchActivity(context, FullImageActivity.class,
                    FullImageActivity.buildBundle(getMediaPath()));
            // This cast requires that the context passed to showMessage is an Activity.
            ActivityAnimation.AnimLarger((Activity) context);
        });
    }
    private void showImage(ImageView view) {
        if (TextUtils.isEmpty(getMediaPath())) {
            // The download and disk write run on the io scheduler, and the callback runs on the
            // main thread. The file is named after the media ID plus ".jpg", for example id abc
            // becomes abc.jpg.
            DataManager.getInstance().getMediaResource(getMediaId())
                    .map(body -> writeResponseBodyToDisk(getMediaId() + ".jpg", body))
                    .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                    .retryWhen(ResponseHandle.retryAndRefreshToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // Setting the path before update() and before loading means later
                        // showImage calls on this message take the else branch and skip the
                        // download.
                        setMediaPath(s);
                        getMessage().update();
                        Glide.with(view.getContext()).load(getMediaPath()).into(view);
                    }, error -> {

                    });
        } else {
            Glide.with(view.getContext()).load(getMediaPath()).into(view);
        }
    }
}
