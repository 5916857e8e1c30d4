/*
 * Holds a single process-wide mutable timestamp that stays 0 until some code assigns it.
 */
package com.pelvavik.newapp.model.constants;

public class TimestampHolder {
    public static long lastTimestamp = 0;
}
