package com.zt.baseapp.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Whole-number input limited to [min, max]. An edit giving a value outside the range that further
 * digits cannot bring into it (or not a number) is dropped, and the message, if any, is shown as a toast.
 */
public class InputFilterMinMax implements InputFilter {
    private final int mMin;
    private final int mMax;
    private final String mMessage;

    public InputFilterMinMax(int min, int max) {
        this(min, max, null);
    }

    public InputFilterMinMax(int min, int max, String message) {
        mMin = min;
        mMax = max;
        mMessage = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
        if (result.isEmpty()) return null;
        try {
            long value = Long.parseLong(result);
            if (value >= mMin && value <= mMax) return null;
            if (value >= 0 && value < mMin && canGrowIntoRange(value)) return null;
        } catch (NumberFormatException e) {
            return "";
        }
        if (!TextUtils.isEmpty(mMessage)) ToastUtil.showToast(mMessage);
        return "";
    }

    private boolean canGrowIntoRange(long value) {
        long low = value;
        long high = value;
        while (low <= mMax) {
            if (high >= mMin) return true;
            low = low * 10;
            high = high * 10 + 9;
        }
        return false;
    }
}
