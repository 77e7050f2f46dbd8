// Stand-in for XUtil's com.xuexiang.xutil.XUtil: only the members this app calls
// (plus getContext, which ActivityUtils uses).
package com.xuexiang.xutil;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the XUtil library; keeps the application for the helpers.
 */
public final class XUtil {

    private static Application sApplication;

    private XUtil() {
    }

    /** Initialises the library with the application. */
    public static void init(Application application) {
        sApplication = application;
    }

    /** Returns the application given to init, or throws if init was not called. */
    public static Context getContext() {
        if (sApplication == null) {
            // IllegalStateException here; XUtil throws ExceptionInInitializerError.
            throw new IllegalStateException("XUtil.init(Application) has not been called");
        }
        return sApplication;
    }
}
