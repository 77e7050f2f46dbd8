// Stand-in for XUI's com.xuexiang.xui.XUI: only the members this app calls.
package com.xuexiang.xui;

import android.app.Application;

/**
 * Entry point of the XUI widget library; keeps the application.
 */
public final class XUI {

    private static Application sApplication;

    private XUI() {
    }

    /** Initialises the library with the application. */
    public static void init(Application application) {
        sApplication = application;
    }
}
