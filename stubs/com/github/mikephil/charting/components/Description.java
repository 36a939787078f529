// Stand-in for MPAndroidChart, not the original library: the chart description; callers only
// switch it on or off, and it carries no text in this stand-in.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
