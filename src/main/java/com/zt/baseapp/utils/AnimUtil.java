package com.zt.baseapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Slide-in/slide-out of bottom panels, and the 45° turn of the button that opens them.
 */
public class AnimUtil {
    private static final long DURATION = 200;

    private AnimUtil() {
    }

    /**
     * Replaces the container's content with child and slides the container in. rotateView, if
     * given, is turned by 45° while the panel is open.
     */
    public static void addView(ViewGroup container, View child, View rotateView) {
        container.removeAllViews();
        container.addView(child);
        displayView(true, container);
        if (rotateView != null) {
            rotateView.startAnimation(getRotateAnimation());
        }
    }

    /**
     * Slides the container out if it is shown and turns rotateView back.
     */
    public static void removeView(ViewGroup container, View rotateView) {
        if (rotateView != null) {
            rotateView.clearAnimation();
        }
        if (container.getVisibility() == View.VISIBLE) {
            displayView(false, container);
        }
    }

    /**
     * Shows the view sliding up from its bottom edge, or hides it (GONE) sliding down.
     */
    public static void displayView(boolean show, View view) {
        TranslateAnimation animation = show
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns a view 45° about its centre and keeps it there until clearAnimation.
     */
    public static Animation getRotateAnimation() {
        RotateAnimation animation = new RotateAnimation(0, 45,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
