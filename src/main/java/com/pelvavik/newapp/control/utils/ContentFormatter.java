package com.pelvavik.newapp.control.utils;

/**
 * Text of posts, comments, signatures and notices as it is sent and shown: never null.
 */
public class ContentFormatter {

    public static String format(String content) {
        return content == null ? "" : content;
    }
}
