/*
 * Reads the saved language code from preferences and makes it the default locale. It also becomes
 * the locale of both the given context's resources and the application's resources, so strings
 * loaded afterwards through either one follow it.
 */
package com.nordavik.translator.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the app language chosen in Ac_ChooseSystemLang ("defaultLanguage", e.g. "en_US") to a
 * context's resources; with none chosen the system language stays.
 */
public class LanguageUtil {
    private Context context;

    public LanguageUtil(Context context) {
        this.context = context;
    }

    public void changeLang() {
        String code = SharedPreferencesUtil.getString("translatorSpName", "defaultLanguage");
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // "en_US" gives Locale("en", "US"), and a bare "en" gives Locale("en").
        String[] parts = code.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        update(context.getApplicationContext().getResources(), locale);
    }

    private static void update(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
