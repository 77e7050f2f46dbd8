// Stand-in for okhttputils' com.zhy.http.okhttp.cookie.store.CookieStore: only the members this app
// calls (through CookieJarImpl).
package com.zhy.http.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Where a cookie jar keeps its cookies.
 */
public interface CookieStore {

    /** Stores the cookies a response from url set (an expired cookie deletes its stored copy). */
    void add(HttpUrl url, List<Cookie> cookies);

    /** Returns the unexpired cookies that apply to a request to url. */
    List<Cookie> get(HttpUrl url);
}
