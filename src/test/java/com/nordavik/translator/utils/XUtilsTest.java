/*
 * Checks the update check against a local server. AppBackendHandler.update holds the JSON served
 * as update info, CloudServer.start serves it, and Screens starts Ac_Main and waits for the UI.
 * With versionCode 63, an explicit check gives only the "latest version" toast and no dialog. With
 * 64, starting Ac_Main alone brings up a prompt naming 6.4.0, and its positive button opens the
 * download address in a VIEW intent.
 */
package com.nordavik.translator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.nordavik.translator.R;
import com.nordavik.translator.Screens;
import com.nordavik.translator.ui.Ac_Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppBackendHandler;
import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class XUtilsTest {

    /**
     * Clearing AppBackendHandler.update after each test keeps the JSON set here from reaching
     * later tests.
     */
    @After
    public void serveDataFile() {
        AppBackendHandler.update = null;
    }

    private static String update(int code) {
        // For example, update(64) gives versionCode 64, versionName "6.4.0" (64 − 60 = 4) and the
        // address the last assertions expect.
        return "{\"versionCode\":" + code + ",\"versionName\":\"6." + (code - 60) + ".0\",\"downloadUrl\":\"https://www.example.com/t.apk\"}";
    }

    @Test
    public void newerVersionPromptsAndSameVersionDoesNot() throws Exception {
        CloudServer.start();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), Ac_Main.class);
        AppBackendHandler.update = update(63);
        Activity main = Screens.start(start);
        XUtils.checkUpdate(main, true);
        // The check answers on a later turn of the main thread, so the toast is polled for rather
        // than read at once.
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.text_latest_version), ShadowToast.getTextOfLatestToast());
        // No dialog may appear, not even from the check that starting Ac_Main runs on its own.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppBackendHandler.update = update(64);
        // There is no explicit checkUpdate call here: starting Ac_Main again while 64 is served
        // runs its own check, and that check prompts.
        main = Screens.start(start);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's text is text_update_found formatted with the versionName from the served
        // JSON.
        assertEquals(main.getString(R.string.text_update_found, "6.4.0"), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.pass(1);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.example.com/t.apk", download.getDataString());
    }
}
