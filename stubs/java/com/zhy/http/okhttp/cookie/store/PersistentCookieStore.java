// Stand-in for okhttputils' com.zhy.http.okhttp.cookie.store.PersistentCookieStore: only the
// members this app calls.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * A cookie store that survives restarts: the cookies each host set are kept in the
 * SharedPreferences file "CookiePrefsFile" under the host's name, as a set of Cookie.toString()
 * strings. Expired cookies are dropped.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "CookiePrefsFile";

    private final SharedPreferences prefs;
    /** host -> (name;domain;path -> cookie). */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!(entry.getValue() instanceof Set)) {
                continue;
            }
            String host = entry.getKey();
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            if (url == null) {
                continue;
            }
            Map<String, Cookie> hostCookies = new LinkedHashMap<>();
            for (Object value : (Set<?>) entry.getValue()) {
                Cookie cookie = Cookie.parse(url, String.valueOf(value));
                if (cookie != null && cookie.expiresAt() > now) {
                    hostCookies.put(key(cookie), cookie);
                }
            }
            cookies.put(host, hostCookies);
        }
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        String host = url.host();
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(host, hostCookies);
        }
        long now = System.currentTimeMillis();
        for (Cookie cookie : newCookies) {
            if (cookie.expiresAt() <= now) {
                hostCookies.remove(key(cookie));
            } else {
                hostCookies.put(key(cookie), cookie);
            }
        }
        save(host, hostCookies);
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        long now = System.currentTimeMillis();
        Map<String, Cookie> result = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Cookie>> entry : cookies.entrySet()) {
            boolean changed = false;
            for (Iterator<Cookie> it = entry.getValue().values().iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() <= now) {
                    it.remove();
                    changed = true;
                } else if (cookie.matches(url)) {
                    result.put(key(cookie), cookie);
                }
            }
            if (changed) {
                save(entry.getKey(), entry.getValue());
            }
        }
        return new ArrayList<>(result.values());
    }

    /** Writes one host's cookies, or removes the host's entry when it has none. */
    private void save(String host, Map<String, Cookie> hostCookies) {
        SharedPreferences.Editor editor = prefs.edit();
        if (hostCookies.isEmpty()) {
            editor.remove(host);
        } else {
            Set<String> values = new HashSet<>();
            for (Cookie cookie : hostCookies.values()) {
                values.add(cookie.toString());
            }
            editor.putStringSet(host, values);
        }
        editor.apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + ";" + cookie.domain() + ";" + cookie.path();
    }
}
