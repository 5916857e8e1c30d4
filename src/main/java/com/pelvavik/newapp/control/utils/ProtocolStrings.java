/*
 * String rewriting helpers that replace the first character with a fixed letter or digit, and a
 * test for a trailing zero; null or empty input passes through unchanged or gives false.
 */
package com.pelvavik.newapp.control.utils;

import android.text.TextUtils;

/**
 * Small string normalization helpers.
 */
public class ProtocolStrings {

    /**
     * 把字符串第一个字符为F的全部改为0
     */
    public static String normalizeLeadingF(String str) {
        if (!TextUtils.isEmpty(str) && str.length() > 0 && str.startsWith("F")) {
            str = "0" + str.substring(1, str.length() - 1);
        }
        return str;
    }

    /**
     * 字符串是否以0结尾
     */
    public static boolean endsWithZero(String str) {

        boolean b = false;
        if (!TextUtils.isEmpty(str)) {
            // Null or empty input gives false.
            b = str.endsWith("0");
        }
        return b;
    }


    /**
     * 如果字符串长度大于1，就把首位改为Y，并在末尾添加一个0。
     */
    public static String toYFormat(String str) {

        if (!TextUtils.isEmpty(str) && str.length() > 1) {
            // The first character is replaced and a 0 appended, so "AB12" becomes "YB120".
            // One-character input is returned unchanged.
            str = "Y" + str.substring(1, str.length()) + "0";
        }
        return str;
    }


    /**
     * 如果字符串长度大于1，就把首位改为V，并在末尾添加一个0。
     */
    public static String toVFormat(String str) {

        if (!TextUtils.isEmpty(str) && str.length() > 1) {
            str = "V" + str.substring(1, str.length()) + "0";
        }
        return str;
    }
}
