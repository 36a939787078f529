package com.zt.baseapp.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Decimal input limited to [min, max]. An edit giving a value outside the range (or not a number)
 * is dropped, and the message, if any, is shown as a toast.
 */
public class InputFilterMinMaxDouble implements InputFilter {
    private final double mMin;
    private final double mMax;
    private final String mMessage;

    public InputFilterMinMaxDouble(double min, double max) {
        this(min, max, null);
    }

    public InputFilterMinMaxDouble(double min, double max, String message) {
        mMin = min;
        mMax = max;
        mMessage = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        if (result.isEmpty()) return null;
        try {
            double value = Double.parseDouble(result);
            if (value >= mMin && value <= mMax) return null;
        } catch (NumberFormatException e) {
            return "";
        }
        if (!TextUtils.isEmpty(mMessage)) ToastUtil.showToast(mMessage);
        return "";
    }
}
