/*
 * Round shutter view that turns touches into events for a CaptureListener. A quick tap reports
 * takePictures. Holding the button posts startRecord, which runs a linear ValueAnimator over
 * mDuration; the animator's progress drives the ring drawn in onDraw. The recording ends in
 * finishRecord, either when the finger lifts or when the animator reaches its end, and
 * finishRecord reports recordShort or recordEnd depending on the elapsed time. The touch handler,
 * the delayed start and the animator share mPressed and mRecording, so one press yields at most
 * one result.
 */
package com.bramevan.housekeeper.module.widge.recorder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round shutter button: a tap takes a photo, holding it records until released or until the
 * longest duration, with a ring showing the time used.
 */
public class CaptureButton extends View {
    private static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    private static final int BUTTON_STATE_ONLY_RECORDER = 258;
    private static final int BUTTON_STATE_BOTH = 259;

    /**
     * Hold time in ms before a press becomes a recording when photos are also allowed; a release
     * before then counts as a tap.
     */
    private static final long LONG_PRESS = 500;
    /**
     * Recordings shorter than this many ms are reported through recordShort instead of recordEnd.
     */
    private static final long MIN_RECORD = 1500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final int mSize;
    /**
     * Kept in one field so that removeCallbacks can remove the same Runnable instance on release
     * and on detach.
     */
    private final Runnable mStartRecord = this::startRecord;
    private CaptureListener mCaptureListener;
    private int mFeatures = BUTTON_STATE_BOTH;
    private long mDuration = 10000;
    private ValueAnimator mRecordAnimator;
    private boolean mPressed;
    private boolean mRecording;
    private long mRecordStart;
    private float mProgress;
    private float mDownY;

    /**
     * @param size diameter in pixels
     */
    public CaptureButton(Context context, int size) {
        super(context);
        mSize = size;
    }

    public void setCaptureLisenter(CaptureListener captureListener) {
        mCaptureListener = captureListener;
    }

    /**
     * Longest recording in milliseconds.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * 257 photos only, 258 recordings only, 259 both.
     */
    public void setButtonFeatures(int features) {
        mFeatures = features;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // When idle, the outer disc uses 80% of the half-size and the inner disc 60%; while
        // recording, the outer grows to the full half-size and the inner shrinks to 45%. For
        // example, in a 200 px view the radii go from 80/60 px to 100/45 px.
        float outer = Math.min(cx, cy) * (mRecording ? 1f : 0.8f);
        float inner = Math.min(cx, cy) * (mRecording ? 0.45f : 0.6f);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xAAEEEEEE);
        canvas.drawCircle(cx, cy, outer, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, inner, mPaint);
        if (mRecording) {
            float stroke = outer * 0.08f;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(0xFF5DA665);
            // The rectangle is inset by half the stroke width so the ring's outer edge lies on the
            // outer circle instead of being cut off at the view bounds.
            mArcRect.set(cx - outer + stroke / 2, cy - outer + stroke / 2, cx + outer - stroke / 2, cy + outer - stroke / 2);
            // Starts at the top (-90 degrees) and sweeps clockwise in proportion to progress; for
            // example, 0.25 gives a quarter ring.
            canvas.drawArc(mArcRect, -90, 360 * mProgress, false, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press during a recording is swallowed so it cannot schedule a second
                // start.
                if (mRecording) return true;
                mPressed = true;
                mDownY = event.getY();
                if (mFeatures != BUTTON_STATE_ONLY_CAPTURE) {
                    // Without photos there is nothing to tell apart, so recording starts at once.
                    postDelayed(mStartRecord, mFeatures == BUTTON_STATE_ONLY_RECORDER ? 0 : LONG_PRESS);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Reports the upward distance from the press point: pressed at y 500 and now at
                // 380 gives 120, and the value grows as the finger slides up.
                if (mRecording && mCaptureListener != null) mCaptureListener.recordZoom(mDownY - event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ignores the release of a press that was already used up, such as one whose
                // recording ended on its own at the longest duration.
                if (!mPressed) return true;
                mPressed = false;
                // Drops a start that has not run yet, so a release before LONG_PRESS is treated as
                // a tap.
                removeCallbacks(mStartRecord);
                if (mRecording) {
                    finishRecord();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && mFeatures != BUTTON_STATE_ONLY_RECORDER && mCaptureListener != null) {
                    mCaptureListener.takePictures();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startRecord() {
        // The press may have ended between posting and running; in that case no recording starts.
        if (!mPressed) return;
        mRecording = true;
        mRecordStart = android.os.SystemClock.uptimeMillis();
        if (mCaptureListener != null) mCaptureListener.recordStart();
        mRecordAnimator = ValueAnimator.ofFloat(0, 1);
        mRecordAnimator.setDuration(mDuration);
        mRecordAnimator.setInterpolator(new LinearInterpolator());
        mRecordAnimator.addUpdateListener(animation -> {
            mProgress = (Float) animation.getAnimatedValue();
            invalidate();
            if (mProgress >= 1 && mRecording) {
                // Clearing mPressed makes the finger's later release return early instead of
                // finishing again or taking a photo.
                mPressed = false;
                finishRecord();
            }
        });
        mRecordAnimator.start();
    }

    private void finishRecord() {
        // Elapsed time is capped at mDuration. With 10000 ms, a release after 1200 ms gives
        // recordShort(1200) and a release after 3000 ms gives recordEnd(3000).
        long time = Math.min(mDuration, android.os.SystemClock.uptimeMillis() - mRecordStart);
        mRecording = false;
        if (mRecordAnimator != null) {
            // Listeners are removed before cancel so no further progress update reaches this view
            // once the recording is over.
            mRecordAnimator.removeAllUpdateListeners();
            mRecordAnimator.cancel();
            mRecordAnimator = null;
        }
        mProgress = 0;
        invalidate();
        if (mCaptureListener == null) return;
        if (time < MIN_RECORD) {
            mCaptureListener.recordShort(time);
        } else {
            mCaptureListener.recordEnd(time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending start and the animator so neither calls back after the view leaves the
        // window.
        removeCallbacks(mStartRecord);
        if (mRecordAnimator != null) {
            mRecordAnimator.removeAllUpdateListeners();
            mRecordAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
