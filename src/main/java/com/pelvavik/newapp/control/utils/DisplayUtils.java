package com.pelvavik.newapp.control.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * Small display helpers for pixel conversion and screen size.
 */
public class DisplayUtils {

    /**
     * Converts density-independent pixels to physical pixels.
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest for positive values: 3 dp at density 1.5 gives 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns the current screen size as [width, height].
     */
    public static int[] getScreenSize(Context context) {
        // Index 0 holds the width, index 1 the height.
        int[] screenSize = new int[2];
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenSize[0] = manager.getDefaultDisplay().getWidth();
        screenSize[1] = manager.getDefaultDisplay().getHeight();
        return screenSize;
    }

    private static long lastTime = 0l;

}
