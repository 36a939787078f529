// Stand-in for MPAndroidChart, not the original library: base of the bar and line charts. It maps
// entry x/y into the content area (x runs up the view for horizontal charts), and draws grid
// lines, axis lines and axis labels from the XAxis/YAxis settings. The whole data range is always
// in view: this stand-in neither zooms nor scrolls, so the zoom settings are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoom = true;
    /** True when x runs bottom to top and y left to right. */
    protected boolean mHorizontal;
    protected final RectF mContent = new RectF();
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    /** The whole x range is always shown, so moving to a position only redraws. */
    public void moveViewToX(float xValue) {
        invalidate();
    }

    /** Space in x units kept before the first and after the last entry. */
    protected float getXSpace() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    /** Pixel position of a chart value. */
    protected float[] toPixel(float x, float y) {
        float fx = (x - mXMin) / (mXMax - mXMin);
        float fy = (y - mYMin) / (mYMax - mYMin);
        if (mHorizontal) {
            return new float[]{mContent.left + fy * mContent.width(), mContent.bottom - fx * mContent.height()};
        }
        return new float[]{mContent.left + fx * mContent.width(), mContent.bottom - fy * mContent.height()};
    }

    /** Pixel rectangle between two chart value corners. */
    protected RectF toPixelRect(float x1, float y1, float x2, float y2) {
        float[] a = toPixel(x1, y1);
        float[] b = toPixel(x2, y2);
        return new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    /** Axis used for the value range: the left one unless only the right one is on. */
    private YAxis valueAxis() {
        return mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
    }

    private static List<Float> labelPositions(AxisBase axis, float from, float to) {
        List<Float> out = new ArrayList<>();
        int count = axis.getLabelCount();
        float step = count > 1 ? (to - from) / (count - 1) : 0f;
        if (!axis.isForceLabelsEnabled() && axis.getGranularity() > 0) {
            step = Math.max(axis.getGranularity(), (float) Math.ceil(step / axis.getGranularity()) * axis.getGranularity());
        }
        if (step <= 0) {
            out.add(from);
            return out;
        }
        for (float v = from; v <= to + step * 0.001f; v += step) out.add(v);
        return out;
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    /** Room an axis' labels take across the axis: text height along a horizontal edge, widest label along a vertical one. */
    private float labelRoom(AxisBase axis, List<Float> values, boolean alongHorizontalEdge) {
        if (!showsLabels(axis)) return 0f;
        mPaint.setTextSize(dp(axis.getTextSize()));
        if (alongHorizontalEdge) return mPaint.getTextSize() + dp(4);
        float widest = 0f;
        for (float v : values) widest = Math.max(widest, mPaint.measureText(axis.getFormattedLabel(v)));
        return widest + dp(4);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        YAxis valueAxis = valueAxis();
        mXMin = mData.getXMin() - getXSpace();
        mXMax = mData.getXMax() + getXSpace();
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        mYMin = valueAxis.isAxisMinimumCustom() ? valueAxis.getAxisMinimum() : Math.min(0f, mData.getYMin());
        mYMax = Math.max(mData.getYMax(), mYMin);
        if (mYMax <= mYMin) mYMax = mYMin + 1f;
        List<Float> xs = labelPositions(mXAxis, mData.getXMin(), mData.getXMax());
        List<Float> ysLeft = labelPositions(mAxisLeft, mYMin, mYMax);
        List<Float> ysRight = labelPositions(mAxisRight, mYMin, mYMax);

        mContent.set(area);
        boolean xFirstSide = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xRoom = labelRoom(mXAxis, xs, !mHorizontal);
        float leftRoom = labelRoom(mAxisLeft, ysLeft, mHorizontal);
        float rightRoom = labelRoom(mAxisRight, ysRight, mHorizontal);
        if (mHorizontal) {
            if (xFirstSide) mContent.left += xRoom;
            else mContent.right -= xRoom;
            mContent.top += leftRoom;
            mContent.bottom -= rightRoom;
        } else {
            if (xFirstSide) mContent.bottom -= xRoom;
            else mContent.top += xRoom;
            mContent.left += leftRoom;
            mContent.right -= rightRoom;
            // Room for value texts over the highest entries.
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                if (set.isDrawValuesEnabled()) mContent.top = Math.max(mContent.top, area.top + dp(set.getValueTextSize()) + dp(4));
            }
        }
        if (mContent.width() <= 0 || mContent.height() <= 0) return;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.LTGRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float v : xs) drawValueLine(canvas, v, true);
        }
        if (valueAxis.isEnabled() && valueAxis.isDrawGridLinesEnabled()) {
            for (float v : valueAxis == mAxisLeft ? ysLeft : ysRight) drawValueLine(canvas, v, false);
        }
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) drawEdge(canvas, mHorizontal ? (xFirstSide ? 0 : 2) : (xFirstSide ? 1 : 3));
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) drawEdge(canvas, mHorizontal ? 3 : 0);
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) drawEdge(canvas, mHorizontal ? 1 : 2);

        mPaint.setStyle(Paint.Style.FILL);
        if (showsLabels(mXAxis)) drawXLabels(canvas, xs, xFirstSide);
        if (showsLabels(mAxisLeft)) drawYLabels(canvas, mAxisLeft, ysLeft, true);
        if (showsLabels(mAxisRight)) drawYLabels(canvas, mAxisRight, ysRight, false);
        drawData(canvas);
    }

    /** Line across the content at an x position (isX) or a y value. */
    private void drawValueLine(Canvas canvas, float v, boolean isX) {
        float[] p = isX ? toPixel(v, mYMin) : toPixel(mXMin, v);
        if (isX ^ mHorizontal) canvas.drawLine(p[0], mContent.top, p[0], mContent.bottom, mPaint);
        else canvas.drawLine(mContent.left, p[1], mContent.right, p[1], mPaint);
    }

    /** Content edge 0 left, 1 bottom, 2 right, 3 top. */
    private void drawEdge(Canvas canvas, int edge) {
        RectF c = mContent;
        if (edge == 0) canvas.drawLine(c.left, c.top, c.left, c.bottom, mPaint);
        else if (edge == 1) canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mPaint);
        else if (edge == 2) canvas.drawLine(c.right, c.top, c.right, c.bottom, mPaint);
        else canvas.drawLine(c.left, c.top, c.right, c.top, mPaint);
    }

    private void drawXLabels(Canvas canvas, List<Float> xs, boolean firstSide) {
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        float textHeight = mPaint.getTextSize();
        for (float v : xs) {
            String label = mXAxis.getFormattedLabel(v);
            float[] p = toPixel(v, mYMin);
            float width = mPaint.measureText(label);
            if (mHorizontal) {
                float y = p[1] + textHeight / 3;
                if (mXAxis.isAvoidFirstLastClippingEnabled()) y = Math.max(textHeight, Math.min(y, getHeight()));
                mPaint.setTextAlign(firstSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(label, firstSide ? mContent.left - dp(2) : mContent.right + dp(2), y, mPaint);
            } else {
                float x = p[0];
                if (mXAxis.isAvoidFirstLastClippingEnabled()) x = Math.max(width / 2, Math.min(x, getWidth() - width / 2));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, x, firstSide ? mContent.bottom + dp(2) + textHeight : mContent.top - dp(4), mPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, List<Float> ys, boolean left) {
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(dp(axis.getTextSize()));
        for (float v : ys) {
            String label = axis.getFormattedLabel(v);
            float[] p = toPixel(mXMin, v);
            if (mHorizontal) {
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, p[0], left ? mContent.top - dp(4) : mContent.bottom + dp(2) + mPaint.getTextSize(), mPaint);
            } else {
                mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(label, left ? mContent.left - dp(2) : mContent.right + dp(2), p[1] + mPaint.getTextSize() / 3, mPaint);
            }
        }
    }

    /** The entry whose x is nearest to the tapped position. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mContent.width() <= 0 || mContent.height() <= 0) return null;
        float f = mHorizontal ? (mContent.bottom - y) / mContent.height() : (x - mContent.left) / mContent.width();
        float xValue = mXMin + f * (mXMax - mXMin);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                float distance = Math.abs(set.getEntryForIndex(j).getX() - xValue);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(i, j);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        Entry e = entryOf(h);
        return toPixel(e.getX(), e.getY());
    }

    protected boolean isHighlighted(int dataSetIndex, int entryIndex) {
        return mHighlight != null && mHighlight.getDataSetIndex() == dataSetIndex && mHighlight.getEntryIndex() == entryIndex;
    }
}
