/*
 * Draws a filled disc, a grey ring around it and an orange arc on that ring whose sweep follows
 * the stored percent. setPercent redraws the view, and onMeasure asks for an 80dp square unless
 * the parent's spec says otherwise.
 */
package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round button with a ring around it; the ring fills clockwise from the top with the percent set.
 */
public class CirclePercentView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final float mRingWidth;
    private int mPercent;

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingWidth = 4 * getResources().getDisplayMetrics().density;
    }

    /**
     * Values are clamped to 0..100.
     */
    public void setPercent(int percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The stroke is centred on its path, so pulling the radius in by half the ring width keeps
        // the ring inside the view. At 160px wide and density 2, the ring is 8px, the radius is
        // 76, the ring spans 72 to 80 and the disc radius is 68.
        float radius = Math.min(cx, cy) - mRingWidth / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF2E76EC);
        canvas.drawCircle(cx, cy, radius - mRingWidth, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(0xFFE0E0E0);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(0xFFFF6607);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at -90 degrees, the top of the ring; 25 percent sweeps 90 degrees
        // clockwise.
        canvas.drawArc(mArcRect, -90, 360f * mPercent / 100, false, mPaint);
    }
}
