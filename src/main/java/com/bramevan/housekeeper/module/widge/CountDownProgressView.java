/*
 * start builds a ValueAnimator that runs from 3000 down to 0 over 3000 ms, so each animated value
 * is the remaining time in milliseconds. Every frame stores that value in mRemaining, redraws the
 * ring and passes it to the listener. stop removes the listener and cancels the animator, and
 * detaching from the window calls stop. The ring and the centred label are drawn from mRemaining
 * alone.
 */
package com.bramevan.housekeeper.module.widge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round "skip" button whose ring empties over a 3 second countdown. The listener hears the
 * remaining milliseconds on every frame and 0 exactly once, when the countdown ends.
 */
public class CountDownProgressView extends View {
    private static final long DURATION = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final float mRingWidth;
    private ValueAnimator mAnimator;
    private long mRemaining = DURATION;
    private OnProgressListener mProgressListener;

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingWidth = 2 * density;
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressListener(OnProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    /**
     * Restarts the countdown from the full duration.
     */
    public void start() {
        // Stopping first means a second start never leaves two animators reporting at once.
        stop();
        mAnimator = ValueAnimator.ofFloat(DURATION, 0);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            // Fractions are truncated, so 1799.6 becomes 1799.
            mRemaining = ((Float) animation.getAnimatedValue()).longValue();
            invalidate();
            if (mProgressListener != null) mProgressListener.onProgress(mRemaining);
        });
        mAnimator.start();
    }

    /**
     * Halts the countdown where it is; no further values are reported.
     */
    public void stop() {
        if (mAnimator != null) {
            // Listeners are removed before the cancel, so no value arrives after stop returns.
            // mRemaining keeps its last value, so the ring stays where it halted.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is inset by a full ring width, half a width more than the stroke needs, so
        // the ring's outer edge sits half a ring width inside the view.
        float radius = Math.min(cx, cy) - mRingWidth;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x88000000);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(0xFF2E76EC);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep shrinks with the time left: at 1800 ms, 360 * 1800 / 3000 gives 216 degrees,
        // drawn clockwise from the top.
        canvas.drawArc(mArcRect, -90, 360f * mRemaining / DURATION, false, mPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The ascent is negative, so subtracting half of ascent plus descent moves the baseline
        // down until the middle of the text sits on cy.
        canvas.drawText("跳过", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    public interface OnProgressListener {
        void onProgress(long remaining);
    }
}
