package com.zt.baseapp.utils;

import android.content.Context;

/**
 * Size unit conversions.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    /**
     * px to sp, rounded to the nearest whole sp.
     */
    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
