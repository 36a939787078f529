/*
 * Holds the application Context in a static field for code that has no Context at hand. init must
 * run first: before it, getContext returns null and getString fails.
 */
package com.zt.baseapp.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The application Context, set once at app start with init(app).
 */
public class AppContext {
    /**
     * versionName of the installed package, read in init.
     */
    public static String VERSION_NAME;

    private static Context sContext;

    private AppContext() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
        // This registration is what lets ActivityPageManager track activities.
        application.registerActivityLifecycleCallbacks(ActivityPageManager.getInstance());
        try {
            VERSION_NAME = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty when the app's own package info cannot be found.
            VERSION_NAME = "";
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }
}
