/*
 * Checks that CrashHandler, once initialised, writes an uncaught exception's text to a file under
 * the app's files/crash directory and then passes the exception on to the default handler that was
 * in place at init. A recording default handler is installed before init, so the hand-on can be
 * seen, and the default is cleared afterwards.
 */
package com.nordavik.translator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionIsWrittenUnderFilesCrashAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.getInstance(), before); // MyApp registered it
        List<Throwable> handedOn = new ArrayList<>();
        // This must come before init on the next lines, because the assertion on handedOn expects
        // CrashHandler to pass the exception to the handler that was the default at init.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler.getInstance().init(app);
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // Waiting for the thread to die also waits for the uncaught-exception handling, which
            // runs on that thread before it ends. The file and the list are read only after that.
            crashing.join();
        } finally {
            // Clears whichever default handler init left in place, so code run later in the same
            // process does not inherit it.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals("boom", handedOn.get(0).getMessage());
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        // Exactly one file is expected, so the crash directory must hold no file from an earlier
        // crash.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
    }
}
