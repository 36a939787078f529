/*
 * Stand-in for MPAndroidChart, not the original library: a plain View that keeps the data the app
 * hands it and draws it in onDraw, each entry's value text (through the data set's formatter) with
 * it. Animation, description, legend, offsets, touch highlights and markers are not part of it:
 * their calls do nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setExtraRightOffset(float offset) {
    }

    public Description getDescription() {
        return new Description();
    }

    public Legend getLegend() {
        return new Legend();
    }

    public void setMarker(MarkerView marker) {
    }

    public void animateXY(int durationX, int durationY) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData != null && mData.getEntryCount() > 0 && getWidth() > 0 && getHeight() > 0) {
            mPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            drawData(canvas);
        }
    }

    protected abstract void drawData(Canvas canvas);

    /** The entry's value text centred at (x, y), when its data set draws values. */
    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float value, int dataSetIndex, float x, float y) {
        if (set.isDrawValuesEnabled()) {
            mPaint.setColor(Color.BLACK);
            canvas.drawText(set.getValueFormatter().getFormattedValue(value, e, dataSetIndex), x, y, mPaint);
        }
    }
}
