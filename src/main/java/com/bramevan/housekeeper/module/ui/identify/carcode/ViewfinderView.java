/*
 * Draws a fixed overlay whose size is set once in the constructor from the given screen width and
 * height: a frame 80% of the width wide, as tall as the plate ratio gives, and centred both ways.
 * onMeasure reports that size whatever the parent's specs are. onDraw paints four dim bands around
 * the frame, then a hint line below it, then the frame outline on top.
 */
package com.bramevan.housekeeper.module.ui.identify.carcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Overlay of the plate scan screen: a plate-shaped frame in the middle of the screen with the area
 * around it dimmed and a hint below it.
 */
public class ViewfinderView extends View {
    /**
     * Width to height of a Chinese number plate (440 x 140 mm).
     */
    private static final float PLATE_RATIO = 440f / 140f;

    private final int mWidth;
    private final int mHeight;
    private final Rect mFrame;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        int frameWidth = (int) (width * 0.8f);
        // Example: width 1080 gives frameWidth 864 and frameHeight (int)(864 / 3.1428...) = 274;
        // unlike the licence frame, this height is not capped by the screen height.
        int frameHeight = (int) (frameWidth / PLATE_RATIO);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        mFrame = new Rect(left, top, left + frameWidth, top + frameHeight);
        // Text size tracks the screen width, so 1080 px gives 45 px, and centre alignment makes
        // the x passed to drawText the middle of the text.
        mPaint.setTextSize(width / 24f);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        // The four bands tile the screen minus the frame: full-width strips above and below, then
        // left and right pieces that span only the frame's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, mWidth, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.bottom, mWidth, mHeight, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, mWidth, mFrame.bottom, mPaint);

        mPaint.setColor(Color.WHITE);
        // The baseline sits two text sizes below the frame's bottom edge.
        canvas.drawText("请将车牌置于框内", mWidth / 2f, mFrame.bottom + mPaint.getTextSize() * 2, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.GREEN);
        canvas.drawRect(mFrame, mPaint);
    }
}
