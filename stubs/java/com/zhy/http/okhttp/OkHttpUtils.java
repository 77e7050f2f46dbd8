// Stand-in for okhttputils' com.zhy.http.okhttp.OkHttpUtils (on the served OkHttp 3): only the
// members this app calls.
package com.zhy.http.okhttp;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Holds the app's one OkHttpClient and cancels its calls by tag.
 */
public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private volatile OkHttpClient okHttpClient;

    private OkHttpUtils(OkHttpClient client) {
        this.okHttpClient = client;
    }

    /** Makes the given client the one in use (a default client when null) and returns the instance. */
    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        OkHttpClient c = client != null ? client : new OkHttpClient();
        if (sInstance == null) {
            sInstance = new OkHttpUtils(c);
        } else {
            // A later call swaps in the new client here; okhttputils keeps the first instance's
            // client and ignores later ones.
            sInstance.okHttpClient = c;
        }
        return sInstance;
    }

    /** Returns the instance, creating it with a default client if initClient was not called. */
    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils(new OkHttpClient());
        }
        return sInstance;
    }

    /** Cancels every queued and running call whose request tag equals tag; a null tag does nothing. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        Dispatcher dispatcher = okHttpClient.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
