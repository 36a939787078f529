/*
 * Stand-in for MPAndroidChart, not the original library: a part of a chart; switching it on or off
 * does nothing.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
