// Stand-in for MPAndroidChart, not the original library: the entry a tap selected.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int mDataSetIndex;
    private final int mEntryIndex;

    public Highlight(int dataSetIndex, int entryIndex) {
        mDataSetIndex = dataSetIndex;
        mEntryIndex = entryIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getEntryIndex() {
        return mEntryIndex;
    }

    public boolean equalTo(Highlight h) {
        return h != null && h.mDataSetIndex == mDataSetIndex && h.mEntryIndex == mEntryIndex;
    }
}
