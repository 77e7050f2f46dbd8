// Stand-in for XUpdate's com.xuexiang.xupdate.XUpdate: only the members this app calls.
package com.xuexiang.xupdate;

import android.app.Application;

/**
 * Update checker settings, one instance for the app. Setters return the instance.
 */
public class XUpdate {

    private static XUpdate sInstance;

    /** The application given to init. */
    protected Application application;
    /** Whether updates are checked only on Wi-Fi. */
    protected boolean wifiOnly = true;

    protected XUpdate() {
    }

    /** Returns the one instance. */
    public static synchronized XUpdate get() {
        if (sInstance == null) {
            sInstance = new XUpdate();
        }
        return sInstance;
    }

    /** Keeps the application. */
    public XUpdate init(Application application) {
        this.application = application;
        return this;
    }

    /** Sets whether updates are checked only on Wi-Fi. */
    public XUpdate isWifiOnly(boolean isWifiOnly) {
        this.wifiOnly = isWifiOnly;
        return this;
    }
}
