package com.nordavik.translator.http;

/**
 * Client of the Google translate service.
 */
public class GoogleTranslate {

    public static String translate(String query, String from, String to) throws Exception {
        return null;
    }
}
