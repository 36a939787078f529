/*
 * startFocus turns the touched window point into view coordinates, shows a white square there and
 * queues a hide. onFocusSuccess turns the square green and queues the hide again with a shorter
 * wait. All the code shares the one mHide runnable, which clears the mFocusing flag that onDraw
 * checks. Each time a hide is queued, the pending one is removed first, so only one hide is ever
 * waiting.
 */
package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Camera focus frame: a white square drawn around the touched point (window coordinates) while
 * focusing, turned green on success, and hidden a moment later.
 */
public class FocusImageView extends AppCompatImageView {
    private static final long HIDE_DELAY = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHalfSize;
    private final int[] mLocation = new int[2];
    /**
     * Shared by both queuing calls and by onDetachedFromWindow, so removeCallbacks can cancel
     * whichever hide is pending.
     */
    private final Runnable mHide = () -> {
        mFocusing = false;
        invalidate();
    };
    private float mX;
    private float mY;
    private boolean mFocusing;

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHalfSize = 35 * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.5f * density);
    }

    public void startFocus(Point point) {
        // The point is in window coordinates, so the view's own window offset is subtracted: a
        // touch at (300, 500) on a view placed at (0, 100) centres the square at (300, 400).
        getLocationInWindow(mLocation);
        mX = point.x - mLocation[0];
        mY = point.y - mLocation[1];
        mPaint.setColor(0xFFFFFFFF);
        mFocusing = true;
        removeCallbacks(mHide);
        // Hidden after a longer wait if the camera never reports the focus result.
        postDelayed(mHide, 3 * HIDE_DELAY);
        invalidate();
    }

    public void onFocusSuccess() {
        mPaint.setColor(0xFF5DA665);
        invalidate();
        // Replaces the three-second fallback hide with the one-second one.
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending hide so that it does not run after the view has left the window.
        removeCallbacks(mHide);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFocusing) {
            canvas.drawRect(mX - mHalfSize, mY - mHalfSize, mX + mHalfSize, mY + mHalfSize, mPaint);
        }
    }
}
