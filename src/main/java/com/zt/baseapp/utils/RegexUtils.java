package com.zt.baseapp.utils;

import java.util.regex.Pattern;

/**
 * Text checks by regular expression. Null never matches.
 */
public class RegexUtils {
    /** A scheme followed by "://", e.g. "http://a.b/c.jpg". */
    private static final Pattern URL = Pattern.compile("[a-zA-Z]+://[^\\s]*");
    /** 11 digits starting with 1. */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("1\\d{10}");
    /** Digits only; the empty string matches. */
    private static final Pattern NUMERIC = Pattern.compile("[0-9]*");

    private RegexUtils() {
    }

    public static boolean isURL(CharSequence input) {
        return input != null && URL.matcher(input).matches();
    }

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    public static boolean isNumeric(CharSequence input) {
        return input != null && NUMERIC.matcher(input).matches();
    }
}
