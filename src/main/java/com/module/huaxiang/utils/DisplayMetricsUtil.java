package com.module.huaxiang.utils;

import android.content.Context;

public class DisplayMetricsUtil {

    /**
     * Rounds to the nearest pixel, e.g. 50 dp at density 3 gives 150 px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
