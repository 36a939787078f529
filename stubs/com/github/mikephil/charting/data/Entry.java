/*
 * Stand-in for MPAndroidChart, not the original library: one chart value at position x.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float mX;
    private final float mY;
    private final Object mData;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    /** The object the caller attached to the entry, or null. */
    public Object getData() {
        return mData;
    }
}
