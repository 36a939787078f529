// Stand-in for MPAndroidChart, not the original library: a value axis (left or right).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean mCustomMinimum;
    private float mAxisMinimum;

    /** Fixes the lowest value of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mCustomMinimum = true;
        mAxisMinimum = min;
    }

    public boolean isAxisMinimumCustom() {
        return mCustomMinimum;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }
}
