package com.bramevan.housekeeper.module.ui.chat;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import com.zt.baseapp.utils.LogUtil;

/**
 * One shared audio player for voice messages and voice notes. Playing a new file replaces the one
 * playing; the event listener fires when playback ends (completed, stopped or failed).
 */
public class MediaUtil {

    private MediaPlayer mPlayer;
    private EventListener mEventListener;

    public static MediaUtil getInstance() {
        return MediaUtilHolder.INSTANCE;
    }

    /**
     * Replaces the listener; only the last one set is told when playback ends.
     */
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Plays the audio file at path. A file still playing is dropped without firing the listener,
     * since the listener set for the new file may already be in place. A file that cannot be
     * played fires the listener, then throws.
     */
    public void play(String path) {
        release();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> {
                if (mp == mPlayer) {
                    stop();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            LogUtil.e("play failed: " + e);
            stop();
            throw new RuntimeException(e);
        }
    }

    /**
     * Stops and frees the player and fires the listener; nothing happens when nothing plays.
     */
    public void stop() {
        if (mPlayer == null) {
            return;
        }
        release();
        if (mEventListener != null) {
            mEventListener.onStop();
        }
    }

    /**
     * Length of the audio file in milliseconds, 0 when it cannot be read.
     */
    public long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            LogUtil.e("duration unreadable: " + e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Already released.
            }
        }
    }

    private void release() {
        if (mPlayer != null) {
            // release also stops a file still playing.
            mPlayer.release();
            mPlayer = null;
        }
    }

    public interface EventListener {
        void onStop();
    }

    private static class MediaUtilHolder {
        private static final MediaUtil INSTANCE = new MediaUtil();
    }
}
