/*
 * Checks that, with the main screen running and no active network, a system connectivity broadcast
 * leads the app to send its own "unconnected" broadcast.
 */
package com.nordavik.translator.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.nordavik.translator.Screens;
import com.nordavik.translator.ui.Ac_Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetBroadcastReceiverTest {

    @Test
    public void connectivityChangeReachesTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.start(new Intent(app, Ac_Main.class));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // Earlier broadcasts are dropped. The list then holds the connectivity broadcast itself
        // followed by whatever the app sends in answer, and the test checks the last one.
        shadowOf(app).clearBroadcastIntents();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs 10 ms of main-looper time so the receiver's work is delivered.
        Screens.pass(10);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("ACTION_NET_CONNECT_CHANGE_UNCONNECT", sent.get(sent.size() - 1).getAction());
    }
}
