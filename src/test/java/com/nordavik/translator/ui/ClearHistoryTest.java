/*
 * Checks that clearing history empties the list already shown on the voice screen, both from the
 * settings tab and from the settings screen opened through ivSet. Each pass stores one row, opens
 * Ac_Voice_Translator and sees the row, clears through the chosen path, and confirms the dialog.
 * fromTab counts down from 1 (settings tab) to 0 (separate screen).
 */
package com.nordavik.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordavik.translator.R;
import com.nordavik.translator.Screens;
import com.nordavik.translator.database.TransDao;
import com.nordavik.translator.model.TransLateModel;
import com.nordavik.translator.service.DeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ClearHistoryTest {

    @Test
    public void clearingFromEitherSettingsScreenEmptiesVoiceList() throws Exception {
        CloudServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Screens.launch();
        Screens.pass(1700);
        Ac_Main main = (Ac_Main) Screens.next();
        // the service Ac_Main started
        Robolectric.buildService(DeviceService.class, shadowOf(app).getNextStartedService()).create();
        main.findViewById(R.id.laySet).performClick();
        Screens.pass(1000);
        for (int fromTab = 1; fromTab >= 0; fromTab--) {
            TransLateModel row = new TransLateModel();
            row.setContent("hello");
            row.setTransContent("你好");
            new TransDao(app).insert(row);
            Activity voice = Screens.start(new Intent(app, Ac_Voice_Translator.class));
            BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) voice.findViewById(R.id.rlData)).getAdapter();
            // The list holds exactly the new row; the first pass's row was already cleared, so the
            // second pass also expects 1.
            assertEquals(1, list.getData().size());
            if (fromTab == 1) {
                main.setting.getView().findViewById(R.id.tvClear).performClick();
            } else {
                main.findViewById(R.id.ivSet).performClick();
                Screens.next().findViewById(R.id.tvClear).performClick();
            }
            // Confirming the dialog does the clearing. The adapter captured earlier is the one
            // checked, so the open voice screen has to refresh its own data.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
            Screens.pass(100);
            assertEquals(0, list.getData().size());
        }
    }
}
