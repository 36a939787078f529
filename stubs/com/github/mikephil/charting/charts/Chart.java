// Stand-in for MPAndroidChart, not the original library: a plain View that draws its data in
// onDraw. Shared part: data, no-data text, extra offsets, legend, tap highlight with an optional
// MarkerView, and the grow-in animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTap = true;
    private float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private MarkerView mMarker;
    protected Highlight mHighlight;
    /** Share of the entries (x) and of their size (y) drawn while animating; 1 when idle. */
    protected float mPhaseX = 1f, mPhaseY = 1f;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Redraws after the data changed; a highlight on the old data is dropped. */
    public void notifyDataSetChanged() {
        mHighlight = null;
        invalidate();
    }

    /** Text shown while the chart has no entries; empty shows nothing. */
    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /** Extra space (dp) around the drawing. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
        invalidate();
    }

    public void setExtraRightOffset(float offset) {
        mExtraRight = offset;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Shown at the tapped entry. */
    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    /** Grows the entries in along x and y over the given milliseconds. */
    public void animateXY(int durationX, int durationY) {
        animatePhase(durationX, true);
        animatePhase(durationY, false);
    }

    private void animatePhase(int duration, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            if (x) mPhaseX = (float) a.getAnimatedValue();
            else mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected Entry entryOf(Highlight h) {
        return mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForIndex(h.getEntryIndex());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(247, 189, 51));
                mPaint.setTextSize(dp(12));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(mExtraLeft), getPaddingTop() + dp(mExtraTop),
                getWidth() - getPaddingRight() - dp(mExtraRight), getHeight() - getPaddingBottom() - dp(mExtraBottom));
        if (mLegend.isEnabled()) area.bottom -= drawLegend(canvas, area);
        drawChart(canvas, area);
        if (mMarker != null && mHighlight != null) {
            float[] pos = getMarkerPosition(mHighlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    /** Draws a colour sample and the label of each labelled data set; returns the height used. */
    private float drawLegend(Canvas canvas, RectF area) {
        float size = dp(8), x = area.left, y = area.bottom;
        boolean any = false;
        mPaint.setTextSize(dp(10));
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (TextUtils.isEmpty(set.getLabel())) continue;
            any = true;
            mPaint.setColor(set.getColor(0));
            if (set instanceof ILineDataSet) {
                ILineDataSet line = (ILineDataSet) set;
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(line.getFormLineWidth()));
                mPaint.setPathEffect(line.getFormLineDashEffect());
                canvas.drawLine(x, y - size / 2, x + dp(line.getFormSize()), y - size / 2, mPaint);
                mPaint.setPathEffect(null);
                x += dp(line.getFormSize());
            } else {
                canvas.drawRect(x, y - size, x + size, y, mPaint);
                x += size;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(set.getLabel(), x + dp(4), y, mPaint);
            x += dp(12) + mPaint.measureText(set.getLabel());
        }
        return any ? dp(16) : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getEntryCount() == 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mHighlightPerTap) {
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                // A second tap on the same entry, or a tap on a set without highlighting, clears it.
                if (h != null && (h.equalTo(mHighlight) || !mData.getDataSetByIndex(h.getDataSetIndex()).isHighlightEnabled())) {
                    h = null;
                }
                mHighlight = h;
                if (h != null && mMarker != null) mMarker.refreshContent(entryOf(h), h);
                invalidate();
            }
            performClick();
        }
        return true;
    }

    /** Draws axes and data inside area (padding, extra offsets and legend already taken off). */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** The entry under a tap, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Pixel point the marker of a highlighted entry is placed at. */
    protected abstract float[] getMarkerPosition(Highlight h);
}
