// Stand-in for the Youdao SDK's com.youdao.sdk.app.YouDaoApplication: only the members this app
// calls.
package com.youdao.sdk.app;

import android.content.Context;

/**
 * Keeps the Youdao application key and the application context.
 */
public final class YouDaoApplication {

    private static Context sContext;
    private static String sAppKey;

    private YouDaoApplication() {
    }

    /** Keeps the application context and the app key. */
    public static void init(Context context, String appKey) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAppKey = appKey;
    }
}
