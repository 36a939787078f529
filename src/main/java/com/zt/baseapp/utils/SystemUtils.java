package com.zt.baseapp.utils;

import android.app.Activity;
import android.content.Context;

/**
 * State of the app's activities, as tracked by ActivityPageManager.
 */
public class SystemUtils {

    private SystemUtils() {
    }

    /**
     * True when an activity of the class is alive in this app, so the app is already running
     * behind e.g. a notification tap.
     */
    public static boolean isExitMainActivity(Context context, Class<? extends Activity> cls) {
        return ActivityPageManager.getInstance().hasActivity(cls);
    }

    /**
     * True when the app's top activity is of the class.
     */
    public static boolean isThisActivity(Context context, Class<? extends Activity> cls) {
        Activity top = ActivityPageManager.getInstance().currentActivity();
        return top != null && top.getClass() == cls;
    }

    /**
     * True when none of the app's activities is started, i.e. the app is not visible.
     */
    public static boolean isBackground(Context context) {
        return !ActivityPageManager.getInstance().isForeground();
    }
}
