/*
 * Records the Agora RTC SDK version and a few audio and video settings as static fields.
 */
package com.pelvavik.newapp.model.constants;

import io.agora.rtc.RtcEngine;

public class RtcSettings {
    public static final String sdkVersion;

    static {
        String version = "undefined";
        // Catching Throwable also covers errors such as a failed native link, so class
        // initialization still completes and sdkVersion stays "undefined".
        try {
            version = RtcEngine.getSdkVersion();
        } catch (Throwable ignored) {
        }
        sdkVersion = version;
    }

    public static boolean sdkEnabled = true;
    public static float lowVolumeGain = 0.65f;
    public static float highVolumeGain = 1f;
    public static int[] VIDEO_PROFILES = new int[]{0, 10, 20, 30, 40, 50};
}
