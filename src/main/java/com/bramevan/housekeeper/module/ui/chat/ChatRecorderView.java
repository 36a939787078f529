/*
 * Hold-to-talk voice recording panel: pressing voiceLayout starts recording into the cache path,
 * sliding right past a threshold arms cancel, and releasing either stops and keeps or cancels the
 * recording. voiceIcon's tag carries the send-or-cancel choice from move events to the release.
 * AudioRecorderUtils is created lazily on the first touch and reports progress through onUpdate,
 * which fills the circle over 60 seconds and stops recording past that. Detaching the view cancels
 * any recording in progress.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.CirclePercentView;
import com.bramevan.housekeeper.utils.AudioRecorderUtils;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 语音录制界面
 */
public class ChatRecorderView extends RelativeLayout implements AudioRecorderUtils.OnAudioStatusUpdateListener {
    private final TextView tvWarnTop;
    private final TextView tvWarnBottom;
    private final CirclePercentView voiceIcon;
    private final TextView tvCancel;
    private RelativeLayout voiceLayout;
    private AudioRecorderUtils mAudioRecorderUtils;
    private String mCacheFilePath;
    private ImageView ivVoice;

    public ChatRecorderView(Context context) {
        this(context, null);
    }

    public ChatRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.include_chat_voice, this, true);
        voiceLayout = (RelativeLayout) findViewById(R.id.voiceLayout);
        voiceIcon = (CirclePercentView) findViewById(R.id.voiceIcon);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        tvWarnTop = (TextView) findViewById(R.id.tvWarnTop);
        tvWarnBottom = (TextView) findViewById(R.id.tvWarnBottom);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(view -> cancel());

        voiceLayout.setOnTouchListener((view, event) -> {
            // Created on first touch with whatever path setCacheFilePath had set by then; later
            // path changes do not reach the existing recorder.
            if (mAudioRecorderUtils == null) {
                mAudioRecorderUtils = new AudioRecorderUtils(mCacheFilePath);
                mAudioRecorderUtils.setOnAudioStatusUpdateListener(this);
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            int pointCount = event.getPointerCount();
            // A second finger cancels the recording, independent of the action handled below.
            if (pointCount > 1) {
                mAudioRecorderUtils.cancelRecord();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tvWarnBottom.setText("右滑取消");
                    mAudioRecorderUtils.startRecord(context);
                    // Tag "1" means send on release and "2" means cancel; ACTION_UP reads it.
                    voiceIcon.setTag("1");
                    ivVoice.setSelected(true);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Cancel is armed once the finger is right of the icon's width plus 200 scaled
                    // units; moving back left re-arms send.
                    if (x > voiceIcon.getWidth() + AutoUtils.getPercentWidthSize(200)) {
                        tvWarnBottom.setText("松开手指，取消发送");
                        voiceIcon.setTag("2");
                    } else {
                        tvWarnBottom.setText("右滑取消");
                        voiceIcon.setTag("1");
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    voiceIcon.setPercent(0);
                    tvWarnTop.setText("最长可录制60秒");
                    if (voiceIcon.getTag().equals("1")) {
                        mAudioRecorderUtils.stopRecord();
                    } else {
                        mAudioRecorderUtils.cancelRecord();
                    }
                    ivVoice.setSelected(false);
                    tvWarnBottom.setText("按住说话");
                    break;
            }

            // Consuming every event keeps MOVE and UP arriving at this listener after DOWN.
            return true;
        });
    }

    /**
     * 取消
     */
    public void cancel() {

    }

    /**
     * 取消录制
     */
    public void cancelRecord() {
        // Nothing to cancel before the first touch has created the recorder.
        if (mAudioRecorderUtils == null)
            return;
        mAudioRecorderUtils.cancelRecord();
    }

    public void setCacheFilePath(String filePath) {
        mCacheFilePath = filePath;
    }

    @Override
    public void onUpdate(double db, long time) {
        // post runs the UI update on the view's thread.
        post(() -> {
            // Percent uses whole seconds over a 60 s scale: 30500 ms gives 30*100/60 = 50; it
            // first exceeds 100 at 61 s (6100/60 = 101), which stops the recording.
            int percent = (int) (time / 1000 * 100 / 60);
            if (percent > 100) {
                mAudioRecorderUtils.stopRecord();
            } else {
                tvWarnTop.setText(Long.toString(time / 1000));
                voiceIcon.setPercent(percent);
            }
        });
    }

    @Override
    public void onStop(long time, String filePath) {
    }

    @Override
    public void onError() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps a recording from continuing after the view leaves the window.
        cancelRecord();
    }
}
