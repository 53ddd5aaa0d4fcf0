package com.jaldavel.zeussdk.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters typed into the code boxes as upper case.
 */
public class MCWordReplacementUtil extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        // Letters are paired by index with getReplacement. Only the display changes; getText still
        // returns what was typed.
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
