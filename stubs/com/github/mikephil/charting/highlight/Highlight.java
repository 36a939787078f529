/*
 * Stand-in for MPAndroidChart, not the original library: the entry a tap would select; this
 * stand-in selects none.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
