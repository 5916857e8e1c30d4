package com.pelvavik.newapp.control.utils;

import android.os.Handler;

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
            // Handler() binds to the calling thread's looper, so the first call must come from the
            // main thread for posts to run there.
            handler = new Handler();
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
