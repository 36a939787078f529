package com.zt.baseapp.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen metrics.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Width of the screen in px.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the system navigation bar in px, 0 when the device has none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !res.getBoolean(showId)) return 0;
        int heightId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return heightId > 0 ? res.getDimensionPixelSize(heightId) : 0;
    }
}
