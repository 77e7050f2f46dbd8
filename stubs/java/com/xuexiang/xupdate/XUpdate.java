// Stand-in for XUpdate's com.xuexiang.xupdate.XUpdate: only the members this app calls.
package com.xuexiang.xupdate;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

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

    /**
     * Fetches the update info at the address on a thread of its own and hands its text (null when
     * it cannot be had) to the listener on the main thread.
     */
    public void update(final String updateUrl, final OnUpdateInfo listener) {
        // wifiOnly is never read here, so the check runs on any network; XUpdate skips it off
        // Wi-Fi when set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String info = null;
                try (InputStream in = new URL(updateUrl).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    info = out.toString("UTF-8");
                } catch (Exception e) {
                    // no answer: info stays null
                }
                final String answer = info;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdateInfo(answer);
                    }
                });
            }
        }).start();
    }

    /** Receives the update info fetched by {@link #update}. */
    public interface OnUpdateInfo {
        void onUpdateInfo(String info);
    }
}
