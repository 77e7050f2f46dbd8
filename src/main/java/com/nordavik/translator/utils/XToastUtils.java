package com.nordavik.translator.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.nordavik.translator.MyApp;

/**
 * Short messages shown from anywhere in the app.
 */
public class XToastUtils {

    public static void error(@StringRes int resId) {
        // The application context lets any code show it without an activity.
        Toast.makeText(MyApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
