/*
 * Stand-in for the Router library, not the original library: opens the activity whose @Route
 * value matches a path. There is no annotation processor: on first use the activities declared in
 * the app's manifest are read and those carrying @Route are registered, so a routed activity only
 * has to be declared in the manifest like any other.
 */
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.chenenyu.router.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public class Router {

    private static final String TAG = "Router";
    private static Map<String, Class<?>> sRoutes;

    private final String mPath;

    private Router(String path) {
        mPath = path;
    }

    public static Router build(String path) {
        return new Router(path);
    }

    /** Starts the activity routed at the path; an unknown path is logged and ignored. */
    public void go(Context context) {
        Class<?> target = routes(context).get(mPath);
        if (target == null) {
            Log.w(TAG, "no activity with @Route(\"" + mPath + "\") in the manifest");
            return;
        }
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static synchronized Map<String, Class<?>> routes(Context context) {
        if (sRoutes != null) return sRoutes;
        Map<String, Class<?>> routes = new HashMap<>();
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                try {
                    Class<?> type = Class.forName(info.name, false, context.getClassLoader());
                    Route route = type.getAnnotation(Route.class);
                    if (route != null) routes.put(route.value(), type);
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "manifest activity not found: " + info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "cannot read the manifest activities", e);
        }
        sRoutes = routes;
        return routes;
    }
}
