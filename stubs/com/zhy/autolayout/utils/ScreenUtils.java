/*
 * Stand-in for AutoLayout's ScreenUtils, not the original library: the display size in pixels.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * {width, height} in pixels. useDeviceSize counts the whole physical display, system bars
     * included; otherwise only the area left to apps.
     */
    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (useDeviceSize) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
