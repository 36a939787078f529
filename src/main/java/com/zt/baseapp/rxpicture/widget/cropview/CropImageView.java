/*
 * Draws a picture with FIT_CENTER and lays a crop frame over it, then maps that frame back to
 * bitmap pixels. resetFrame recomputes where the picture lies on screen (mImageRect) and centres a
 * new frame whenever the bitmap, the mode or the layout changes. Touch handling picks a corner or
 * the inside on ACTION_DOWN, then moves or resizes the frame on each move, clamped to mImageRect.
 * getCroppedBitmap scales the frame by the bitmap's width over mImageRect's width.
 */
package com.zt.baseapp.rxpicture.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted into the view with a crop frame over it. The frame is dragged by its
 * inside and resized by its corners, always within the picture; getCroppedBitmap returns the
 * framed part of the bitmap at the bitmap's own resolution.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        /** Any rectangle. */
        FREE,
        /** Width and height stay equal. */
        SQUARE
    }

    /**
     * Which part of the frame the current gesture drags; set on ACTION_DOWN and cleared when the
     * gesture ends.
     */
    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_MOVE = 1;
    private static final int HANDLE_LEFT_TOP = 2;
    private static final int HANDLE_RIGHT_TOP = 3;
    private static final int HANDLE_LEFT_BOTTOM = 4;
    private static final int HANDLE_RIGHT_BOTTOM = 5;

    private final Paint mOverlayPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Where the whole picture is drawn, in view coordinates. */
    private final RectF mImageRect = new RectF();
    /**
     * Crop frame in view coordinates. It stays empty until there is a bitmap and the view has a
     * size; while it is empty nothing is drawn over the picture and touches go to ImageView.
     */
    private final RectF mFrameRect = new RectF();
    private final float mHandleRadius;
    private final float mMinFrameSize;
    private CropMode mCropMode = CropMode.FREE;
    private Bitmap mBitmap;
    private int mHandle = HANDLE_NONE;
    /**
     * Position of the previous event; each move applies only the delta since then.
     */
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // A touch within 24dp of a corner on both axes grabs it; the corner dots are drawn at a
        // third of this.
        mHandleRadius = 24 * density;
        // Resizing keeps each side at least 48dp unless the picture offers less room on that side.
        mMinFrameSize = 48 * density;
        mOverlayPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * density);
        // FIT_CENTER keeps the aspect ratio and centres the picture, which resetFrame's mapping
        // and getCroppedBitmap's single scale rely on.
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCropMode(CropMode cropMode) {
        mCropMode = cropMode;
        resetFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The image matrix is only known once the view has its size.
        if (changed) {
            resetFrame();
        }
    }

    /**
     * Centres a frame of 80% of the picture (the largest square in it for SQUARE).
     */
    private void resetFrame() {
        Drawable drawable = getDrawable();
        // Before layout getWidth() is 0 and the image matrix is not set yet; onLayout calls this
        // again once the view has its size.
        if (mBitmap == null || drawable == null || getWidth() == 0) {
            mFrameRect.setEmpty();
            return;
        }
        mImageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the intrinsic size to where it is drawn: a 2000x1000 bitmap in a 1000x1000 view
        // without padding is scaled by 0.5 to 0,250 to 1000,750.
        getImageMatrix().mapRect(mImageRect);
        // The image matrix works inside the padding, so padding is added to reach view
        // coordinates.
        mImageRect.offset(getPaddingLeft(), getPaddingTop());
        float width = mImageRect.width() * 0.8f;
        float height = mImageRect.height() * 0.8f;
        // In the example the frame is 800x400; SQUARE cuts it to 400x400, spanning 300 to 700 on
        // both axes.
        if (mCropMode == CropMode.SQUARE) {
            width = height = Math.min(width, height);
        }
        mFrameRect.set(mImageRect.centerX() - width / 2, mImageRect.centerY() - height / 2,
                mImageRect.centerX() + width / 2, mImageRect.centerY() + height / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrameRect.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Four bands darken everything outside the frame: full-width strips above and below, then
        // side strips only between frame top and bottom, so no area is drawn twice.
        canvas.drawRect(0, 0, w, mFrameRect.top, mOverlayPaint);
        canvas.drawRect(0, mFrameRect.bottom, w, h, mOverlayPaint);
        canvas.drawRect(0, mFrameRect.top, mFrameRect.left, mFrameRect.bottom, mOverlayPaint);
        canvas.drawRect(mFrameRect.right, mFrameRect.top, w, mFrameRect.bottom, mOverlayPaint);
        mFramePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(mFrameRect, mFramePaint);
        mFramePaint.setStyle(Paint.Style.FILL);
        float r = mHandleRadius / 3;
        canvas.drawCircle(mFrameRect.left, mFrameRect.top, r, mFramePaint);
        canvas.drawCircle(mFrameRect.right, mFrameRect.top, r, mFramePaint);
        canvas.drawCircle(mFrameRect.left, mFrameRect.bottom, r, mFramePaint);
        canvas.drawCircle(mFrameRect.right, mFrameRect.bottom, r, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFrameRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandle = findHandle(x, y);
                if (mHandle == HANDLE_NONE) {
                    // Declining ACTION_DOWN means the rest of this gesture is not delivered here,
                    // so touches outside the frame reach other views.
                    return false;
                }
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHandle == HANDLE_MOVE) {
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mHandle != HANDLE_NONE) {
                    resizeFrame(x - mLastX, y - mLastY);
                }
                invalidate();
                break;
            // Up, cancel and any extra-pointer action end the drag; later moves then change
            // nothing.
            default:
                mHandle = HANDLE_NONE;
                break;
        }
        // Recorded for every event, including ACTION_DOWN, so the first move's delta starts at the
        // touch-down point.
        mLastX = x;
        mLastY = y;
        return true;
    }

    private int findHandle(float x, float y) {
        // Corners are tested before the inside, so a touch near a corner resizes even though it
        // also lies inside the frame.
        if (near(x, y, mFrameRect.left, mFrameRect.top)) return HANDLE_LEFT_TOP;
        if (near(x, y, mFrameRect.right, mFrameRect.top)) return HANDLE_RIGHT_TOP;
        if (near(x, y, mFrameRect.left, mFrameRect.bottom)) return HANDLE_LEFT_BOTTOM;
        if (near(x, y, mFrameRect.right, mFrameRect.bottom)) return HANDLE_RIGHT_BOTTOM;
        return mFrameRect.contains(x, y) ? HANDLE_MOVE : HANDLE_NONE;
    }

    private boolean near(float x, float y, float cornerX, float cornerY) {
        return Math.abs(x - cornerX) <= mHandleRadius && Math.abs(y - cornerY) <= mHandleRadius;
    }

    private void moveFrame(float dx, float dy) {
        // The limits are the gaps to the picture's edges (left gap at most 0, right gap at least
        // 0), so the frame can slide until it touches an edge.
        dx = clamp(dx, mImageRect.left - mFrameRect.left, mImageRect.right - mFrameRect.right);
        dy = clamp(dy, mImageRect.top - mFrameRect.top, mImageRect.bottom - mFrameRect.bottom);
        mFrameRect.offset(dx, dy);
    }

    /**
     * Moves the dragged corner while the opposite corner stays put.
     */
    private void resizeFrame(float dx, float dy) {
        boolean right = mHandle == HANDLE_RIGHT_TOP || mHandle == HANDLE_RIGHT_BOTTOM;
        boolean bottom = mHandle == HANDLE_LEFT_BOTTOM || mHandle == HANDLE_RIGHT_BOTTOM;
        // The corner opposite the dragged one is the anchor, and width and height are measured
        // from it.
        float anchorX = right ? mFrameRect.left : mFrameRect.right;
        float anchorY = bottom ? mFrameRect.top : mFrameRect.bottom;
        float maxWidth = right ? mImageRect.right - anchorX : anchorX - mImageRect.left;
        float maxHeight = bottom ? mImageRect.bottom - anchorY : anchorY - mImageRect.top;
        // Capping the minimum by the available room keeps the minimum no greater than the maximum,
        // so clamp stays well defined near the picture's edges.
        float minSize = Math.min(mMinFrameSize, Math.min(maxWidth, maxHeight));
        // Dragging a left or top corner towards positive x or y shrinks the frame, hence the
        // negated delta.
        float width = clamp(mFrameRect.width() + (right ? dx : -dx), minSize, maxWidth);
        float height = clamp(mFrameRect.height() + (bottom ? dy : -dy), minSize, maxHeight);
        if (mCropMode == CropMode.SQUARE) {
            // The larger side wins, capped by the smaller room: width 300, height 250, maxWidth
            // 500, maxHeight 280 gives a 280x280 square.
            width = height = Math.min(Math.max(width, height), Math.min(maxWidth, maxHeight));
        }
        mFrameRect.left = right ? anchorX : anchorX - width;
        mFrameRect.right = right ? anchorX + width : anchorX;
        mFrameRect.top = bottom ? anchorY : anchorY - height;
        mFrameRect.bottom = bottom ? anchorY + height : anchorY;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The part of the bitmap inside the frame, or null while there is no bitmap or the view has
     * not been laid out.
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null || mFrameRect.isEmpty()) {
            return null;
        }
        // FIT_CENTER scales both axes alike, so one factor serves both. In the example the scale
        // is 2000/1000 = 2, and the frame at 300..700 gives x 600, y (300-250)*2 = 100, and an
        // 800x800 crop.
        float scale = mBitmap.getWidth() / mImageRect.width();
        int x = Math.max(0, Math.round((mFrameRect.left - mImageRect.left) * scale));
        int y = Math.max(0, Math.round((mFrameRect.top - mImageRect.top) * scale));
        // The upper bound keeps rounding from reaching past the bitmap's edge, and the lower bound
        // of 1 avoids a zero-sized createBitmap.
        int width = Math.max(1, Math.min(mBitmap.getWidth() - x, Math.round(mFrameRect.width() * scale)));
        int height = Math.max(1, Math.min(mBitmap.getHeight() - y, Math.round(mFrameRect.height() * scale)));
        return Bitmap.createBitmap(mBitmap, x, y, width, height);
    }
}
