/*
 * Stand-in for MPAndroidChart, not the original library: draws each data set as a line through its
 * entries in the data set's colour, with each entry's value text above its point.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawEntries(Canvas canvas) {
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            float[] last = null;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float[] p = toPixel(e.getX(), e.getY());
                mPaint.setColor(set.getColor(0));
                if (last != null) canvas.drawLine(last[0], last[1], p[0], p[1], mPaint);
                canvas.drawCircle(p[0], p[1], mPaint.getStrokeWidth() * 1.5f, mPaint);
                drawValue(canvas, set, e, e.getY(), i, p[0], p[1] - mPaint.getTextSize() / 2);
                last = p;
            }
        }
    }
}
