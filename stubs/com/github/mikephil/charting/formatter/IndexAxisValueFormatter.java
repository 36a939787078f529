/*
 * Stand-in for MPAndroidChart, not the original library: axis position i is labelled values[i].
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public class IndexAxisValueFormatter implements IAxisValueFormatter {

    private final String[] mValues;

    public IndexAxisValueFormatter(String[] values) {
        mValues = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        // Positions with no label get an empty one.
        return index >= 0 && index < mValues.length ? mValues[index] : "";
    }
}
