package com.zt.baseapp.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for amounts. Amounts are rounded half up to two decimals and written with a
 * '.' and no grouping, so the text always parses back with Float/Double.parseFloat.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Two decimals, e.g. 12 gives "12.00" and 3.456 gives "3.46".
     */
    public static String priceFormat(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Same as priceFormat(double) for numeric text; null or empty text counts as 0.
     */
    public static String priceFormat(String value) {
        return TextUtils.isEmpty(value) ? priceFormat(0d)
                : new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Numeric text rounded to two decimals as a double.
     */
    public static double priceFormatToDouble(String value) {
        return Double.parseDouble(priceFormat(value));
    }

    /**
     * Numeric text without trailing zeros, e.g. "12.50" gives "12.5" and "3.00" gives "3"; null or
     * empty text gives "0".
     */
    public static String convert(String value) {
        if (TextUtils.isEmpty(value)) return "0";
        BigDecimal number = new BigDecimal(value.trim());
        return number.signum() == 0 ? "0" : number.stripTrailingZeros().toPlainString();
    }

    public static float toFloat(double value) {
        return BigDecimal.valueOf(value).floatValue();
    }

    /**
     * The value rounded half up to scale decimals.
     */
    public static double keepPrecision(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
