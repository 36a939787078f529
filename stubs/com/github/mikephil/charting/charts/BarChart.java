/*
 * Stand-in for MPAndroidChart, not the original library: draws each entry as a bar of the bar
 * width in its data set's colour, with its value text past the bar's end.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    @Override
    protected void drawEntries(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float[] a = toPixel(e.getX() - half, 0f), b = toPixel(e.getX() + half, e.getY());
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]), mPaint);
                float[] end = toPixel(e.getX(), e.getY());
                float textSize = mPaint.getTextSize();
                drawValue(canvas, set, e, e.getY(), i, mHorizontal ? end[0] + textSize * 2 : end[0],
                        mHorizontal ? end[1] + textSize / 3 : end[1] - textSize / 3);
            }
        }
    }
}
