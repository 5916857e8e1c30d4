/*
 * Writes int values into a private shared-preferences file. init must be called once with a
 * context before saveInt, which re-runs init with that stored context on each call and commits the
 * value synchronously.
 */
package com.pelvavik.newapp.control.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    private static PrefsManager instance;
    private static Context context;
    private static SharedPreferences preferences;
    public static PrefsManager init(Context contextLocal){
        context = contextLocal;
        instance = new PrefsManager();
        preferences = context.getSharedPreferences("KanCart",Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        return instance;
    }
    public static void saveInt(String key, int value) {
        init(context);
        if (preferences == null) return;
        preferences.edit().putInt(key, value).commit();
    }
}
