package com.bramevan.housekeeper.utils;

import android.app.Activity;

import com.bramevan.housekeeper.R;

/**
 * Page transitions; call right after startActivity or finish.
 */
public class ActivityAnimation {

    public static void AnimNone(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }

    /**
     * The new page slides in from the right, the old one out to the left.
     */
    public static void AnimIn(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Back: the page slides out to the right, revealing the previous one from the left.
     */
    public static void AnimOut(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void AnimFromBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    public static void AnimToBottom(Activity activity) {
        activity.overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * The new page grows in from the centre (opening an image full screen).
     */
    public static void AnimLarger(Activity activity) {
        activity.overridePendingTransition(R.anim.scale_larger, 0);
    }

    public static void AnimSmaller(Activity activity) {
        activity.overridePendingTransition(0, R.anim.scale_smaller);
    }
}
