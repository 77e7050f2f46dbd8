package com.nordavik.translator.constant;

import android.content.Context;

import com.nordavik.translator.R;
import com.nordavik.translator.utils.LogUtils;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

/**
 * The translation language table (JSON list of BaiduLanModel, res/raw/language_table.json),
 * loaded by initLang.
 */
public class LanguageConstant {
    /**
     * This is null until initLang first succeeds. A failed read leaves whatever value it had
     * before.
     */
    public static String JSON_TRANSLATION = null;

    /**
     * Reads the language table into JSON_TRANSLATION.
     */
    public static void initLang(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.language_table)) {
            // With "\A" (start of input) as the delimiter, next() returns the whole stream as one
            // token. An empty resource makes next() throw, which is caught here and leaves
            // JSON_TRANSLATION unchanged.
            JSON_TRANSLATION = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            LogUtils.e("LanguageConstant.initLang", e.toString());
        }
    }

    /**
     * The name of the nuance code's country (e.g. "eng-USA"), in the context's current language.
     */
    public static String getCountryName(Context context, String nuanceCode) {
        // For example, "eng-USA" gives "USA". Without a '-', indexOf returns -1, so the whole code
        // is used.
        String iso3 = nuanceCode.substring(nuanceCode.indexOf('-') + 1);
        Locale current = context.getResources().getConfiguration().locale;
        for (String iso2 : Locale.getISOCountries()) {
            Locale country = new Locale("", iso2);
            if (country.getISO3Country().equals(iso3)) {
                return country.getDisplayCountry(current);
            }
        }
        // When no country matches, the code itself is shown.
        return nuanceCode;
    }
}
