/*
 * Stand-in for MPAndroidChart, not the original library: the chart legend, never drawn.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
