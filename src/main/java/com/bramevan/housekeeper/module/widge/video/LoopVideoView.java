/*
 * Plays one video in a loop on a TextureView inside an inflated container, with a controller view
 * that shows duration, position and buffering. play() stores the URL and replaces the MediaPlayer,
 * then either loads at once when a surface already exists or waits for onSurfaceTextureAvailable
 * to call loadVideo. When preparation finishes, the texture is resized to fit and looping playback
 * starts unless a pause was requested. The shared mVideoPlayState field decides whether loading
 * may begin and whether progress refreshes keep repeating. onDestroy releases the player, surface
 * and texture view and detaches this view from its parent.
 */
package com.bramevan.housekeeper.module.widge.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bramevan.housekeeper.R;

import java.io.IOException;

public class LoopVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener {


    private static final String TAG = "VideoPlayerView";
    private RelativeLayout mVideoContainer;
    /**
     * Starting at STOP means onDestroy does nothing until play() or another state change has
     * happened.
     */
    private VideoPlayState mVideoPlayState = VideoPlayState.STOP;
    private MediaPlayer mPlayer;
    private TextureView mTextureView;
    private VideoPlayerControllerView mVideoPlayerControllerView;
    /**
     * Created from the SurfaceTexture once it becomes available and released in onDestroy; a
     * non-null value lets play() skip waiting for the callback.
     */
    private Surface mSurface = null;
    private String mVideoUrl = "";
    /**
     * Latest buffering percent reported by MediaPlayer, passed to the controller as its secondary
     * progress on each refresh.
     */
    private int mSecProgress = 0;
    private View.OnClickListener mOnTabListener;
    private OnLongClickListener mOnLongClickListener;

    public LoopVideoView(Context context) {
        this(context, null);
    }

