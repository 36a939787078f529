package com.zt.baseapp.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Styled text built from plain strings.
 */
public class StringFormatUtil {
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private StringFormatUtil() {
    }

    /**
     * wholeStr with the first occurrence of highlightStr in the colour resource colorRes. Text
     * without that occurrence (or an empty highlightStr) is returned uncoloured.
     */
    public static SpannableStringBuilder fillColor(Context context, String wholeStr, String highlightStr, int colorRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(wholeStr);
        int start = TextUtils.isEmpty(highlightStr) ? -1 : wholeStr.indexOf(highlightStr);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                    start, start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * The text with every run of digits in bold, e.g. the 3 and 12 of "待回访3,已逾期12".
     */
    public static SpannableStringBuilder setDigitBold(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = DIGITS.matcher(text);
        while (matcher.find()) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
