/*
 * Stand-in for AutoLayout's AutoUtils, not the original library: converts design pixels to screen
 * pixels (widths by the width ratio, heights and text sizes by the height ratio) and applies that
 * to views built or inflated outside an Auto layout. Each view is scaled at most once.
 */
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class AutoUtils {

    private static final Set<View> SIZED = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Set<View> SCALED = Collections.newSetFromMap(new WeakHashMap<>());

    private AutoUtils() {
    }

    public static int getPercentWidthSize(int designSize) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) (designSize * 1.0f / config.getDesignWidth() * config.getScreenWidth());
    }

    public static int getPercentHeightSize(int designSize) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) (designSize * 1.0f / config.getDesignHeight() * config.getScreenHeight());
    }

    /**
     * Scales the fixed width and height of the view's layout params; match/wrap stay as they are.
     */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || !SIZED.add(view)) {
            return;
        }
        if (params.width > 0) {
            params.width = getPercentWidthSize(params.width);
        }
        if (params.height > 0) {
            params.height = getPercentHeightSize(params.height);
        }
    }

    /**
     * autoSize plus margins, padding and, for a TextView, the text size.
     */
    public static void auto(View view) {
        autoSize(view);
        if (!SCALED.add(view)) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(getPercentWidthSize(params.leftMargin), getPercentHeightSize(params.topMargin),
                    getPercentWidthSize(params.rightMargin), getPercentHeightSize(params.bottomMargin));
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentHeightSize((int) textView.getTextSize()));
        }
    }
}