    public LoopVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopVideoView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflated with a null root, so the layout's own root params are not applied; the explicit
        // MATCH_PARENT params on the next lines take their place.
        View view = LayoutInflater.from(context).inflate(R.layout.video_player_view_layout, null);
        mVideoContainer = view.findViewById(R.id.video_player_view_container);
        mVideoPlayerControllerView = view.findViewById(R.id.videoControllerView);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoPlayerControllerView.setVideoControlListener(mVideoControlListener);
    }

    private void createMediaPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mOnPreparedListener);
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setOnErrorListener(mErrorListener);
        mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setScreenOnWhilePlaying(true);
        // The texture view is built only once per lifetime; it is added at index 0 so the
        // controller, added later in the container, draws above it.
        if (null == mTextureView) {
            mTextureView = new TextureView(getContext());
            mTextureView.setId(R.id.id_video_texture_view);
            mTextureView.setKeepScreenOn(true);
            mTextureView.setSurfaceTextureListener(this);
            RelativeLayout.LayoutParams paramsVideo = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            paramsVideo.addRule(CENTER_IN_PARENT);
            mTextureView.setLayoutParams(paramsVideo);
            mVideoContainer.addView(mTextureView, 0);
            // The lambda reads mOnTabListener at click time, so a listener set after the texture
            // view exists still receives taps.
            mTextureView.setOnClickListener(v -> {
                if (null == mOnTabListener) return;
                mOnTabListener.onClick(v);
            });
            // Applies a long-click listener that was registered before the texture view existed.
            if (null != mOnLongClickListener) {
                mTextureView.setOnLongClickListener(mOnLongClickListener);
            }
        }
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        mOnLongClickListener = l;
        if (null != mTextureView) {
            mTextureView.setOnLongClickListener(l);
        }
    }

    public void play(String url) {
        mVideoUrl = url;
        if (null != mPlayer) {
            // The old player is released rather than reused, so every play() starts from a fresh
            // MediaPlayer with the listeners attached.
            mPlayer.release();
        }
        createMediaPlayer();
        // PREPARE_LOAD is one of the two states that let loadVideo proceed to setDataSource.
        setVideoPlayState(VideoPlayState.PREPARE_LOAD);
        // A reused texture whose surface already exists gets no new callback, so loading starts here.
        if (mTextureView.isAvailable() && null != mSurface) {
            loadVideo(mVideoUrl);
        }
    }

    public void pause() {
        if (mVideoPlayState == VideoPlayState.PAUSE) return;
        setVideoPlayState(VideoPlayState.PAUSE);
        if (null == mPlayer) return;
        mPlayer.pause();
    }

    //播放监听
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.d(LoopVideoView.class.getSimpleName(), mp.getVideoHeight() + "_____" + mp.getVideoWidth());
            // Resizing happens before start so the first frame shows at the fitted size.
            resetVideoViewLayout(mPlayer);
            // A pause requested during preparation stays in effect.
            if (mVideoPlayState == VideoPlayState.PAUSE) return;
            setVideoPlayState(VideoPlayState.PLAY);
            if (null == mPlayer) return;
            mPlayer.setLooping(true);
            mPlayer.start();
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Teardown only runs while attached to a window; returning true marks the error
            // handled, so MediaPlayer does not go on to call onCompletion.
            if (LoopVideoView.this.getWindowToken() != null) {
                Log.e("mErrorListener", "播放失败");
                onDestroy();
            }
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mSecProgress = percent;
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Seeking to the end and pausing holds the last frame, and FINISH triggers one final
            // controller update.
            mPlayer.seekTo(mPlayer.getDuration());
            mPlayer.pause();
            setVideoPlayState(VideoPlayState.FINISH);
        }
    };

    /**
     * 加载视频资源前初始化相关参数
     * 开始播放视频
     */
    private void loadVideo(String mVideoUrl) {
        try {
            // The surface is attached on every call, even when the state check below skips
            // loading.
            mPlayer.setSurface(mSurface);
            // Only STOP or PREPARE_LOAD start a load, so a repeated surface callback while LOADING
            // or PLAY does not set the data source again.
            if (mVideoPlayState == VideoPlayState.STOP || mVideoPlayState == VideoPlayState.PREPARE_LOAD) {
                setVideoPlayState(VideoPlayState.LOADING);
                mPlayer.setDataSource(mVideoUrl);
                // Returns at once; playback continues in mOnPreparedListener.
                mPlayer.prepareAsync();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更新播放进度
     */
    private void updatePlayProgress() {
        try {

            // Any exception here, including one from a released or null player, is logged instead
            // of stopping the refresh logic below.
            int mDuration = mPlayer.getDuration();
            int mCurDuration = mPlayer.getCurrentPosition();
            mVideoPlayerControllerView.setVideoDuration(mDuration);
            mVideoPlayerControllerView.setVideoPlayTime(mCurDuration);
            mVideoPlayerControllerView.setSecondaryProgress(mSecProgress);
        } catch (Exception e) {
            Log.d(TAG, "update play progress failure", e);
        }
        // Reschedules itself every 200 ms only while PLAY; pause, finish or stop ends the chain at
        // the next tick.
        if (mVideoPlayState == VideoPlayState.PLAY) {
            postDelayed(() -> updatePlayProgress(), 200);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        loadVideo(mVideoUrl);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private VideoPlayerControllerView.VideoControlListener mVideoControlListener = new VideoPlayerControllerView.VideoControlListener() {
        @Override
        public void onProgressChanged(int mCurrent) {
            // Refreshes the controller right after the seek instead of waiting for the next 200 ms
            // tick.
            mPlayer.seekTo(mCurrent);
            updatePlayProgress();
        }
    };

    private void resetVideoViewLayout(MediaPlayer mPlayer) {
        //首先取得video的宽和高
        int vw = mPlayer.getVideoWidth();
        int vh = mPlayer.getVideoHeight();

        // Fits the video inside the container while keeping its aspect ratio, e.g. container
        // 1080x1920 and video 1920x1080 give ratios 1.778 and 0.5625, radio 1.778, so the size is
        // 1080x608 (ceil of 607.5), centered by CENTER_IN_PARENT.
        float widthRadio = (float) vw / mVideoContainer.getWidth();
        float heightRadio = (float) vh / mVideoContainer.getHeight();
        float radio = Math.max(widthRadio, heightRadio);
        int newWidth = (int) Math.ceil(vw / radio);
        int newHeight = (int) Math.ceil(vh / radio);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTextureView.getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;

        mTextureView.setLayoutParams(layoutParams);
    }

    /**
     * 销毁播放视频资源
     */
    public void onDestroy() {
        // Repeated calls return early, because the first call already set STOP.
        if (mVideoPlayState == VideoPlayState.STOP) return;
        setVideoPlayState(VideoPlayState.STOP);
        mVideoPlayerControllerView.onDestroy();
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }

        if (null != mSurface) {
            mSurface.release();
            mSurface = null;
        }

        // Clearing mTextureView makes a later createMediaPlayer build a new texture view.
        mVideoContainer.removeView(mTextureView);
        mTextureView = null;

        // The view removes itself from its parent as the last step.
        if (null != getParent()) {
            ((ViewGroup) (getParent())).removeView(this);
        }

    }

    public VideoPlayState getVideoPlayState() {
        return mVideoPlayState;
    }

    private void setVideoPlayState(VideoPlayState mVideoPlayState) {
        this.mVideoPlayState = mVideoPlayState;
        // Both states trigger an immediate refresh, but only PLAY keeps the refresh repeating.
        if (mVideoPlayState == VideoPlayState.PLAY || mVideoPlayState == VideoPlayState.FINISH) {
            updatePlayProgress();
        }
    }

    public void setOnTabListener(OnClickListener onTabListener) {
        mOnTabListener = onTabListener;
    }
}
