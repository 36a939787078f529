/*
 * The pull-to-refresh frame calls the PtrUIHandler methods. onUIPositionChange stores the pull
 * percent and, while not refreshing, derives the arc's rotation from it, and onDraw draws the arc
 * from these fields. setRefreshing is the only switch for the spin: it sets the flag, cancels any
 * queued mSpin and starts a new one only when refreshing, so at most one spin chain runs. While
 * refreshing, the arc stays at 270 degrees and only mRotation changes.
 */
package com.bramevan.housekeeper.module.widge.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a ring that closes as the list is pulled down and spins while
 * refreshing. Used both as the header view and as its UI handler.
 */
public class ChatHeader extends View implements PtrUIHandler {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;
    private float mPercent;
    private float mRotation;
    private boolean mRefreshing;
    private final Runnable mSpin = new Runnable() {
        @Override
        public void run() {
            // Advances 12 degrees each animation frame and posts itself again only while
            // mRefreshing holds, so clearing the flag ends the chain.
            mRotation = (mRotation + 12) % 360;
            invalidate();
            if (mRefreshing) postOnAnimation(this);
        }
    };

    public ChatHeader(Context context) {
        this(context, null);
    }

    public ChatHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 10 * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xFF969696);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mRect.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        // The pull percent sets the arc's length up to 300 degrees: half pulled gives 150, and
        // pulling past full stays at 300.
        float sweep = mRefreshing ? 270 : 300 * Math.min(1f, mPercent);
        canvas.drawArc(mRect, mRotation - 90, sweep, false, mPaint);
    }

    private void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        removeCallbacks(mSpin);
        if (refreshing) postOnAnimation(mSpin);
        invalidate();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setRefreshing(false);
        mPercent = 0;
        mRotation = 0;
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setRefreshing(false);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setRefreshing(true);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setRefreshing(false);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        mPercent = ptrIndicator.getCurrentPercent();
        if (!mRefreshing) {
            // At a percent of 0.25 the arc starts 90 degrees further round, and the modulo wraps a
            // full pull back to 0.
            mRotation = 360 * mPercent % 360;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSpin);
        super.onDetachedFromWindow();
    }
}
