/*
 * Singleton lifecycle listener. onActivityCreated appends and onActivityDestroyed removes, so
 * mActivities holds live activities oldest first. The started and stopped callbacks keep a count
 * that stays above zero while any activity is started. Only activities created after registration
 * are seen.
 */
package com.zt.baseapp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in creation order and counts the started ones. Registered on
 * the Application by AppContext.init.
 */
public class ActivityPageManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityPageManager INSTANCE = new ActivityPageManager();

    private final List<Activity> mActivities = new ArrayList<>();
    private int mStartedCount;

    private ActivityPageManager() {
    }

    public static ActivityPageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes every live activity of the given class.
     */
    public void finishActivity(Class<? extends Activity> cls) {
        // Iterates a copy, so a change to mActivities while the loop runs cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Exact class match; subclasses of cls are left running.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * The most recently created activity that is still alive, or null.
     */
    Activity currentActivity() {
        // The newest is last because onActivityCreated appends.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    boolean hasActivity(Class<?> cls) {
        for (Activity activity : mActivities) {
            if (activity.getClass() == cls) return true;
        }
        return false;
    }

    boolean isForeground() {
        return mStartedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When switching from A to B, B starts before A stops, so the count briefly reaches 2 and
        // does not drop to 0 in between.
        mStartedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
