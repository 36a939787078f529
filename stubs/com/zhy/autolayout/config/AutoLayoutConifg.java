/*
 * Stand-in for AutoLayout's AutoLayoutConifg (the library's spelling), not the original library:
 * holds the design size, read from the application's manifest meta-data "design_width" and
 * "design_height" (integers, design pixels), and the screen size it is scaled to. The app calls
 * AutoLayoutConifg.getInstance().init(context) once, from its Application.
 */
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zhy.autolayout.utils.ScreenUtils;

/**
 * Singleton that must get init(context) before any getter, which otherwise throws; init fills the
 * design size from manifest meta-data and the screen size from ScreenUtils.
 */
public final class AutoLayoutConifg {

    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private int designWidth;
    private int designHeight;
    private int screenWidth;
    private int screenHeight;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (metaData == null || metaData.getInt(KEY_DESIGN_WIDTH) <= 0 || metaData.getInt(KEY_DESIGN_HEIGHT) <= 0) {
            throw new IllegalStateException("The manifest's <application> needs meta-data "
                    + KEY_DESIGN_WIDTH + " and " + KEY_DESIGN_HEIGHT);
        }
        designWidth = metaData.getInt(KEY_DESIGN_WIDTH);
        designHeight = metaData.getInt(KEY_DESIGN_HEIGHT);
        // Always the area left to apps: unlike the public library, which offers useDeviceSize() to
        // count the whole display, this stub has no such switch.
        int[] screenSize = ScreenUtils.getScreenSize(context, false);
        screenWidth = screenSize[0];
        screenHeight = screenSize[1];
    }

    private void checkInit() {
        if (designWidth <= 0) {
            throw new IllegalStateException("AutoLayoutConifg.getInstance().init(context) has not been called");
        }
    }

    public int getDesignWidth() {
        checkInit();
        return designWidth;
    }

    public int getDesignHeight() {
        checkInit();
        return designHeight;
    }

    public int getScreenWidth() {
        checkInit();
        return screenWidth;
    }

    public int getScreenHeight() {
        checkInit();
        return screenHeight;
    }
}
