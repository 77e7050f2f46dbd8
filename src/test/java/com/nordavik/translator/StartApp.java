package com.nordavik.translator;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.CloudServer;

/**
 * Start example, not a test: starts the stand-in server, launches the app from its launcher
 * activity, lets the 1.7 s splash pass and prints the screen that shows, with a picture of it in
 * target/. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CloudServer.start();
        Activity welcome = Screens.launch();
        show(welcome);
        // 1.7 s is the splash time. After it, the splash has asked for the next screen, which
        // next() starts; if none was asked for, show fails.
        Screens.pass(1700);
        show(Screens.next());
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("Showing: " + name);
        System.out.println("Texts:   " + Screens.texts(activity));
        System.out.println("Picture: " + Screens.screenshot(activity, "start-" + name).getPath());
    }
}
