/*
 * Stand-in for MPAndroidChart, not the original library: turns a drawn value into its label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {

    /** value is the entry's y, or its percentage when the pie chart shows percent values. */
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
