/*
 * Stand-in for MPAndroidChart, not the original library: the chart description, never drawn.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
