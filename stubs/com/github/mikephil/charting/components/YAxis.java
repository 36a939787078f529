/*
 * Stand-in for MPAndroidChart, not the original library: a value axis (left or right).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setAxisMinimum(float min) {
    }
}
