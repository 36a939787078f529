/*
 * Stand-in for the ExcelPanel library's Utils, not the original library: unit conversion.
 */
package cn.zhouchaoyuan.utils;

import android.content.Context;

public class Utils {

    public static int dp2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
