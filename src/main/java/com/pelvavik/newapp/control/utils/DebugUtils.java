/*
 * A global debug flag, off by default, and an exception hook that discards whatever it is given.
 */
package com.pelvavik.newapp.control.utils;

public class DebugUtils {
    /**
     * 调试开关
     */
    public static Boolean DEBUG_ENABLED = false;
    // 不做任何处理
    public static void logException(Exception e){
    }
}
