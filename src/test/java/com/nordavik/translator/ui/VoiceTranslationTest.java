/*
 * Exercises Ac_Voice_Translator with DeviceService running under Robolectric: recognition results
 * are fed in through the shadow SpeechRecognizer, translated through CloudServer, shown as left or
 * right chat bubbles, stored through TransDao, synthesized to an mp3 file and played by a
 * MediaPlayer. setUp resets the DBHelper singleton, starts the server and the service, makes US
 * English and China Chinese available to text-to-speech, and records each new MediaPlayer shadow,
 * so that assertPlaying can check the nth player of a test by index. Translations come back on
 * another thread, so the tests mix main-looper idling with polling and real-time waits.
 */
package com.nordavik.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nordavik.translator.R;
import com.nordavik.translator.Screens;
import com.nordavik.translator.constant.Constant;
import com.nordavik.translator.database.DBHelper;
import com.nordavik.translator.database.TransDao;
import com.nordavik.translator.http.TransApi;
import com.nordavik.translator.http.TransMain;
import com.nordavik.translator.model.TransLateModel;
import com.nordavik.translator.service.DeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceTranslationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built in setUp and destroyed in tearDown; the last test destroys it early and builds a new
     * one at its end, so tearDown still has one to destroy.
     */
    private ServiceController<DeviceService> service;
    /**
     * Every MediaPlayer created during the test, in creation order; index 0 is the test's first
     * player.
     */
    private final List<ShadowMediaPlayer> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Cleared before the server and the service start, so the service opens the database with
        // this test's context.
        resetDatabase();
        CloudServer.start();
        service = Robolectric.buildService(DeviceService.class).create();
        // Only locales added here count as available to the shadow TextToSpeech, so English and
        // Chinese speech can be selected.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        // Synthesis to a file reports success, so the service goes on to play the file it wrote.
        tts().simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        resetDatabase();
    }

    /**
     * DBHelper keeps its first context for the process: drop it so this test's rows stay its own.
     */
    private static void resetDatabase() throws Exception {
        Field instance = DBHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void eachSideIsTranslatedListedStoredAndSpokenAgainFromItsFile() throws Exception {
        ActivityController<Ac_Voice_Translator> screen = open();
        Ac_Voice_Translator voice = screen.get();

        // Pressing side A starts recognition in Chinese (zh-CN) and shows the voice overlay.
        press(voice, R.id.ll_speak_languageA);
        assertEquals("zh-CN", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.layVoice).getVisibility());
        // A partial result fills the overlay text, and an RMS level of 5 selects the level-5
        // yellow icon; Screens.pass gives the screen's update time to run before both are read.
        recognizer().triggerOnPartialResults(results("你好"));
        recognizer().triggerOnRmsChanged(5);
        Screens.pass(200);
        assertEquals("你好", ((TextView) voice.findViewById(R.id.tvVoiceContent)).getText().toString());
        assertEquals(R.mipmap.ic_recoard_yellow_5, shadowOf(((ImageView) voice.findViewById(R.id.imgVoice)).getDrawable()).getCreatedFromResId());
        // Releasing hides the overlay; the final result is delivered after the release.
        release(voice, R.id.ll_speak_languageA);
        assertEquals(View.GONE, voice.findViewById(R.id.layVoice).getVisibility());
        recognizer().triggerOnResults(results("你好世界"));
        // The translation arrives asynchronously, so the list is polled until it holds one row.
        waitForRows(voice, 1);
        assertBubble(voice, 0, R.id.layLeft, R.id.tv_chatTrans, "Hello world");
        // The stored row's transId names the mp3 that was synthesized and then played by the first
        // player.
        String first = new TransDao(app).queryMsg("1", 0).get(0).getTransId();
        assertEquals(ttsFile(first), tts().getLastSynthesizeToFile());
        // Speech uses the target language: English for side A here, Chinese for side B below.
        assertEquals(Locale.US, tts().getCurrentLanguage());
        assertPlaying(0, first);

        // Side B listens in English (en-US) and its row shows as a right bubble with the Chinese
        // translation.
        press(voice, R.id.ll_speak_languageB);
        assertEquals("en-US", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        release(voice, R.id.ll_speak_languageB);
        recognizer().triggerOnResults(results("thank you"));
        waitForRows(voice, 2);
        assertBubble(voice, 1, R.id.layRight, R.id.tv_chatTransRight, "谢谢");
        assertEquals(Locale.CHINA, tts().getCurrentLanguage());
        String second = new TransDao(app).queryMsg("1", 0).get(1).getTransId();
        assertPlaying(1, second);

        // A blank final result adds no row; settle gives any late translation time to arrive
        // before the count is checked.
        press(voice, R.id.ll_speak_languageA);
        release(voice, R.id.ll_speak_languageA);
        recognizer().triggerOnResults(results(" "));
        settle();
        assertEquals(2, rows(voice).getAdapter().getItemCount());

        // After the screen is destroyed and reopened, both rows are loaded back from the database.
        screen.pause().stop().destroy();
        voice = open().get();
        assertEquals(2, rows(voice).getAdapter().getItemCount());
        assertEquals(2, new TransDao(app).queryMsg("1", 0).size());
        assertBubble(voice, 0, R.id.layLeft, R.id.tv_chatTrans, "Hello world");
        // Tapping a stored bubble replays its existing file: a third player opens the first row's
        // mp3, while the last synthesized file is still the second row's, so nothing is
        // synthesized again.
        rows(voice).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layLeft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(2, first);
        assertEquals(ttsFile(second), tts().getLastSynthesizeToFile());

        // The Bluetooth setting button opens SetSppOptionDialog, and its cancel button closes it.
        voice.findViewById(R.id.img_bluetoot_setting).performClick();
        SetSppOptionDialog dialog = (SetSppOptionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedTranslationRepeatedResultAndBusyPressAddNoRowAndSwapReachesTheRecogniser() throws Exception {
        // TransMain keeps its TransApi in a private static field; an api with bad credentials put
        // there makes the translation request fail.
        Field api = TransMain.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, new TransApi("YOUR_APP_ID", "wrong key"));
        Ac_Voice_Translator voice = open().get();
        try {
            press(voice, R.id.ll_speak_languageA);
            release(voice, R.id.ll_speak_languageA);
            recognizer().triggerOnResults(results("谢谢"));
            // The failure only shows as a DeviceService log line starting with "translation
            // failed", so the log is polled for it.
            Screens.waitFor(() -> ShadowLog.getLogsForTag("DeviceService").stream().anyMatch(log -> log.msg.startsWith("translation failed")));
            // A failed translation adds no row and synthesizes nothing.
            assertEquals(0, rows(voice).getAdapter().getItemCount());
            assertNull(tts().getLastSynthesizeToFile());
        } finally {
            // Cleared in the finally block, so the failing api does not stay in the static field
            // for the steps below.
            api.set(null, null);
        }

        voice.findViewById(R.id.imgChange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the titles keep the languages' own names
        assertEquals("中文", ((TextView) voice.findViewById(R.id.tvTransTo)).getText().toString());
        // After the swap side B listens in Chinese; the zh-CN check shows that pressing A while B
        // is still held started nothing, since A would now listen in English.
        press(voice, R.id.ll_speak_languageB);
        press(voice, R.id.ll_speak_languageA);
        assertEquals("zh-CN", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        release(voice, R.id.ll_speak_languageB);
        // The same final result delivered twice yields one row; settle then gives a late duplicate
        // time to show up before the stored count is checked.
        recognizer().triggerOnResults(results("晚安"));
        recognizer().triggerOnResults(results("晚安"));
        waitForRows(voice, 1);
        settle();
        assertEquals(1, new TransDao(app).queryMsg("1", 0).size());
        // Side B's Chinese speech lands on the right with its English translation.
        assertBubble(voice, 0, R.id.layRight, R.id.tv_chatTransRight, "Good night");
    }

    @Test
    public void historyPagesFifteenRowsAndNextPreviousStopAtTheEnds() throws Exception {
        // Seventeen rows are inserted straight into the database, each with language eng-USA,
        // which the screen shows as right bubbles.
        TransDao dao = new TransDao(app);
        for (int i = 1; i <= 17; i++) {
            TransLateModel model = new TransLateModel();
            model.setContent("c" + i);
            model.setTransContent("t" + i);
            model.setLanguage("eng-USA");
            dao.insert(model);
        }
        Ac_Voice_Translator voice = open().get();
        // The first page holds the latest 15 rows, rows 3 to 17, so t3 is on top.
        assertEquals(15, rows(voice).getAdapter().getItemCount());
        assertBubble(voice, 0, R.id.layRight, R.id.tv_chatTransRight, "t3");
        // Calling onRefresh directly loads the older rows: all 17, with t1 on top, and the refresh
        // spinner stopped.
        voice.onRefresh();
        assertFalse(((SwipeRefreshLayout) voice.findViewById(R.id.layRefresh)).isRefreshing());
        assertEquals(17, rows(voice).getAdapter().getItemCount());
        assertBubble(voice, 0, R.id.layRight, R.id.tv_chatTransRight, "t1");

        // Next at the newest row creates no player.
        app.sendBroadcast(new Intent("ACTION_BEL_COMMON_NEXT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, played.size());
        // Each previous steps one row back and plays that row's file: i = 16 uses player 0, and i
        // = 1 uses player 15.
        for (int i = 16; i >= 1; i--) {
            app.sendBroadcast(new Intent("ACTION_BEL_COMMON_PREVIOUS"));
            shadowOf(Looper.getMainLooper()).idle();
            assertPlaying(16 - i, "" + i);
        }
        // A further previous at the first row creates no player, so the count stays at 16.
        app.sendBroadcast(new Intent("ACTION_BEL_COMMON_PREVIOUS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, played.size());

        // back at the last of 17 rows, a history refresh shows the latest 15 again
        voice.onRefresh();
        // The history refresh broadcast reloads the latest 15, and the following previous plays
        // row 16 as the seventeenth player.
        app.sendBroadcast(new Intent("ACTION_TRANS_HISTORY_REFRESH"));
        app.sendBroadcast(new Intent("ACTION_BEL_COMMON_PREVIOUS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, rows(voice).getAdapter().getItemCount());
        assertPlaying(16, "16");
    }

    @Test
    public void screenOpenedBeforeTheServiceRunsShowsTheBluetoothTipAndItsMeterStopsWhenClosed() throws Exception {
        // With the service destroyed before the screen opens, the screen shows the not-connected
        // tip.
        service.destroy();
        ActivityController<Ac_Voice_Translator> screen = open();
        Ac_Voice_Translator voice = screen.get();
        assertEquals(voice.getString(R.string.text_bluetooth_deivce_no_connect_tip),
                ((TextView) voice.findViewById(R.id.tv_connect_errormsg)).getText().toString());

        // Once the screen is destroyed, ASR_CONTENT is set as if recognition text arrived late;
        // 400 ms later the content view is still empty, which shows the screen's updates stopped
        // when it closed.
        app.sendBroadcast(new Intent("ACTION_AXX_KEY_001"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        Constant.ASR_CONTENT = "late";
        Screens.pass(400);
        Constant.ASR_CONTENT = "";
        assertEquals("", ((TextView) voice.findViewById(R.id.tvVoiceContent)).getText().toString());
        // A new service is built so that tearDown has one to destroy.
        service = Robolectric.buildService(DeviceService.class).create();
    }

    private ActivityController<Ac_Voice_Translator> open() {
        // setup runs create, start, resume and visible; idling then runs the work the screen
        // posted while starting.
        ActivityController<Ac_Voice_Translator> controller = Robolectric.buildActivity(Ac_Voice_Translator.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Idles the main looper for a second of real time, so that a translation in flight arrives.
     */
    private static void settle() throws InterruptedException {
        // Sleeping between idles lets the background thread post its result, which the next idle
        // then runs.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void press(Ac_Voice_Translator voice, int id) {
        touch(voice, id, MotionEvent.ACTION_DOWN);
    }

    private static void release(Ac_Voice_Translator voice, int id) {
        touch(voice, id, MotionEvent.ACTION_UP);
    }

    private static void touch(Ac_Voice_Translator voice, int id, int action) {
        // A touch at (10, 10) with zero times and no modifiers; idling runs what the touch posted
        // before the test checks anything.
        voice.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowSpeechRecognizer recognizer() {
        // Returns the most recently made recognizer, so after the screen is reopened the checks
        // follow the new one.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static ShadowTextToSpeech tts() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private static Bundle results(String text) {
        Bundle bundle = new Bundle();
        // Recognition results are a string list under RESULTS_RECOGNITION; each call here gives a
        // list with a single entry.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return bundle;
    }

    private File ttsFile(String transId) {
        // Where the service is expected to write a row's synthesized speech: the app's external
        // Documents directory, then ai_translator/tts/<transId>.mp3.
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ai_translator/tts/" + transId + ".mp3");
    }

    /**
     * Checks that exactly player + 1 players exist, and that the one at index player was given
     * that row's file and is playing.
     */
    private void assertPlaying(int player, String transId) {
        assertEquals(player + 1, played.size());
        assertEquals(DataSource.toDataSource(ttsFile(transId).getAbsolutePath()), played.get(player).getDataSource());
        assertTrue(played.get(player).isReallyPlaying());
    }

    private static RecyclerView rows(Ac_Voice_Translator voice) {
        RecyclerView rows = voice.findViewById(R.id.rlData);
        // Measures and lays out the list at 1080 by 20000, so each row gets a bound view holder;
        // without a layout, findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        return rows;
    }

    private static void waitForRows(Ac_Voice_Translator voice, int count) throws InterruptedException {
        // The null check lets polling start before the list view exists.
        Screens.waitFor(() -> voice.findViewById(R.id.rlData) != null
                && ((RecyclerView) voice.findViewById(R.id.rlData)).getAdapter().getItemCount() == count);
    }

    private static void assertBubble(Ac_Voice_Translator voice, int position, int bubble, int text, String expected) {
        // Checks that the given bubble of the row is visible and that its text view holds the
        // expected string.
        View row = rows(voice).findViewHolderForAdapterPosition(position).itemView;
        assertEquals(View.VISIBLE, row.findViewById(bubble).getVisibility());
        assertEquals(expected, ((TextView) row.findViewById(text)).getText().toString());
    }
}
