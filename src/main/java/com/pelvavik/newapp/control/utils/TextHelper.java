package com.pelvavik.newapp.control.utils;

import android.text.TextUtils;

/**
 * Small text helpers that avoid null-safety boilerplate at call sites.
 */
public class TextHelper {

    /**
     * Delegates to Android's {@link TextUtils#isEmpty(CharSequence)} for convenience.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Lowercases non-empty text while returning an empty string for null or empty input.
     */
    public static String toLowerCaseSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // toLowerCase() uses the device's default locale, so results can differ between locales.
        return text.toLowerCase();
    }
}
