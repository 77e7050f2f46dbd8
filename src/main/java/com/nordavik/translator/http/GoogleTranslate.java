package com.nordavik.translator.http;

import org.json.JSONArray;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Client of the Google translate service (translate_a/single, client gtx); blocks, so call it off
 * the main thread.
 */
public class GoogleTranslate {
    /**
     * 谷歌翻译服务地址
     */
    public static String host = "https://translate.googleapis.com/translate_a/single";

    /**
     * Returns the translated text: the answer's first array holds one [translated, source, ...]
     * entry per sentence.
     */
    public static String translate(String query, String from, String to) throws Exception {
        // Only the query is URL-encoded. sl and tl go in as given, so they must be plain codes
        // such as "en" or "zh-CN". dt=t asks for the translated text only.
        URL url = new URL(host + "?client=gtx&dt=t&sl=" + from + "&tl=" + to + "&q=" + URLEncoder.encode(query, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // An empty body makes next() throw, and an HTTP error throws from getInputStream. Both
            // exceptions reach the caller.
            JSONArray sentences = new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONArray(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < sentences.length(); i++) {
                text.append(sentences.getJSONArray(i).getString(0));
            }
            return text.toString();
        } finally {
            connection.disconnect();
        }
    }
}
