package com.pelvavik.newapp.control.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small wrapper around the app SharedPreferences file for simple reads and writes.
 */
public class Shelper {
    /**
     * Backed by the file "PELVAVIK_SP", not the "pelvavik" file used by SpHelper, so values are not
     * shared between the two helpers.
     */
    SharedPreferences preferences;
    Context context;


    /**
     * Initializes the utility with the app context.
     */
    public Shelper(Context mContext) {
        // Holds the application context so the helper never keeps an Activity alive.
        this.context = mContext.getApplicationContext();
        preferences = this.context.getSharedPreferences("PELVAVIK_SP", context.MODE_PRIVATE);
    }


    /**
     * Returns a string preference or null when the key is missing.
     */
    public String getString(String key) {
        String result = this.preferences.getString(key, null);
        return result;
    }


    /**
     * Returns a string preference using a fallback default value.
     */
    public String getString(String key, String defValue) {
        String result = this.preferences.getString(key, defValue);
        return result;
    }


    /**
     * Saves one or more key-value pairs in the shared preferences file.
     */
    public void saveValues(KeyValue... pares) {


        SharedPreferences.Editor editor = preferences.edit();

        for (KeyValue item : pares) {

            // Values that are not String, Integer or Boolean, including null, are skipped without
            // error.
            if (item.value instanceof String) {
                editor.putString(item.key, (String) item.value);
            } else if (item.value instanceof Integer) {
                int newVale = Integer.parseInt(item.value.toString());

                editor.putInt(item.key, newVale);
            } else if (item.value instanceof Boolean) {

                Boolean newVale = Boolean.parseBoolean(item.value.toString());

                editor.putBoolean(item.key, newVale);
            }
        }
        // All pairs go in one batch, written synchronously before this method returns.
        editor.commit();
    }


    public static class KeyValue {

        public KeyValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        String key;
        Object value;

    }

    /**
     * Returns a boolean preference.
     */
    public Boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }
}
