// Stand-in for MPAndroidChart, not the original library: when enabled, the chart draws a colour
// sample and the label of each labelled data set along its bottom edge.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
