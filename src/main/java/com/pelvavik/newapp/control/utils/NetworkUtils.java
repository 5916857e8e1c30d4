/*
 * Answers connectivity questions from the active network that ConnectivityManager reports, and
 * formats the phone's Wi-Fi address. activeInfo is the shared lookup, and each check calls it
 * afresh, so every result reflects the moment of the call.
 */
package com.pelvavik.newapp.control.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * Questions about the phone's network, asked of the system's ConnectivityManager.
 */
public class NetworkUtils {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which the callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** The active network's ConnectivityManager type, or -1 without one. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null ? -1 : info.getType();
    }

    public static boolean isWifiConnected(Context context) {
        // True only when a network is connected and it is Wi-Fi; a Wi-Fi network that is not
        // connected gives false.
        return isNetworkAvailable(context) && getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkAvailable(context) && getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /** The phone's IPv4 address on the Wi-Fi network, as a dotted string. */
    public static String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }
}
