// Stand-in for MPAndroidChart, not the original library: a data set drawn as a line with circles.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {

    /** Sizes are in dp. */
    float getLineWidth();

    /** Null for a solid line. */
    DashPathEffect getDashPathEffect();

    DashPathEffect getDashPathEffectHighlight();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    float getFormSize();

    float getFormLineWidth();

    DashPathEffect getFormLineDashEffect();
}
