/*
 * Stand-in for MPAndroidChart, not the original library: the slices of a pie. The gap between
 * slices and the shift of a tapped slice do nothing.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}
