package com.zt.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities with optional extras, request code or flags. A Context that is not an
 * Activity starts them in a new task.
 */
public class LaunchUtil {

    private LaunchUtil() {
    }

    public static void launchActivity(Context context, Class<?> cls) {
        launchActivity(context, cls, null);
    }

    public static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(buildIntent(context, cls, bundle));
    }

    /**
     * From an Activity the target is started for a result with requestCode; from any other
     * Context it is started normally and no result comes back.
     */
    public static void launchActivity(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = buildIntent(context, cls, bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void launchActivityWithFlag(Context context, Class<?> cls, int flags, Bundle bundle) {
        Intent intent = buildIntent(context, cls, bundle);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
