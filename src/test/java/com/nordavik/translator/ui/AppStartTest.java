/*
 * Launches the app with CloudServer running and checks that Ac_Welcome hands over to Ac_Main after
 * 1700 ms of looper time, with the pager on the home tab. The bottom tabs must switch pages and
 * their selected state. The settings page shows its title and the not-connected text, since no
 * device is linked in this test.
 */
package com.nordavik.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nordavik.translator.R;
import com.nordavik.translator.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsMainScreenAfterSplashAndTabsSwitch() throws Exception {
        CloudServer.start();
        Activity welcome = Screens.launch();
        assertTrue(welcome instanceof Ac_Welcome);
        Screens.pass(1700);
        Activity main = Screens.next();
        assertTrue(main instanceof Ac_Main);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.layHomePage).isSelected());

        main.findViewById(R.id.laySet).performClick();
        // Page switching and ButterKnife's click re-arm are posted to the main looper, so a second
        // of looper time runs before the checks.
        Screens.pass(1000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.laySet).isSelected());
        View settings = ((Ac_Main) main).setting.getView();
        assertEquals(main.getString(R.string.text_home_set), ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(main.getString(R.string.text_connect_state_un), ((TextView) settings.findViewById(R.id.tv_connect_state)).getText().toString());

        main.findViewById(R.id.layHomePage).performClick();
        Screens.pass(1000);
        assertEquals(0, pager.getCurrentItem());
    }
}
