/*
 * Keeps one SharedPreferences file, "pelvavik", in static fields set by the first init or
 * getInstance call, and offers static string and boolean reads and writes on it. The static
 * accessors pass the stored context to getInstance, so init or getInstance with a real Context has
 * to run first. A separate "historyList" file holds an ordered list as a size entry plus one
 * indexed entry per item.
 */
package com.pelvavik.newapp.control.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Simple singleton wrapper around the app SharedPreferences file.
 */
public class SpHelper {
    private static Context appContext;
    private static SharedPreferences prefs;
    private static SpHelper instance;

    /**
     * Returns the singleton instance and initializes preferences access if needed.
     */
    public static SpHelper getInstance(Context context) {
        // init checks instance again inside the lock, so only the first caller sets the context
        // and the preferences file.
        if (instance == null){
            synchronized (SpHelper.class) {
                init(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Reads a string preference by key.
     */
    public static String getString(String key) {
        getInstance(appContext);
        if (prefs == null) return "";
        // A missing key returns "" instead of null.
        return prefs.getString(key, "");
    }
    //保存历史记录
    public static void saveHistoryList(Context context, List<String> deviceIds) {
        SharedPreferences.Editor sp = context.getSharedPreferences("historyList", 0).edit();
        // Only a list of exactly six items is trimmed, by removing its first item from the
        // caller's own list before saving.
        if (deviceIds.size() == 6) {
            deviceIds.remove(0);
        }
        // Entries left beyond the new size from an earlier save stay in the file, but
        // loadHistoryList reads only up to Status_size.
        sp.putInt("Status_size", deviceIds.size());
        for (int i = 0; i < deviceIds.size(); i++) {
            sp.remove("Status_" + i);
            sp.putString("Status_" + i, deviceIds.get(i));
        }
        sp.commit();
    }

    /**
     * Saves a string preference by key.
     */
    public static void putString2(String key, String value) {
        getInstance(appContext);
        if (prefs == null) return;
        // commit writes synchronously on the calling thread.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Saves a boolean preference by key.
     */
    public static void putBoolean2(String key, boolean value1) {
        getInstance(appContext);
        if (prefs == null) return;
        prefs.edit().putBoolean(key, value1).commit();
    }

    /**
     * Initializes the shared preferences singleton once.
     */
    public static void init(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new SpHelper();
            prefs = appContext.getSharedPreferences("pelvavik", Context.MODE_PRIVATE);
        }
    }

    //读取历史记录
    public static void loadHistoryList(Context context, List<String> deviceIds) {
        SharedPreferences sp = context.getSharedPreferences("historyList", 0);
        // The caller's list is emptied first, and an index with no stored string adds null.
        deviceIds.clear();
        int size = sp.getInt("Status_size", 0);
        for (int i = 0; i < size; i++) {
            deviceIds.add(sp.getString("Status_" + i, null));
        }
    }

}
