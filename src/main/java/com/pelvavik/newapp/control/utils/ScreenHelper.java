/*
 * Hands out one shared instance whose screen size and dp conversions read the activity most
 * recently passed to getInstance.
 */
package com.pelvavik.newapp.control.utils;

import android.app.Activity;
import android.view.Display;

/**
 * Narrow helper for screen metrics and dp-to-pixel conversion.
 */
public class ScreenHelper {

    private static Activity activity;
    private static Display display;
    private static ScreenHelper instance;

    private ScreenHelper() {
    }

    public static ScreenHelper getInstance(Activity act) {
        // Every call replaces the stored activity and display, even when the instance already
        // exists, so all holders see the latest activity.
        activity = act;
        display = activity.getWindowManager().getDefaultDisplay();
        if(instance == null){
            instance = new ScreenHelper();
        }
        return instance;
    }

    public int getScreenWidth() {
        return display.getWidth();
    }

    public int getScreenHeight() {
        return display.getHeight();
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dp2px(int dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
