/*
 * Turns drags and flings into a scroll offset, mOffset, and keeps mSelected as the item the wheel
 * last came to rest on. Drag moves change the offset directly. On release, either a Scroller fling
 * starts, with its end moved onto an item, or settle runs. computeScroll copies the Scroller's
 * position into mOffset on each frame. When the Scroller finishes, settle glides to the nearest
 * item if needed and, once exactly on one, selects it and calls the listener only if the item
 * changed. setSelectedItemPosition stops any scrolling and jumps straight to an item.
 */
package com.bramevan.housekeeper.module.widge.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items (each item's toString) with the chosen one in the middle band.
 * Dragging and flinging scroll it; it always comes to rest on an item, and the listener hears of
 * the item it settled on. Selections made in code do not call the listener.
 */
public class WheelPicker extends View {
    /**
     * Number of rows the wheel asks for in height; onDraw still fills whatever height it is given.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mItemHeight;
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private List<?> mData = new ArrayList<>();
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Index of the settled item, kept within the list, and 0 for an empty list.
     */
    private int mSelected;
    // Scroll distance in pixels: item i is centred when mOffset is i * mItemHeight.
    private int mOffset;
    private float mLastY;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (40 * density);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFE0E0E0);
        mLinePaint.setStrokeWidth(density);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Keeps the current position, moved back to the last item if the new list is shorter.
     */
    public void setData(List<?> data) {
        mData = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(mSelected);
    }

    public List<?> getData() {
        return mData;
    }

    public int getCurrentItemPosition() {
        return mSelected;
    }

    public void setSelectedItemPosition(int position) {
        // Stopping the Scroller first keeps a running fling from overriding the jump and later
        // reporting a different item through settle.
        mScroller.forceFinished(true);
        // With an empty list the upper bound is -1, and max turns it into 0.
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = mSelected * mItemHeight;
        invalidate();
    }

    /**
     * Selects the first item equal to data; does nothing if there is none.
     */
    public void setSelectedItemData(Object data) {
        int position = mData.indexOf(data);
        if (position >= 0) setSelectedItemPosition(position);
    }

    private int maxOffset() {
        // Offset of the last item; 0 for an empty list.
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (80 * getResources().getDisplayMetrics().density);
        for (Object item : mData) {
            // Width is at least 80 dp, or the widest item's text plus padding if that is more.
            width = Math.max(width, (int) mPaint.measureText(String.valueOf(item)) + getPaddingLeft() + getPaddingRight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float bandTop = centerY - mItemHeight / 2f, bandBottom = centerY + mItemHeight / 2f;
        canvas.drawLine(0, bandTop, getWidth(), bandTop, mLinePaint);
        canvas.drawLine(0, bandBottom, getWidth(), bandBottom, mLinePaint);
        // The item nearest the middle band gets the highlight colour; with 120 px items, an offset
        // of 530 rounds to item 4.
        int center = Math.round((float) mOffset / mItemHeight);
        // How many items fit on each side of the middle, plus one so that partly visible items at
        // the edges are drawn, e.g. 600 / 120 / 2 + 1 = 3.
        int reach = getHeight() / mItemHeight / 2 + 1;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = Math.max(0, center - reach); i <= Math.min(mData.size() - 1, center + reach); i++) {
            // Item i sits i rows below the start of the list, shifted up by the scroll.
            float y = centerY + i * mItemHeight - mOffset;
            float distance = Math.abs(y - centerY) / mItemHeight;
            mPaint.setColor(i == center ? 0xFF333333 : 0xFF969696);
            // Opacity drops by 30% per row from the centre, with a floor of 20%: one row away
            // gives 178, and three rows away gives 51.
            mPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance * 0.3f)));
            canvas.drawText(String.valueOf(mData.get(i)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) return false;
        // One tracker lives for each gesture; it is recycled and cleared on up or cancel.
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Touching stops a fling in progress so the wheel follows the finger.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down lowers the offset and shows earlier items; the result
                // stays between 0 and maxOffset.
                mOffset = Math.max(0, Math.min(maxOffset(), mOffset - (int) (event.getY() - mLastY)));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The velocity is negated because an upward finger, with negative y velocity,
                    // must raise the offset.
                    mScroller.fling(0, mOffset, 0, -velocity, 0, 0, 0, maxOffset());
                    // Ends the fling exactly on an item.
                    int end = Math.round((float) mScroller.getFinalY() / mItemHeight) * mItemHeight;
                    // With 120 px items, a natural end of 530 becomes 480, and the result is kept
                    // within the list.
                    mScroller.setFinalY(Math.max(0, Math.min(maxOffset(), end)));
                    postInvalidateOnAnimation();
                } else {
                    // Too slow for a fling, so the wheel glides straight to the nearest item.
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns when no scroll is running, which keeps settle from being called on every redraw.
        if (mScroller.isFinished()) return;
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            postInvalidateOnAnimation();
        }
        // When the scroll has just ended, settle either corrects the position or commits the
        // selection.
        if (mScroller.isFinished()) settle();
    }

    /**
     * Glides to the nearest item, or, once resting on one, makes it the selection.
     */
    private void settle() {
        // With 120 px items, an offset of 170 rounds to item 1, so a 200 ms scroll of -50 px
        // follows; its end calls settle again, which then selects item 1.
        int position = Math.max(0, Math.min(mData.size() - 1, Math.round((float) mOffset / mItemHeight)));
        int target = position * mItemHeight;
        if (mOffset != target) {
            mScroller.startScroll(0, mOffset, 0, target - mOffset, 200);
            postInvalidateOnAnimation();
            return;
        }
        invalidate();
        // The listener is called only for a new item, so landing back on the current one reports
        // nothing.
        if (position != mSelected) {
            mSelected = position;
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(this, mData.get(position), position);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
