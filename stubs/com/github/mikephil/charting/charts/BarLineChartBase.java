/*
 * Stand-in for MPAndroidChart, not the original library: base of the bar and line charts. It maps
 * the entries' x and y into the view (x runs up the view for horizontal charts, y from 0 or the
 * lowest value up to the highest) and writes the x axis' label under (beside) each entry. The axis
 * settings other than the label formatter, zoom and moving the view do nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    /** True when x runs bottom to top and y left to right. */
    protected boolean mHorizontal;
    private float mXMin, mXMax, mYMin, mYMax, mLabelRoom;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return new YAxis();
    }

    public YAxis getAxisRight() {
        return new YAxis();
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void moveViewToX(float xValue) {
    }

    /** Pixel position of a chart value. */
    protected float[] toPixel(float x, float y) {
        float fx = (x - mXMin) / (mXMax - mXMin), fy = (y - mYMin) / (mYMax - mYMin);
        return mHorizontal ? new float[]{mLabelRoom + fy * (getWidth() - mLabelRoom), getHeight() * (1 - fx)}
                : new float[]{fx * getWidth(), (getHeight() - mLabelRoom) * (1 - fy)};
    }

    @Override
    protected void drawData(Canvas canvas) {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = mYMax = 0f;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                mXMin = Math.min(mXMin, e.getX() - 0.5f);
                mXMax = Math.max(mXMax, e.getX() + 0.5f);
                mYMin = Math.min(mYMin, e.getY());
                mYMax = Math.max(mYMax, e.getY());
            }
        }
        // Room above (beside) the highest value for its text.
        mYMax += mYMax > mYMin ? (mYMax - mYMin) * 0.2f : 1f;
        mLabelRoom = mHorizontal ? getWidth() / 4f : mPaint.getTextSize() * 1.5f;
        mPaint.setColor(Color.GRAY);
        IDataSet<? extends Entry> first = mData.getDataSetByIndex(0);
        for (int i = 0; i < first.getEntryCount(); i++) {
            float x = first.getEntryForIndex(i).getX();
            float[] p = toPixel(x, mYMin);
            String label = mXAxis.getFormattedLabel(x);
            if (mHorizontal) canvas.drawText(label, mLabelRoom / 2, p[1] + mPaint.getTextSize() / 3, mPaint);
            else canvas.drawText(label, p[0], getHeight() - mLabelRoom / 4, mPaint);
        }
        drawEntries(canvas);
    }

    protected abstract void drawEntries(Canvas canvas);
}
