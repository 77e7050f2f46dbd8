/*
 * Static helpers over named private preference files, reached through one application context that
 * init stores. Every read and write except putPreferences goes through sp, so calling them before
 * init fails on the null context. Writes use apply, which changes the in-memory values at once and
 * saves to disk in the background.
 */
package com.nordavik.translator.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Static access to the app's preference files; init must run first (MyApp does it).
 */
public class SharedPreferencesUtil {
    private static Context context;

    public static void init(Context ctx) {
        // The application context is stored instead of the one passed in, so an activity given
        // here is not held by this field.
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences sp(String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getString(String spName, String key) {
        return sp(spName).getString(key, null);
    }

    public static String getStringWithDefault(String spName, String key, String defValue) {
        return sp(spName).getString(key, defValue);
    }

    public static void putString(String spName, String key, String value) {
        sp(spName).edit().putString(key, value).apply();
    }

    public static void putLong(String spName, String key, long value) {
        sp(spName).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String spName, String key, boolean defValue) {
        return sp(spName).getBoolean(key, defValue);
    }

    public static void putBoolean(String spName, String key, boolean value) {
        sp(spName).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores an object as JSON.
     */
    public static void putPreferences(Context ctx, String spName, String key, Object value) {
        ctx.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, new Gson().toJson(value)).apply();
    }
}
