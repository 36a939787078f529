/*
 * Builds its row in code: a time label, a seek bar taking the remaining width, and a duration
 * label, all on the millisecond scale set by setVideoDuration. The player pushes its state in
 * through setVideoPlayTime and setSecondaryProgress. A user drag only updates the time label until
 * the finger lifts, and then the listener gets the chosen position once.
 */
package com.bramevan.housekeeper.module.widge.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Progress bar under a video: played time, a seek bar and the total time. The bar's secondary
 * progress shows the buffered part, and a drag reports the chosen position in milliseconds.
 */
public class VideoPlayerControllerView extends LinearLayout {
    private final TextView mTvPlayTime;
    private final TextView mTvDuration;
    private final SeekBar mSeekBar;
    private VideoControlListener mVideoControlListener;

    public VideoPlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvPlayTime = newTimeView(context);
        mSeekBar = new SeekBar(context);
        mTvDuration = newTimeView(context);
        addView(mTvPlayTime);
        // Zero width with weight 1 makes the seek bar fill the space between the two labels.
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTvDuration);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here, because setVideoPlayTime sets the label
                // itself.
                if (fromUser) mTvPlayTime.setText(format(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is reported once per drag, on release, rather than on every move.
                if (mVideoControlListener != null) mVideoControlListener.onProgressChanged(seekBar.getProgress());
            }
        });
    }

    private static TextView newTimeView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setText(format(0));
        return textView;
    }

    private static String format(int millis) {
        // Negative input counts as zero, and 75500 ms gives 75 s, shown as "01:15". Minutes are
        // not wrapped into hours.
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setVideoControlListener(VideoControlListener videoControlListener) {
        mVideoControlListener = videoControlListener;
    }

    public void setVideoDuration(int duration) {
        mSeekBar.setMax(duration);
        mTvDuration.setText(format(duration));
    }

    public void setVideoPlayTime(int playTime) {
        mSeekBar.setProgress(playTime);
        mTvPlayTime.setText(format(playTime));
    }

    /**
     * percent is the buffered share of the video, 0 to 100.
     */
    public void setSecondaryProgress(int percent) {
        // The long cast keeps max times percent from overflowing int, which a max of 30000000 ms
        // at 100 percent would do. Fifty percent of a 200000 max gives 100000.
        mSeekBar.setSecondaryProgress((int) ((long) mSeekBar.getMax() * percent / 100));
    }

    /**
     * Back to zero once the player is released.
     */
    public void onDestroy() {
        setVideoDuration(0);
        setVideoPlayTime(0);
        mSeekBar.setSecondaryProgress(0);
    }

    public interface VideoControlListener {
        void onProgressChanged(int mCurrent);
    }
}
