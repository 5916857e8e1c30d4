package com.pelvavik.newapp.control.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Lazily shared handler for lightweight UI callbacks.
 */
public class MainHandler {
    private static Handler handler = null;

    /**
     * Ensures the shared handler exists before it is first used.
     */
    public static void ensureHandler() {
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Posts a runnable to the shared handler.
     */
    public static void post(Runnable action) {
        ensureHandler();
        handler.post(action);
    }
}
