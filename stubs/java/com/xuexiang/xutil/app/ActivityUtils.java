// Stand-in for XUtil's com.xuexiang.xutil.app.ActivityUtils: only the members this app calls.
package com.xuexiang.xutil.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xuexiang.xutil.XUtil;

/**
 * Activity helpers.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Starts the activity class from the application context, in a new task if needed. */
    public static void startActivity(Class<? extends Activity> cls) {
        Context context = XUtil.getContext();
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
