/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was set before. On a crash it writes the thread name and stack trace to a file under
 * files/crash/ named after the current time in milliseconds, then passes the same exception to the
 * kept handler, so the usual crash behaviour still follows.
 */
package com.nordavik.translator.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * Writes the report of an uncaught exception to files/crash/ and hands it on to the previous
 * handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // Read before the swap, so the handler kept is the one installed earlier and not this one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            FileWriter writer = new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"));
            writer.write("thread: " + thread.getName() + "\n" + Log.getStackTraceString(ex));
            writer.close();
        } catch (Exception e) {
            LogUtils.e("CrashHandler", "cannot write crash log", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
