package com.zt.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Information about the app itself.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * Package information of the app, or null if the package cannot be read.
     */
    public static AppInfo getAppInfo(Context context) {
        try {
            return new AppInfo(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when the activity is the app's most recently opened live activity.
     */
    public static boolean isTopActivity(Activity activity) {
        return activity != null && ActivityPageManager.getInstance().currentActivity() == activity;
    }

    public static class AppInfo {
        private final String versionName;

        public AppInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
