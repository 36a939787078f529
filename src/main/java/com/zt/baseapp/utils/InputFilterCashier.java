package com.zt.baseapp.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input: digits with at most one decimal point and at most two decimals. An edit that would
 * break this is dropped.
 */
public class InputFilterCashier implements InputFilter {
    private static final Pattern MONEY = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        return MONEY.matcher(result).matches() ? null : "";
    }
}
