package com.bramevan.housekeeper.module.ui.identify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Overlay of the licence scan screens: a card-shaped frame in the middle of the screen with the
 * area around it dimmed. Edges the engine reports as found are drawn highlighted.
 */
public class CertificateFinderView extends View {
    /**
     * Edge flags for setLineRect.
     */
    private static final int LINE_LEFT = 1;
    private static final int LINE_TOP = 2;
    private static final int LINE_RIGHT = 4;
    private static final int LINE_BOTTOM = 8;

    /**
     * Width to height of an ID-1 card (85.6 x 54 mm).
     */
    private static final float CARD_RATIO = 85.6f / 54f;

    private final int mWidth;
    private final int mHeight;
    private final Rect mFinder;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLines;

    public CertificateFinderView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        int frameWidth = (int) (width * 0.85f);
        int frameHeight = (int) (frameWidth / CARD_RATIO);
        if (frameHeight > height * 0.8f) {
            frameHeight = (int) (height * 0.8f);
            frameWidth = (int) (frameHeight * CARD_RATIO);
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        mFinder = new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    /**
     * The frame in screen pixels.
     */
    public Rect getFinder() {
        return mFinder;
    }

    /**
     * Which edges of the card were found, as LINE_* flags; 0 for none.
     */
    public void setLineRect(int lines) {
        mLines = lines;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, mWidth, mFinder.top, mPaint);
        canvas.drawRect(0, mFinder.bottom, mWidth, mHeight, mPaint);
        canvas.drawRect(0, mFinder.top, mFinder.left, mFinder.bottom, mPaint);
        canvas.drawRect(mFinder.right, mFinder.top, mWidth, mFinder.bottom, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
        drawEdge(canvas, LINE_LEFT, mFinder.left, mFinder.top, mFinder.left, mFinder.bottom);
        drawEdge(canvas, LINE_TOP, mFinder.left, mFinder.top, mFinder.right, mFinder.top);
        drawEdge(canvas, LINE_RIGHT, mFinder.right, mFinder.top, mFinder.right, mFinder.bottom);
        drawEdge(canvas, LINE_BOTTOM, mFinder.left, mFinder.bottom, mFinder.right, mFinder.bottom);
    }

    private void drawEdge(Canvas canvas, int flag, float startX, float startY, float stopX, float stopY) {
        mPaint.setColor((mLines & flag) != 0 ? Color.GREEN : Color.WHITE);
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }
}
