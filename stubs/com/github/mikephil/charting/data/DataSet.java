/*
 * Stand-in for MPAndroidChart, not the original library: the entries, colours and value texts of
 * one series. The label and the looks of the value texts are not kept.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Keeps the given entry list, its colours, the value switch and the value formatter.
 * setHighlightEnabled ignores its argument, unlike MPAndroidChart, where it decides whether taps
 * may highlight this set's entries.
 */
public abstract class DataSet<E extends Entry> implements IDataSet<E> {

    private List<E> mValues;
    private int[] mColors = {Color.rgb(140, 234, 255)};
    private boolean mDrawValues = true;
    private IValueFormatter mValueFormatter = new DefaultValueFormatter(1);

    public DataSet(List<E> values, String label) {
        mValues = values;
    }

    /** Replaces the entries. */
    public void setValues(List<E> values) {
        mValues = values;
    }

    public void setColor(int color) {
        mColors = new int[]{color};
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public E getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }
}
