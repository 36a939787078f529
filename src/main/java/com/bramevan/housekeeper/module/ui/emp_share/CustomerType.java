/*
 * Enum of customer filters, each pairing a numeric code with a label read from string resources
 * once, when the enum class initializes.
 */
package com.bramevan.housekeeper.module.ui.emp_share;

import android.support.annotation.StringRes;

import com.bramevan.housekeeper.R;
import com.zt.baseapp.utils.AppContext;

public enum CustomerType {
    ALL(0, R.string.customer_type_all),
    COMMON(2, R.string.customer_type_common),
    GUDONG(1, R.string.customer_type_gudong);
    public String describe;
    public int value;

    /**
     * Codes do not follow declaration order: GUDONG is 1 and COMMON is 2. Compare value, not
     * ordinal().
     */
    CustomerType(int value, @StringRes int res) {
        this.value = value;
        this.describe = AppContext.getString(res);
    }
}
