package com.bramevan.housekeeper.module.widge.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws freehand strokes over a picture. The picture is fitted into the view and can be zoomed
 * and moved by the caller (setScale, setTrans); strokes are kept in picture coordinates, so they
 * stay on the picture. The hand pen draws red lines, the eraser paints the unmarked picture back.
 * Strokes can be undone and redone; save hands a copy of the picture with the strokes to the
 * listener.
 */
public class GraffitiView extends View {
    public static final int ERROR_NO_PICTURE = -1;

    public enum Pen {
        HAND, ERASER
    }

    private final Bitmap mBitmap;
    private final Bitmap mEraserBitmap;
    private final boolean mDrawOutside;
    private final GraffitiListener mListener;
    private final List<Stroke> mStrokes = new ArrayList<>();
    private final List<Stroke> mUndone = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mLastSaved;
    private Stroke mCurrent;
    private Pen mPen = Pen.HAND;
    private float mPaintSize = 3;
    // Fit-centre placement of the picture at scale 1, then the caller's zoom and move.
    private float mPrivateScale = 1;
    private float mCentreX;
    private float mCentreY;
    private float mScale = 1;
    private float mTransX;
    private float mTransY;
    private float mLastX;
    private float mLastY;
    private boolean mReady;

    /**
     * @param eraserImagePath picture the eraser reveals; null reveals the unmarked bitmap
     * @param drawOutside     whether strokes stay visible beyond the picture's edges on screen
     */
    public GraffitiView(Context context, Bitmap bitmap, String eraserImagePath, boolean drawOutside, GraffitiListener listener) {
        super(context);
        mBitmap = bitmap;
        Bitmap eraser = eraserImagePath == null ? null : BitmapFactory.decodeFile(eraserImagePath);
        mEraserBitmap = eraser != null ? eraser : bitmap;
        mDrawOutside = drawOutside;
        mListener = listener;
        initPaint();
    }

    private void initPaint() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap == null || mBitmap.isRecycled()) {
            if (mListener != null) mListener.onError(ERROR_NO_PICTURE, "no picture to draw on");
            return;
        }
        mPrivateScale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
        mCentreX = (w - mBitmap.getWidth() * mPrivateScale) / 2;
        mCentreY = (h - mBitmap.getHeight() * mPrivateScale) / 2;
        invalidate();
        if (!mReady) {
            mReady = true;
            if (mListener != null) mListener.onReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) return;
        canvas.save();
        canvas.translate(mCentreX + mTransX, mCentreY + mTransY);
        canvas.scale(mPrivateScale * mScale, mPrivateScale * mScale);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        if (!mDrawOutside) canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        drawStrokes(canvas);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : mStrokes) drawStroke(canvas, stroke);
        if (mCurrent != null) drawStroke(canvas, mCurrent);
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        mPaint.setStrokeWidth(stroke.width);
        if (stroke.pen == Pen.ERASER) {
            mPaint.setShader(new BitmapShader(mEraserBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            mPaint.setShader(null);
            mPaint.setColor(Color.RED);
        }
        canvas.drawPath(stroke.path, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mBitmap.isRecycled()) return false;
        if (event.getPointerCount() > 1) {
            // A second finger means a gesture, not a stroke.
            mCurrent = null;
            invalidate();
            return true;
        }
        float x = toX(event.getX()), y = toY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new Stroke(mPen, mPaintSize * getResources().getDisplayMetrics().density / (mPrivateScale * mScale));
                mCurrent.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent == null) return true;
                mCurrent.path.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrent == null) return true;
                mCurrent.path.lineTo(x, y);
                mStrokes.add(mCurrent);
                mUndone.clear();
                mCurrent = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                mCurrent = null;
                break;
            default:
                return true;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    public void setPen(Pen pen) {
        mPen = pen;
    }

    /**
     * Stroke width in dp as seen on screen when the stroke starts.
     */
    public void setPaintSize(float paintSize) {
        mPaintSize = paintSize;
    }

    public void undo() {
        if (mStrokes.isEmpty()) return;
        mUndone.add(mStrokes.remove(mStrokes.size() - 1));
        invalidate();
    }

    /**
     * Redoes the last undone stroke.
     */
    public void redo() {
        if (mUndone.isEmpty()) return;
        mStrokes.add(mUndone.remove(mUndone.size() - 1));
        invalidate();
    }

    /**
     * Passes a new full-size picture with the strokes to onSaved, together with the one the
     * previous save produced (null the first time), which the view lets go of.
     */
    public void save() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            if (mListener != null) mListener.onError(ERROR_NO_PICTURE, "no picture to save");
            return;
        }
        Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        for (Stroke stroke : mStrokes) drawStroke(canvas, stroke);
        Bitmap old = mLastSaved;
        mLastSaved = result;
        if (mListener != null) mListener.onSaved(result, old);
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public void setTrans(float transX, float transY) {
        mTransX = transX;
        mTransY = transY;
        invalidate();
    }

    /**
     * Picture x under the view x touchX.
     */
    public float toX(float touchX) {
        return (touchX - mCentreX - mTransX) / (mPrivateScale * mScale);
    }

    public float toY(float touchY) {
        return (touchY - mCentreY - mTransY) / (mPrivateScale * mScale);
    }

    /**
     * The x translation that puts picture x graffitiX under view x touchX at the current scale.
     */
    public float toTransX(float touchX, float graffitiX) {
        return touchX - graffitiX * mPrivateScale * mScale - mCentreX;
    }

    public float toTransY(float touchY, float graffitiY) {
        return touchY - graffitiY * mPrivateScale * mScale - mCentreY;
    }

    private static class Stroke {
        final Path path = new Path();
        final Pen pen;
        final float width;

        Stroke(Pen pen, float width) {
            this.pen = pen;
            this.width = width;
        }
    }
}
