/*
 * Walks from launch through the main screen's settings tab into the about screen and checks the
 * version text, the help entry's VIEW intent, and the user guide. The guide has three pages, and
 * its skip returns to Ac_Main. A second test, under a Chinese locale, saves only the English
 * privacy address. The about screen must then show a missing-address message instead of starting a
 * VIEW intent.
 */
package com.nordavik.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.nordavik.translator.R;
import com.nordavik.translator.Screens;
import com.nordavik.translator.constant.SystemConfigConstant;
import com.nordavik.translator.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsVersionOpensAddressAndGuideWhoseSkipReachesMain() throws Exception {
        CloudServer.start();
        Screens.launch();
        // A non-empty OCR key shows the system config fetched from CloudServer has been stored
        // before the splash delay runs out.
        Screens.waitFor(() -> !SystemConfigConstant.android_google_ocr_key.isEmpty());
        // 1700 ms of main-looper time lets the welcome screen hand over to Ac_Main.
        Screens.pass(1700);
        Ac_Main main = (Ac_Main) Screens.next();
        main.findViewById(R.id.laySet).performClick();
        Screens.pass(1000);
        main.setting.getView().findViewById(R.id.tvAboutUs).performClick();
        Activity about = Screens.next();
        assertTrue(Screens.texts(about).contains("Version 6.3.0"));

        about.findViewById(R.id.tvHelp).performClick();
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://www.example.com/translator/help/en", help.getDataString());

        about.findViewById(R.id.tvUserGuide).performClick();
        Activity guide = Screens.next();
        // The guide's content root holds the ViewPager as its first child and the skip view as its
        // second, so both are reached by position.
        ViewGroup pages = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, ((ViewPager) pages.getChildAt(0)).getAdapter().getCount());
        pages.getChildAt(1).performClick();
        assertTrue(Screens.next() instanceof Ac_Main);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseScreenWantsChineseAddressAndSaysWhenMissing() throws Exception {
        // Only the English privacy address is saved, so the Chinese-locale screen has no address
        // of its own to open.
        SharedPreferencesUtil.putString("translatorSpName", "app_sys_privacy_policy_en", "https://www.example.com/");
        Activity about = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Ac_About.class));
        about.findViewById(R.id.tvPrivacyPolicy).performClick();
        Screens.pass(1000);
        assertTrue(Screens.texts(about).toString(), Screens.texts(about).contains(about.getString(R.string.text_address_missing)));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Nothing may have been started at all, so a null intent is mapped to a null action before
        // the comparison.
        assertNotEquals(Intent.ACTION_VIEW, started == null ? null : started.getAction());
    }
}
