/*
 * Chat message that draws a voice clip as a bubble with an animated speaker icon, a duration label
 * and, for unread incoming clips, a red dot, mirrored left or right by isSelf(). showMessage
 * builds the row, and loadAudioVoice fills in the duration from the local file or downloads it
 * first, storing the saved path on the message and saving it with getMessage().update(). A tap on
 * the bubble calls playAudio, which marks the message read, plays the stored file through the
 * shared MediaUtil instance and runs the icon animation until its event listener fires.
 */
package com.bramevan.housekeeper.data.model;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.chat.ChatAdapter;
import com.bramevan.housekeeper.module.ui.chat.ChatUtils;
import com.bramevan.housekeeper.module.ui.chat.MediaUtil;
import com.bramevan.housekeeper.network.ResponseHandle;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SizeUtils;
import com.zt.baseapp.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VoiceMessage extends AbsMessage {

    public VoiceMessage() {
        super();
        setMsgType(MessageType.VOICE);
    }

    public VoiceMessage(Message message) {
        super(message);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        LinearLayout bubbleView = getBubbleView(context, viewHolder.rlContainer);

        // Clearing comes after getBubbleView, and the voice row added at the end is the only view
        // this method puts back.
        viewHolder.rlContainer.removeAllViews();

        final LinearLayout voiceView = new LinearLayout(context);
        voiceView.setOrientation(LinearLayout.HORIZONTAL);
        voiceView.setGravity(Gravity.CENTER);

        final ImageView voiceIcon = new ImageView(context);
        voiceIcon.setBackgroundResource(isSelf() ? R.drawable.voice_right : R.drawable.voice_left);
        // The cast needs the voice drawables to be AnimationDrawables; playAudio starts and stops
        // this one.
        final AnimationDrawable animationDrawable = (AnimationDrawable) voiceIcon.getBackground();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This params object gives the icon, and later the unread dot, a 20 px margin on the right
        // for own messages and on the left for others.
        layoutParams.setMargins(isSelf() ? 0 : 20, 0, isSelf() ? 20 : 0, 0);
        voiceIcon.setLayoutParams(layoutParams);

        TextView tvDuration = new TextView(context);
        // px2sp turns 36 px into sp, and setTextSize is told the value is sp, so the text ends up
        // 36 px on this screen.
        tvDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, SizeUtils.px2sp(context, 36));
        tvDuration.setTextColor(context.getResources().getColor(R.color.TextColor_969696));

        // The duration is set now when the file is stored locally, or after its download
        // completes.
        loadAudioVoice(tvDuration);

        final ImageView unread = new ImageView(context);
        unread.setBackgroundResource(R.drawable.dot_red);
        unread.setLayoutParams(layoutParams);

        bubbleView.addView(voiceIcon);
        // Own messages put the duration before the bubble and others after it; the mirrored bubble
        // margins below keep a 20 px gap between them.
        voiceView.addView(isSelf() ? tvDuration : bubbleView);
        voiceView.addView(isSelf() ? bubbleView : tvDuration);
        // The red dot appears only on incoming messages with read state 0; playAudio hides it and
        // sets the state to 1.
        if (!isSelf() && getMessage().getReadState() == 0) {
            voiceView.addView(unread);
        }

        // A new params object is needed here because the earlier one is still attached to the icon
        // and the dot.
        layoutParams = new LinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(247),
                AutoUtils.getPercentHeightSize(106));
        layoutParams.setMargins(isSelf() ? 20 : 0, 0, isSelf() ? 0 : 20, 0);
        bubbleView.setLayoutParams(layoutParams);
        // The tap is on the whole bubble, not just the icon.
        bubbleView.setOnClickListener(view -> playAudio(unread, animationDrawable));

        viewHolder.rlContainer.addView(voiceView);
    }

    /**
     * Sets the duration text from the local audio file, downloading it first to the media ID plus
     * .amr when no path is stored.
     */
    private void loadAudioVoice(final TextView tvDuration) {
        // This catch sees only what is thrown while building and subscribing; errors during the
        // download reach the subscriber's error handler, which shows them as a toast.
        try {
            if (TextUtils.isEmpty(getMediaPath())) {
                DataManager.getInstance()
                        .getMediaResource(getMediaId())
                        .map(responseBody -> writeResponseBodyToDisk(getMediaId() + ".amr", responseBody))
                        .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                        .retryWhen(ResponseHandle.retryAndRefreshToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            // An empty returned path leaves the message without a path and the
                            // duration blank.
                            if (TextUtils.isEmpty(s)) return;
                            setMediaPath(s);
                            getMessage().update();
                            tvDuration.setText(ChatUtils.formatTime(
                                    MediaUtil.getInstance().getDuration(getMediaPath())));
                        }, throwable -> ToastUtil.showToast(throwable.toString()));
            } else {
                tvDuration.setText(ChatUtils.formatTime(
                        MediaUtil.getInstance().getDuration(getMediaPath())));
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    /**
     * The read state is saved before playback, so the dot stays hidden on redraw even if playback
     * then fails.
     */
    private void playAudio(ImageView unreadView, AnimationDrawable voiceAnim) {
        unreadView.setVisibility(View.INVISIBLE);
        getMessage().setReadState(1);
        getMessage().update();

        try {
            // Any exception from play or from starting the animation is only logged.
            MediaUtil.getInstance().play(getMediaPath());
            voiceAnim.start();
            // The listener is set on the shared MediaUtil instance after playback starts; when it
            // fires, the animation stops and returns to frame 0.
            MediaUtil.getInstance().setEventListener(() -> {
                voiceAnim.stop();
                voiceAnim.selectDrawable(0);
            });
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }
}
