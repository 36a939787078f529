/*
 * Maps the numeric codes 2, 3 and 5 to three period choices, each with a title read from string
 * resources when the enum first loads.
 */
package com.bramevan.housekeeper.module.ui.performance;

import android.support.annotation.StringRes;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.utils.AppContext;

import java.io.Serializable;

public enum TimeType implements Serializable {

    //本月
    MONTH(2, R.string.time_type_month),
    YEAR(3, R.string.time_type_year),
    LAST_MONTH(5, R.string.time_type_last_month);

    public
    int value;
    public
    String title;

    TimeType(int value, @StringRes int title) {
        this.value = value;
        this.title = AppContext.getString(title);
    }

    public static TimeType getTimeType(int value) {
        switch (value) {
            case 2:
                return MONTH;
            case 3:
                return YEAR;
            case 5:
                return LAST_MONTH;
        }
        // Any other code falls back to MONTH instead of returning null.
        return MONTH;
    }
}
