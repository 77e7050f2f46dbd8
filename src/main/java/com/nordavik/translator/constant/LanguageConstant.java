package com.nordavik.translator.constant;

import android.content.Context;

/**
 * The translation language table (JSON list of BaiduLanModel), loaded by initLang.
 */
public class LanguageConstant {
    public static String JSON_TRANSLATION = null;

    public static void initLang(Context context) {
        JSON_TRANSLATION = "[]";
    }

    public static String getCountryName(Context context, String nuanceCode) {
        return nuanceCode;
    }
}
