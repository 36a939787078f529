/*
 * Stand-in for the chart library's money formatter, not the original: two decimals, with 万 from
 * 100,000 and 亿 from 100,000,000 (the units BusinessFragment uses for the same amounts).
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class MoneyFormatter implements IValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("########0.00");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        // An entry carrying the amount as text keeps the digits a float would lose.
        double amount = value;
        if (entry != null && entry.getData() instanceof String) {
            try {
                amount = Double.parseDouble((String) entry.getData());
            } catch (NumberFormatException ignored) {
                amount = value;
            }
        }
        if (Math.abs(amount) >= 1.0e8) {
            return mFormat.format(amount / 1.0e8) + "亿";
        } else if (Math.abs(amount) >= 1.0e5) {
            return mFormat.format(amount / 1.0e4) + "万";
        }
        return mFormat.format(amount);
    }
}
