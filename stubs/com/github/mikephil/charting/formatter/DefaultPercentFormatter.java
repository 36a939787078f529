/*
 * Stand-in for the chart library's percent formatter, not the original: a whole-number share,
 * e.g. 75%.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class DefaultPercentFormatter implements IValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("##0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return mFormat.format(value) + "%";
    }
}
