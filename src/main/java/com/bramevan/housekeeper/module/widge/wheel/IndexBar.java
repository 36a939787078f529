/*
 * Draws the letters given to setNavigators in equal rows centred in the bar and maps a touch's y
 * position to a row. Drawing and touch handling share itemHeight and blockTop, so the letter
 * reported is the letter drawn under the finger. mChosen holds the highlighted row during a touch
 * and is -1 otherwise.
 */
package com.bramevan.housekeeper.module.widge.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical strip of index letters beside a list. Touching or sliding over it reports the letter
 * under the finger: start once, then every change of letter, then end when the finger lifts.
 */
public class IndexBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height limit of 20 dp; rows shrink below it when the bar is too short for all the
     * letters.
     */
    private final float mMaxItemHeight;
    private final List<String> mNavigators = new ArrayList<>();
    private OnTouchingLetterChangeListener mListener;
    private int mChosen = -1;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxItemHeight = 20 * getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNavigators(List<String> navigators) {
        mNavigators.clear();
        mNavigators.addAll(navigators);
        // The old highlight may point past the new list, so it is cleared.
        mChosen = -1;
        requestLayout();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        // A 400 px bar with 26 letters gives rows of about 15.4 px when 20 dp is larger; with no
        // letters the limit is returned, which avoids dividing by zero.
        return mNavigators.isEmpty() ? mMaxItemHeight : Math.min(mMaxItemHeight, (float) getHeight() / mNavigators.size());
    }

    /**
     * The letters are stacked in the middle of the bar.
     */
    private float blockTop() {
        // Half the unused height; a 600 px bar with 10 rows of 40 px leaves 100 px above the
        // letters.
        return (getHeight() - itemHeight() * mNavigators.size()) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        // Asks for just enough height to give every letter a full-height row.
        int height = (int) (mMaxItemHeight * mNavigators.size());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float top = blockTop();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mNavigators.size(); i++) {
            mPaint.setColor(i == mChosen ? 0xFF2E76EC : 0xFF676767);
            // Ascent is negative, so this puts the text's vertical middle at the middle of row i.
            float baseline = top + itemHeight * i + (itemHeight - fm.ascent - fm.descent) / 2;
            canvas.drawText(mNavigators.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mNavigators.isEmpty()) return false;
        // With blockTop 100 and rows of 40, y 190 gives row 2; touches above or below the letters
        // are clamped to the first or last row.
        int index = (int) ((event.getY() - blockTop()) / itemHeight());
        index = Math.max(0, Math.min(mNavigators.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while the finger slides
                // along the bar.
                getParent().requestDisallowInterceptTouchEvent(true);
                mChosen = index;
                if (mListener != null) {
                    mListener.onTouchingStart(mNavigators.get(index));
                    mListener.onTouchingLetterChanged(mNavigators.get(index));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (index != mChosen) {
                    mChosen = index;
                    if (mListener != null) mListener.onTouchingLetterChanged(mNavigators.get(index));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Uses the last highlighted row, or the row under the finger if none was set.
                String letter = mNavigators.get(mChosen < 0 ? index : mChosen);
                mChosen = -1;
                if (mListener != null) mListener.onTouchingEnd(letter);
                break;
            default:
                // Other actions change nothing, so no redraw is needed.
                return true;
        }
        invalidate();
        return true;
    }

    public interface OnTouchingLetterChangeListener {
        void onTouchingStart(String letter);

        void onTouchingLetterChanged(String letter);

        void onTouchingEnd(String letter);
    }
}
