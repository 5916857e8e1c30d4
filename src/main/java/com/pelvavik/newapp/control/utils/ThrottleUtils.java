package com.pelvavik.newapp.control.utils;

import android.os.SystemClock;

import java.text.DecimalFormat;

/**
 * Formatting and debounce helpers used by interaction throttling.
 */
public class ThrottleUtils {

    /**
     * One timestamp is shared by every throttle method, so calls from unrelated features affect
     * each other.
     */
    private static long lastClickTime;

    /**
     * Formats a byte count into a human-readable string using binary units.
     */
    public static String formatFileSize(long size) {
        // Zero and negative sizes both show "0 MB".
        if (size <= 0) return "0 MB";

        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Unit index is floor(log base 1024 of size). For example, 1536 gives index 1 and prints
        // "1.5 KB".
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024.0d));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0d, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns true when the caller tries to trigger the same action too quickly.
     */
    public static boolean isTooFast() {
        long currentTime = SystemClock.elapsedRealtime();
        // isTooFast never starts the window itself; it returns false until recordClickTime or
        // isWithinDelay has set a time.
        if (lastClickTime == 0) {
            return false;
        }
        if (currentTime - lastClickTime > 2000L) {
            return false;
        }
        // A rejected tap refreshes the timestamp, so repeated fast taps keep extending the 2000 ms
        // window.
        lastClickTime = currentTime;
        return true;
    }

    /**
     * Updates the throttle timestamp immediately.
     */
    public static void recordClickTime() {
        lastClickTime = SystemClock.elapsedRealtime();
    }


    /**
     * Returns true when the last recorded action lies within the given delay window.
     *
     * @param delay The delay in milliseconds.
     * @return True if the action is triggered too quickly within the delay window; false otherwise.
     */
    public static boolean isWithinDelay(long delay) {
        long currentTime = SystemClock.elapsedRealtime();
        // A rejected call leaves the timestamp alone, so the window is measured from the last
        // accepted action.
        if (currentTime - lastClickTime <= delay) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Same check as {@link #isWithinDelay(long)}.
     */
    public static boolean isWithinDelayCheck(long delay) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime <= delay) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
