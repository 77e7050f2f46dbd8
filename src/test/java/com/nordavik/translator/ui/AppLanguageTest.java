/*
 * Under a Chinese locale, launches the app and then picks English and Chinese in turn from the
 * settings tab's language list. After each pick, it checks that the rebuilt main screen shows the
 * matching home label. Each pick makes the app start Ac_Main again; started() takes that intent
 * from Robolectric's started-activity queue and asserts it names Ac_Main.
 */
package com.nordavik.translator.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.translator.R;
import com.nordavik.translator.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AppLanguageTest {

    @Test
    public void choosingEnglishThenChineseRestartsMainScreenInIt() throws Exception {
        CloudServer.start();
        Screens.launch();
        Screens.pass(1700);
        // The first Ac_Main is built from the intent the welcome screen started, and it must show
        // the Chinese home label.
        ActivityController<Ac_Main> main = Robolectric.buildActivity(Ac_Main.class, started()).setup();
        assertTrue(Screens.texts(main.get()).toString(), Screens.texts(main.get()).contains("首页"));
        // Each pair is the list position to click and the home label expected afterwards: position
        // 1 gives "Home", position 0 gives "首页".
        String[][] choices = {{"1", "Home"}, {"0", "首页"}};
        for (String[] choice : choices) {
            main.get().findViewById(R.id.laySet).performClick();
            Screens.pass(1000);
            main.get().setting.getView().findViewById(R.id.tvLanguage).performClick();
            Activity choose = Screens.next();
            RecyclerView list = choose.findViewById(R.id.rlData);
            list.findViewHolderForAdapterPosition(Integer.parseInt(choice[0])).itemView.findViewById(R.id.tvName).performClick();
            // Ac_Main is singleTask: the intent goes to the running one
            main.newIntent(started());
            // The running Ac_Main must finish on that intent. A new one is then built from the
            // next queued start, and its texts are checked.
            assertTrue(main.get().isFinishing());
            Screens.pass(200);
            main = Robolectric.buildActivity(Ac_Main.class, started()).setup();
            assertTrue(Screens.texts(main.get()).toString(), Screens.texts(main.get()).contains(choice[1]));
        }
    }

    private static Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith("Ac_Main"));
        return intent;
    }
}
