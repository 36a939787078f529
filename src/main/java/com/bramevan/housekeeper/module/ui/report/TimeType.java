/*
 * Report periods (day, month, year, history), each with a numeric code passed to the data layer
 * and a display title.
 */
package com.bramevan.housekeeper.module.ui.report;

import android.support.annotation.StringRes;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.utils.AppContext;

import java.io.Serializable;

public enum  TimeType implements Serializable{

    DAY(1,R.string.time_type_day),
    MONTH(2,R.string.time_type_month),
    YEAR(3,R.string.time_type_year),
    HISTORY(4,R.string.time_type_history)
    ;



    public String title;
    public int value;

    TimeType(int value, @StringRes int stringRes) {
        this.value = value;
        // Title text is resolved once, when the constants are created, not on each read.
        this.title = AppContext.getString(stringRes);
    }

}
