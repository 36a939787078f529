/*
 * Shows toasts through one shared Toast field. show cancels whatever toast the field holds, then
 * makes and shows the new one; cancelToast cancels the field and clears it. Both go through
 * runOnMain, which runs the work at once when called on the main thread and otherwise posts it to
 * the main looper, so the field is only read and written there.
 */
package com.zt.baseapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one showing. Calls from other threads are
 * posted to the main thread.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtil() {
    }

    public static void showToast(CharSequence text) {
        show(AppContext.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(AppContext.getString(resId));
    }

    public static void showLongToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void cancelToast() {
        runOnMain(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }

    /**
     * The application context is taken on the caller's thread, before posting, so the toast is
     * built from it and not from the context passed in.
     */
    private static void show(Context context, CharSequence text, int duration) {
        Context appContext = context.getApplicationContext();
        runOnMain(() -> {
            if (sToast != null) sToast.cancel();
            sToast = Toast.makeText(appContext, text, duration);
            sToast.show();
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
