package com.selvivex.ktv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app preference file, usable before LiveApplication has built its own
 * preferences object. Writes are applied asynchronously.
 */
public class PrefUtils {
    private static final String PREF_NAME = "ktv_preference_";
    private static SharedPreferences preferences;

    /**
     * Must be called once, from Application.onCreate, before any other method.
     */
    public static void init(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
