package com.nordavik.translator.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.nordavik.translator.MyApp;
import com.nordavik.translator.R;
import com.nordavik.translator.constant.Constant;
import com.nordavik.translator.database.TransDao;
import com.nordavik.translator.http.TransCallBack;
import com.nordavik.translator.http.TransMain;
import com.nordavik.translator.model.TransLateModel;
import com.nordavik.translator.utils.LogUtils;
import com.nordavik.translator.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Foreground service that owns the link to the translator device, the speech recognition and the
 * speech output; getInstance() is the running instance, null when it is not running.
 */
public class DeviceService extends Service {
    private static final String CHANNEL_ID = "device_service";
    private static DeviceService instance;

    /**
     * Language codes (the table's microsoft_translator_code) the Microsoft translator accepts.
     */
    private static final List<String> MICROSOFT_TRANSLATOR_CODES = Arrays.asList("af", "ar", "bg", "bn", "bs", "ca",
            "cs", "cy", "da", "de", "el", "en", "es", "et", "fa", "fi", "fil", "fr", "ga", "he", "hi", "hr", "ht", "hu",
            "id", "is", "it", "ja", "ko", "lt", "lv", "ms", "mt", "nb", "nl", "pl", "pt", "ro", "ru", "sk", "sl",
            "sr-Cyrl", "sr-Latn", "sv", "sw", "ta", "te", "th", "tr", "uk", "ur", "vi", "zh-Hans", "zh-Hant");

    /**
     * Language codes the Google translator accepts.
     */
    private static final List<String> GOOGLE_TRANSLATOR_CODES = Arrays.asList("af", "ar", "bg", "bn", "bs", "ca",
            "cs", "cy", "da", "de", "el", "en", "es", "et", "fa", "fi", "fr", "ga", "he", "hi", "hr", "ht", "hu", "id",
            "is", "it", "ja", "ko", "lt", "lv", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sr", "sv",
            "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh-CN", "zh-TW");

    /**
     * Whether the BLE record pen is linked.
     */
    private boolean connected;

    /**
     * Whether the backend has accepted the linked device.
     */
    private boolean imeiIsCheck;

