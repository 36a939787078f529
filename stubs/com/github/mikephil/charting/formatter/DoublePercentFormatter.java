/*
 * Stand-in for the chart library's percent formatter, not the original: a share with two
 * decimals, e.g. 62.50%.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class DoublePercentFormatter implements IValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("##0.00");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return mFormat.format(value) + "%";
    }
}
