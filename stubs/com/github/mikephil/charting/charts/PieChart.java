/*
 * Stand-in for MPAndroidChart, not the original library: draws the slices clockwise from the top in
 * the data set's colours, each with its value text (as a percentage of the total when percent
 * values are on). Hole, entry labels, rotation and the other looks are not part of it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are passed to the formatter as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) total += Math.abs(set.getEntryForIndex(j).getY());
        float radius = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (total == 0f) return;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 270f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            float sweep = Math.abs(e.getY()) / total * 360f;
            mPaint.setColor(set.getColor(j));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            double mid = Math.toRadians(angle + sweep / 2);
            drawValue(canvas, set, e, mUsePercentValues ? Math.abs(e.getY()) / total * 100f : e.getY(), 0,
                    cx + (float) Math.cos(mid) * radius * 0.6f, cy + (float) Math.sin(mid) * radius * 0.6f);
            angle += sweep;
        }
    }
}
