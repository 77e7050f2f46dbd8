/*
 * Holds two backend config values in static fields, filled from the translatorSpName preferences
 * by init; until init runs, and whenever a key is absent, each stays an empty string.
 */
package com.nordavik.translator.constant;

import com.nordavik.translator.utils.SharedPreferencesUtil;

/**
 * Backend config values that Ac_Welcome stored, read back from the preferences.
 */
public class SystemConfigConstant {
    public static String android_google_ocr_key = "";
    public static String android_ms_ocr_appkey = "";

    public static void init() {
        android_google_ocr_key = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "android_google_ocr_key", "");
        android_ms_ocr_appkey = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "android_ms_ocr_appkey", "");
    }
}
