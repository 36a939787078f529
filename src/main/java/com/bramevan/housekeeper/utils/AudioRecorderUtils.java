package com.bramevan.housekeeper.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records the microphone to an AMR file in the given directory and reports the level every 100 ms
 * while recording.
 */
public class AudioRecorderUtils {
    private static final int UPDATE_INTERVAL = 100;

    private final String mDirPath;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateMicStatus = this::updateMicStatus;
    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private long mStartTime;
    private OnAudioStatusUpdateListener mListener;

    public AudioRecorderUtils(String dirPath) {
        mDirPath = dirPath;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Starts a new file named after the current time; a recording still running is discarded.
     */
    public void startRecord(Context context) {
        cancelRecord();
        File dir = new File(mDirPath);
        dir.mkdirs();
        mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = System.currentTimeMillis();
            updateMicStatus();
        } catch (Exception e) {
            discard();
            if (mListener != null) mListener.onError();
        }
    }

    /**
     * Finishes the file and reports its duration and path through onStop, on the calling thread.
     */
    public void stopRecord() {
        if (mMediaRecorder == null) return;
        long time = System.currentTimeMillis() - mStartTime;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop fails when nothing was recorded yet; the file is unusable then.
            discard();
            if (mListener != null) mListener.onError();
            return;
        }
        release();
        if (mListener != null) mListener.onStop(time, mFilePath);
    }

    /**
     * Stops without reporting and deletes the file.
     */
    public void cancelRecord() {
        if (mMediaRecorder == null) return;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException ignored) {
        }
        discard();
    }

    private void discard() {
        release();
        new File(mFilePath).delete();
    }

    private void release() {
        mHandler.removeCallbacks(mUpdateMicStatus);
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Level in decibels relative to an amplitude of 1, so silence is 0 and full scale about 90.
     */
    private void updateMicStatus() {
        if (mMediaRecorder == null) return;
        int amplitude = mMediaRecorder.getMaxAmplitude();
        double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
        if (mListener != null) mListener.onUpdate(db, System.currentTimeMillis() - mStartTime);
        mHandler.postDelayed(mUpdateMicStatus, UPDATE_INTERVAL);
    }

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(long time, String filePath);

        void onError();
    }
}
