package com.pelvavik.newapp.control.utils;

/**
 * Minimal string helpers used across the app.
 */
public class StringUtils {

    /**
     * Returns true when the input is null or consists only of whitespace.
     */
    public static boolean isBlank(String src){
        // trim() strips all characters up to U+0020, so "  \t" counts as blank.
        return src == null ? true : src.trim().equals("") ? true : false;
    }
}
