/*
 * Drives the Home tab's text screen end to end against CloudServer: it opens Ac_Main, taps into
 * Ac_Text_Translator, then checks the empty-field message, a Chinese-to-English translation, the
 * swap, a target language chosen in the picker and the copy to the clipboard. Every step works on
 * one screen instance and runs in order, since each relies on the languages the step before left
 * behind: after the swap the source is English, and the picker then makes the target French. The
 * translate helper types a sentence, waits out the tap debounce and polls until the lower field
 * shows the expected text.
 */
package com.nordavik.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordavik.translator.R;
import com.nordavik.translator.Screens;
import com.nordavik.translator.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.CloudServer;

/**
 * Text translation from the Home tab: both directions, a swap, a language picked in
 * Ac_ChangeTransLan, the empty-field message and copying the result.
 */
@RunWith(RobolectricTestRunner.class)
public class TextTranslationTest {

    @Test
    public void translatesTypedTextFromTheHomeTab() throws Exception {
        // Started before any screen, so the translation requests made later have a server to
        // answer them.
        CloudServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Screens.start(new Intent(app, Ac_Main.class));
        main.findViewById(R.id.ll_text).performClick();
        Ac_Text_Translator text = (Ac_Text_Translator) Screens.next();
        assertEquals("中文", text.tvTransFrom.getText().toString());
        assertEquals("English", text.tvTransTo.getText().toString());

        // Tapping translate with the field still empty shows the text_trans_empty message, and
        // Screens.pass lets it appear before the screen's texts are read.
        text.findViewById(R.id.tvTrans).performClick();
        Screens.pass(500);
        assertTrue(Screens.texts(text).contains(text.getString(R.string.text_trans_empty)));

        translate(text, "我喜欢咖啡和茶。", "I like coffee and tea.");

        // After the swap the source side reads English, so the next sentence goes from English to
        // Chinese.
        text.findViewById(R.id.imgChange).performClick();
        assertEquals("English", text.tvTransFrom.getText().toString());
        translate(text, "Where is the toilet?", "洗手间在哪里？");

        text.findViewById(R.id.layTitleTransTo).performClick();
        // The text screen only queues the picker's intent, so the test fetches that intent and
        // starts the picker itself; the same intent is handed back later in receiveResult.
        Intent pick = shadowOf(app).getNextStartedActivity();
        Activity picker = Screens.start(pick);
        Screens.pass(100);
        RecyclerView list = picker.findViewById(R.id.rlData);
        // The tick marks the current target language, which is Chinese after the swap.
        assertEquals("√ 中文   (China)", name(list, 0).getText().toString());
        // Position 5 is the French row, as the asserts below confirm.
        name(list, 5).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // The picker's result is not routed back on its own, so its result code and intent are fed
        // to the text screen as the answer to the pick request.
        shadowOf(text).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        assertEquals("Français", text.tvTransTo.getText().toString());
        // The choice is kept in shared preferences as well as in the title.
        assertEquals("fra-FRA", SharedPreferencesUtil.getString("translatorSpName", "sp_text_transtocode"));
        translate(text, "Where is the toilet?", "Où sont les toilettes?");

        text.findViewById(R.id.ivCopy).performClick();
        // Runs the debounce's re-enable post (a static flag later tests share).
        Screens.pass(100);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
        assertEquals("Où sont les toilettes?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Reads the name label of the row at the given position; the row must already be laid out, or
     * findViewHolderForAdapterPosition returns null.
     */
    private static TextView name(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName);
    }

    /**
     * Types the source, then taps translate and polls until the lower field equals the expected
     * text.
     */
    private static void translate(Ac_Text_Translator text, String source, String expected) throws Exception {
        EditText up = text.findViewById(R.id.tvUpContent);
        up.setText(source);
        // A tap is taken once the previous tap's debounce has passed.
        Screens.pass(100);
        text.findViewById(R.id.tvTrans).performClick();
        Screens.waitFor(() -> expected.equals(text.tvDownContent.getText().toString()));
    }
}
