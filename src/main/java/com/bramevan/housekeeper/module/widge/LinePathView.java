/*
 * Touch events build a single Path in view coordinates, which onDraw strokes over the white
 * background. Every stroke is appended to that same Path until clear resets it. save draws the
 * Path again onto a new bitmap the size of the view, without capturing the view itself, and then
 * encodes that bitmap to the file.
 */
package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: the finger draws black strokes on white. save writes the pad as a JPEG with a
 * line of text, such as the signing time, at its bottom right.
 */
public class LinePathView extends View {
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The previous touch sample, used as the control point of the next quadratic segment.
     */
    private float mLastX;
    private float mLastY;

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * density);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mTextPaint.setColor(0xFF676767);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooths the stroke through the midpoints of successive touch samples.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke exactly at the lift point, which the midpoint curves stop short
                // of.
                mPath.lineTo(x, y);
                break;
            default:
                // Other actions, such as extra pointers, are consumed without touching the path or
                // the last point.
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    public void clear() {
        mPath.reset();
        invalidate();
    }

    public void save(String path, String text) throws IOException {
        // Math.max keeps a view that is not yet laid out from passing a zero size, which
        // createBitmap rejects. RGB_565 has no alpha, which fits the opaque white pad.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        if (text != null) {
            float margin = 10 * getResources().getDisplayMetrics().density;
            // With right alignment, x is where the text ends, so the line ends margin pixels from
            // the right edge with its baseline margin pixels above the bottom.
            canvas.drawText(text, bitmap.getWidth() - margin, bitmap.getHeight() - margin, mTextPaint);
        }
        File file = new File(path);
        // Creates any missing parent folders, and turns a failed mkdirs into an IOException before
        // any file is opened.
        if (file.getParentFile() != null && !file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            throw new IOException("cannot create " + file.getParent());
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot encode " + path);
            }
        } finally {
            // Runs whether encoding succeeded or threw, so the bitmap's pixels are freed on every
            // way out.
            bitmap.recycle();
        }
    }
}
