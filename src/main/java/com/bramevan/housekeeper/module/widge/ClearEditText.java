/*
 * Reserves a strip on the right through extra padding, draws the clear icon there in onDraw and
 * treats touches inside that strip as presses on it. The constructor installs its own focus
 * listener, which redraws the field and forwards to the two optional callbacks. Calling
 * setOnFocusChangeListener on this view replaces that listener, so callers use
 * setOnCustomFocusChangeListener instead.
 */
package com.bramevan.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a round clear button at its right end, shown while it has focus and text; a tap on
 * it empties the field. Focus changes go to an optional listener, and losing focus also calls the
 * OnFocusChange callback, which is where callers commit the typed value.
 */
public class ClearEditText extends AppCompatEditText {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mIconRadius;
    private final int mIconArea;
    private OnFocusChangeListener mCustomFocusListener;
    private OnFocusChange mOnFocusChange;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mIconRadius = 8 * density;
        // The strip is the icon's diameter plus an 8dp margin: at density 2, a 16px radius gives a
        // 48px strip. It is added to the right padding so the text stops before the icon.
        mIconArea = (int) (2 * mIconRadius + 8 * density);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + mIconArea, getPaddingBottom());
        mPaint.setStrokeWidth(1.5f * density);
        super.setOnFocusChangeListener((v, hasFocus) -> {
            // The redraw is needed because focus decides whether the icon shows.
            invalidate();
            if (mCustomFocusListener != null) mCustomFocusListener.onFocusChange(v, hasFocus);
            if (!hasFocus && mOnFocusChange != null) mOnFocusChange.onLostFocus();
        });
    }

    public void setOnCustomFocusChangeListener(OnFocusChangeListener listener) {
        mCustomFocusListener = listener;
    }

    public void setOnFocusChange(OnFocusChange onFocusChange) {
        mOnFocusChange = onFocusChange;
    }

    private boolean isClearShown() {
        return hasFocus() && isEnabled() && length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isClearShown()) return;
        // Adding the scroll offset keeps the icon fixed at the right edge while long single-line
        // text scrolls.
        float cx = getScrollX() + getWidth() - mIconArea / 2f;
        float cy = getScrollY() + getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFC4C4C4);
        canvas.drawCircle(cx, cy, mIconRadius, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        float d = mIconRadius * 0.4f;
        canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
        canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearShown() && event.getX() >= getWidth() - mIconArea) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            // Every action inside the strip is consumed, so the down event never reaches the text
            // handling and the up event still arrives here.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnFocusChange {
        void onLostFocus();
    }
}
