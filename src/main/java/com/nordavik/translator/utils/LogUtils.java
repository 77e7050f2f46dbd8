/*
 * Sends error messages to Android's log only after openLog(true); the flag starts false, so
 * nothing is logged before that. A null message is logged as "null".
 */
package com.nordavik.translator.utils;

import android.util.Log;

/**
 * Logging that can be switched off as a whole.
 */
public class LogUtils {
    private static boolean isOpen = false;

    public static void openLog(boolean open) {
        isOpen = open;
    }

    public static void e(String tag, String msg) {
        if (isOpen) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isOpen) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
