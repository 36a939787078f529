/*
 * Stand-in for MPAndroidChart, not the original library: a BarChart whose x runs from the bottom
 * up and whose bars grow to the right.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontal = true;
    }
}
