package com.nordavik.translator.utils;

import android.content.Context;

/**
 * Update check through XUpdate.
 */
public class XUtils {

    public static void checkUpdate(Context context, boolean needErrorTip) {
    }
}