    public static DeviceService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startForeground(1, buildNotification());
        initSpeech();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseSpeech();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getString(R.string.app_name)).build();
    }

    /**
     * Whether the serial link to the translator device is open.
     */
    public boolean isBluetoothIsConnected() {
        return MyApp.bluetoothSocket != null && MyApp.bluetoothSocket.isConnected();
    }

    /**
     * Whether the phone has the translator device connected as its headset.
     */
    public boolean isConnectedDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isImeiIsCheck() {
        return imeiIsCheck;
    }

    public void initBlueTooth() {
    }

    public boolean validateOnlyMicrosoftTranslator(String fromCode, String toCode) {
        return MICROSOFT_TRANSLATOR_CODES.contains(fromCode) && MICROSOFT_TRANSLATOR_CODES.contains(toCode);
    }

    public boolean validateOnlyGoogleTranslator(String fromCode, String toCode) {
        return GOOGLE_TRANSLATOR_CODES.contains(fromCode) && GOOGLE_TRANSLATOR_CODES.contains(toCode);
    }

    // ---- Speech: the press-to-talk keys -> recognition -> translation -> history -> speech ----

    private static final String SPEECH_TAG = "DeviceService";
    private SpeechRecognizer speechRecognizer;
    private TextToSpeech textToSpeech;
    private MediaPlayer mediaPlayer;
    private TransDao transDao;
    /**
     * The side ("001" = A, "002" = B) of the recognition waiting for its result, null when none.
     */
    private String recognizingSide;
    private String transFromCode, transToCode, transBaiduFromCode, transBaiduToCode;

    /**
     * Receives the press/release of each side's key and the voice screen's language changes.
     */
    private final BroadcastReceiver speechReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_TRANS_CODE_MODIFY".equals(action)) {
                loadLanguages();
                return;
            }
            // "ACTION_AXX_KEY_001_MANUAL" -> "001"
            String side = action.substring("ACTION_AXX_KEY_".length(), action.length() - "_MANUAL".length());
            if (action.startsWith("ACTION_AXX_KEY_")) {
                startRecognition(side);
            } else {
                if (side.equals(recognizingSide)) {
                    speechRecognizer.stopListening();
                }
                sendBroadcast(new Intent("ACTION_AXX_END_" + side));
            }
        }
    };

    /**
     * Creates the recogniser and the speech engine (once, on the main thread) and listens to the keys.
     */
    private void initSpeech() {
        transDao = new TransDao(this);
        loadLanguages();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new SpeechListener());
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                LogUtils.e(SPEECH_TAG, "TextToSpeech init: " + status);
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                if (utteranceId == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        play(ttsFile(utteranceId));
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                LogUtils.e(SPEECH_TAG, "synthesis failed: " + utteranceId);
                ttsFile(utteranceId).delete();
            }
        });
        IntentFilter filter = new IntentFilter("ACTION_TRANS_CODE_MODIFY");
        filter.addAction("ACTION_AXX_KEY_001_MANUAL");
        filter.addAction("ACTION_AXX_KEY_002_MANUAL");
        filter.addAction("ACTION_AXX_END_001_MANUAL");
        filter.addAction("ACTION_AXX_END_002_MANUAL");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(speechReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(speechReceiver, filter);
        }
    }

    private void releaseSpeech() {
        unregisterReceiver(speechReceiver);
        speechRecognizer.destroy();
        textToSpeech.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Reads the language pair the voice screen stores, with the screen's own fallbacks.
     */
    private void loadLanguages() {
        transFromCode = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "sp_transfromcode", "cmn-CHN");
        transToCode = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "sp_transtocode", "eng-USA");
        transBaiduFromCode = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "transBaiduFromCode", "zh");
        transBaiduToCode = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "transBaiduToCode", "en");
    }

    /**
     * Listens on one side: A in the source language, B in the target one; a press while another
     * recognition waits for its result is ignored.
     */
    private void startRecognition(String side) {
        if (recognizingSide != null) {
            LogUtils.e(SPEECH_TAG, "recognition of side " + recognizingSide + " still running, press of " + side + " ignored");
            return;
        }
        recognizingSide = side;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, toLocale("001".equals(side) ? transFromCode : transToCode).toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // Android reports the loudness in dB, about -2 to 10: the "microsoft" meter's bands (below
        // 1 up to 4 and above) spread that range over all its icons; "keda" (0-30) and "baidu"
        // (0-600) would show only their lowest ones.
        Constant.ASR_TYPE = "microsoft";
        speechRecognizer.startListening(intent);
        sendBroadcast(new Intent("ACTION_AXX_KEY_" + side));
    }

    private class SpeechListener implements RecognitionListener {
        @Override
        public void onPartialResults(Bundle partialResults) {
            Constant.ASR_CONTENT = firstResult(partialResults);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            Constant.ASR_VOICE_VALUE = rmsdB;
        }

        @Override
        public void onResults(Bundle results) {
            String side = recognizingSide;
            recognizingSide = null;
            String text = firstResult(results).trim();
            if (side == null) {
                LogUtils.e(SPEECH_TAG, "second result of one recognition ignored: " + text);
            } else if (text.isEmpty()) {
                LogUtils.e(SPEECH_TAG, "nothing recognised on side " + side);
            } else {
                translate(text, "001".equals(side));
            }
        }

        @Override
        public void onError(int error) {
            LogUtils.e(SPEECH_TAG, "recognition of side " + recognizingSide + " failed: " + error);
            recognizingSide = null;
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }

    private static String firstResult(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() ? "" : texts.get(0);
    }

    /**
     * Translates what side A (source to target) or side B (target to source) said, stores it in
     * the history, shows it on the voice screen and speaks it.
     */
    private void translate(final String text, final boolean left) {
        final String language = left ? transToCode : transFromCode;
        TransMain.getTransResult(text, left ? transBaiduFromCode : transBaiduToCode,
                left ? transBaiduToCode : transBaiduFromCode, new TransCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        if (content == null) {
                            LogUtils.e(SPEECH_TAG, "translation failed, nothing stored: " + text);
                            return;
                        }
                        TransLateModel model = new TransLateModel();
                        model.setContent(text);
                        model.setTransContent(content);
                        model.setLeft(left);
                        model.setLanguage(language);
                        transDao.insert(model);
                        Intent intent = new Intent("ACTION_TRANS_ADD");
                        intent.putExtra("transLateModel", model);
                        sendBroadcast(intent);
                        autoPlay(model);
                    }
                });
    }

    /**
     * Speaks the translation in its language: a history row from its audio file, made once with
     * the text-to-speech engine; a model without an id directly.
     */
    public void autoPlay(TransLateModel transLateModel) {
        textToSpeech.setLanguage(toLocale(transLateModel.getLanguage()));
        if (transLateModel.getTransId() == null) {
            textToSpeech.speak(transLateModel.getTransContent(), TextToSpeech.QUEUE_FLUSH, null, null);
            return;
        }
        File file = ttsFile(transLateModel.getTransId());
        if (file.exists()) {
            play(file);
        } else {
            file.getParentFile().mkdirs();
            textToSpeech.synthesizeToFile(transLateModel.getTransContent(), null, file, transLateModel.getTransId());
        }
    }

    private File ttsFile(String transId) {
        return new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + File.separator + "ai_translator"
                + File.separator + "tts" + File.separator + transId + ".mp3");
    }

    private void play(File file) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtils.e(SPEECH_TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The locale of a nuance code such as "eng-USA" (ISO 639-2 language, ISO 3166 alpha-3
     * country; "cmn", Mandarin, is zh).
     */
    private static Locale toLocale(String nuanceCode) {
        String[] parts = nuanceCode.split("-");
        String language = "cmn".equals(parts[0]) ? "zh" : parts[0];
        String country = parts.length > 1 ? parts[1] : "";
        for (String iso2 : Locale.getISOLanguages()) {
            if (new Locale(iso2).getISO3Language().equals(language)) {
                language = iso2;
            }
        }
        for (String iso2 : Locale.getISOCountries()) {
            if (new Locale("", iso2).getISO3Country().equals(country)) {
                country = iso2;
            }
        }
        return new Locale(language, country);
    }
}
