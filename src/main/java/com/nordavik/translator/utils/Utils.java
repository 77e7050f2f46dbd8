/*
 * Converts pixels to density-independent pixels, rounded to the nearest whole number: 31 px at
 * density 2.0 gives 15.5, which becomes 16.
 */
package com.nordavik.translator.utils;

import android.content.Context;

/**
 * Unit conversions.
 */
public class Utils {

    public static int px2dip(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
