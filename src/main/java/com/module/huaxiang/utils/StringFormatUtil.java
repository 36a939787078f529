/*
 * Builds styled text that colours the first place a target substring appears inside a string.
 */
package com.module.huaxiang.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class StringFormatUtil {

    /**
     * 变色
     *
     * @param color
     */
    public static SpannableStringBuilder fillColor(Context context, String str, String target, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str == null ? "" : str);
        // Only the first match is coloured, e.g. str "abcab" with target "ab" spans 0 to 2; a null
        // str gives an empty builder with no span.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(target) && str.contains(target)) {
            int startindex = str.indexOf(target);//获取起始点
            int lastindex = startindex + target.length();//获取结束点
            // The color argument is a colour resource id and is replaced here by its resolved
            // colour value.
            color = context.getResources().getColor(color);//设置颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            builder.setSpan(foregroundColorSpan, startindex, lastindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //需要将设置的style赋予给TextView
        }
        return builder;
    }
}
