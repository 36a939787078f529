package com.zt.baseapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.TextView;

/**
 * Tells whether the system notification title colour is close to a given colour, so a custom
 * notification layout can pick icons that stay visible on the system's notification background.
 */
public class NotificationColorUtils {
    private static final NotificationColorUtils INSTANCE = new NotificationColorUtils();
    /** RGB distance below which two colours count as similar. */
    private static final double SIMILAR_DISTANCE = 180;

    private Integer mTitleColor;

    private NotificationColorUtils() {
    }

    public static NotificationColorUtils getInstance() {
        return INSTANCE;
    }

    /**
     * True when the notification title colour lies within SIMILAR_DISTANCE of color (Euclidean
     * distance over red, green and blue). The title colour is read once from the system style.
     */
    public boolean isNotificationSimilarColor(Context context, int color) {
        if (mTitleColor == null) {
            TextView title = new TextView(context);
            title.setTextAppearance(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? android.R.style.TextAppearance_Material_Notification_Title
                    : android.R.style.TextAppearance_StatusBar_EventContent_Title);
            mTitleColor = title.getCurrentTextColor();
        }
        int r = Color.red(color) - Color.red(mTitleColor);
        int g = Color.green(color) - Color.green(mTitleColor);
        int b = Color.blue(color) - Color.blue(mTitleColor);
        return Math.sqrt(r * r + g * g + b * b) < SIMILAR_DISTANCE;
    }
}
