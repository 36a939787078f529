package com.bramevan.housekeeper.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as capitals (VIN and frame numbers); the text itself is unchanged.
 */
public class A2bigA extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
