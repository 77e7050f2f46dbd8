package com.nordavik.translator.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nordavik.translator.MyApp;
import com.nordavik.translator.R;
import com.nordavik.translator.constant.Constant;
import com.nordavik.translator.constant.UrlCenter;
import com.nordavik.translator.core.BaseView;
import com.nordavik.translator.core.http.MyHttpUtils;
import com.nordavik.translator.core.model.BaseModel;
import com.nordavik.translator.database.TransDao;
import com.nordavik.translator.http.TransCallBack;
import com.nordavik.translator.http.TransMain;
import com.nordavik.translator.model.TransLateModel;
import com.nordavik.translator.utils.LogUtils;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Foreground service that owns the link to the translator device, the speech recognition and the
 * speech output; getInstance() is the running instance, null when it is not running.
 * <p>
 * The translator device sends text lines over its serial link:
 * <pre>
 * M+BAT+0NN or M+BAT0NN   battery level 000 to 010, stored as received in SP_MCU_BAT
 * M+KEY+001 / M+END+001   side A's key pressed / released (as the screen's *_001_MANUAL actions)
 * M+KEY+002 / M+END+002   the same for side B
 * M+NEXT / M+PREV         replay the next / previous history row
 * M+IMEI+&lt;digits&gt;         the device's identity, checked with the backend
 * </pre>
 * Any other line is logged and ignored.
 */
public class DeviceService extends Service {
    private static final String CHANNEL_ID = "device_service";
    /**
     * This field is written and read on the main thread. Code outside the service must allow for
     * null.
     */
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

    /**
     * The value is null before the first onCreate and after onDestroy, so callers check it before
     * use.
     */
    public static DeviceService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Id 1 is this service's only notification. startForeground rejects the id 0.
        startForeground(1, buildNotification());
        // This links only when a headset is already connected at this point. A later connection
        // needs another call to initBlueTooth.
        initBlueTooth();
        initSpeech();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system kills the process, it recreates the service and may call this again
        // with a null intent. That intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the socket ends the link thread's blocking read. The thread then closes up and
        // sends ACTION_BLUETOOTH_UNCONNECT.
        closeLinks();
        releaseSpeech();
        // This check keeps an old instance's teardown from clearing a newer instance.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is not bindable; other components reach it through getInstance().
        return null;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // Notification channels exist from Android 8.0 on, and a notification there is only shown
        // through one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // IMPORTANCE_LOW shows the notification without sound. Creating a channel that already
            // exists leaves it unchanged, so this can run on every start.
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
        // MyApp.bluetoothSocket keeps the socket after the link drops. That is why the socket's
        // own state, not just a non-null check, tells whether the link is open.
        return MyApp.bluetoothSocket != null && MyApp.bluetoothSocket.isConnected();
    }

    /**
     * Whether the phone has the translator device connected as its headset.
     */
    public boolean isConnectedDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means no Bluetooth hardware, and it counts as not connected. This is the
        // phone's headset state only and says nothing about the serial link.
        return adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isImeiIsCheck() {
        return imeiIsCheck;
    }

    public boolean validateOnlyMicrosoftTranslator(String fromCode, String toCode) {
        // This is true only when both codes are in the list, and they are compared exactly, case
        // included.
        return MICROSOFT_TRANSLATOR_CODES.contains(fromCode) && MICROSOFT_TRANSLATOR_CODES.contains(toCode);
    }

    public boolean validateOnlyGoogleTranslator(String fromCode, String toCode) {
        // The Google list uses "zh-CN", "zh-TW" and "no" where the Microsoft list has "zh-Hans",
        // "zh-Hant" and "nb". The same language can therefore pass one check and fail the other.
        return GOOGLE_TRANSLATOR_CODES.contains(fromCode) && GOOGLE_TRANSLATOR_CODES.contains(toCode);
    }

    // ---- the translator device's link, its lines, the device check and the BLE record pen ----

    private static final String TAG = "DeviceService";
    /**
     * This is the standard Bluetooth Serial Port Profile UUID. The device's line protocol runs
     * over this RFCOMM channel.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * The link thread and the pen callbacks post here, so the state and broadcasts below are
     * always handled on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The thread is alive while a link is opening or open. initBlueTooth checks it to keep to a
     * single link.
     */
    private Thread linkThread;
    /**
     * This is the current pen subscription. It is disposed before a new one starts and in
     * closeLinks.
     */
    private Disposable penConnection;

    /**
     * The key lines and the broadcast each sends.
     */
    private static final Map<String, String> LINE_ACTIONS = new HashMap<>();

    static {
        // A key must equal the trimmed line exactly. The values are the actions speechReceiver
        // listens for, so a key line reaches startRecognition through this broadcast.
        LINE_ACTIONS.put("M+KEY+001", "ACTION_AXX_KEY_001_MANUAL");
        LINE_ACTIONS.put("M+END+001", "ACTION_AXX_END_001_MANUAL");
        LINE_ACTIONS.put("M+KEY+002", "ACTION_AXX_KEY_002_MANUAL");
        LINE_ACTIONS.put("M+END+002", "ACTION_AXX_END_002_MANUAL");
        // This service registers no receiver for these two actions; they go to the screen only.
        LINE_ACTIONS.put("M+NEXT", "ACTION_BEL_COMMON_NEXT");
        LINE_ACTIONS.put("M+PREV", "ACTION_BEL_COMMON_PREVIOUS");
    }

    /**
     * Opens the serial link to the device the headset profile has connected, unless a link is
     * already open or opening.
     */
    public void initBlueTooth() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // isConnectedDevice() is false when there is no adapter, so adapter is non-null past this
        // check.
        if (!isConnectedDevice() || (linkThread != null && linkThread.isAlive())) {
            return;
        }
        // The proxy arrives later through the listener, not on return. The thread check is
        // repeated there because another call may have started a link in the meantime.
        adapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                List<BluetoothDevice> devices = proxy.getConnectedDevices();
                // The device list is taken before the proxy is closed; the proxy is only needed
                // for this one query.
                adapter.closeProfileProxy(profile, proxy);
                if (!devices.isEmpty() && (linkThread == null || !linkThread.isAlive())) {
                    // Only the first connected headset is linked. The socket connect blocks, so it
                    // runs off the main thread.
                    linkThread = new Thread(() -> runLink(devices.get(0)));
                    linkThread.start();
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * Runs on the link thread: connects, then hands each line to the main thread until the link
     * drops.
     */
    private void runLink(BluetoothDevice device) {
        BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // connect() blocks until the device answers or fails. A failure ends the thread, so
            // the next initBlueTooth may try again.
            socket.connect();
        } catch (IOException e) {
            LogUtils.e(TAG, "link failed", e);
            sendBroadcast(new Intent("ACTION_BLUETOOTH_CONNECT_FAIL"));
            return;
        }
        // The shared fields are set before ACTION_BLUETOOTH_CONNECT_SUCCESS goes out, so its
        // receivers already see isBluetoothIsConnected() true.
        MyApp.bluetoothDevice = device;
        MyApp.bluetoothSocket = socket;
        SharedPreferencesUtil.putString("translatorSpName", "SP_BLUETOOTHDEVICE_NAME_EXTRA", device.getName());
        sendBroadcast(new Intent("ACTION_BLUETOOTH_CONNECT_SUCCESS"));
        try {
            // No charset is given, so the platform default is used. The protocol lines above are
            // plain ASCII.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String line;
            // readLine returns null when the device closes the stream, and it throws when the link
            // drops or closeLinks closes the socket. Either way the loop ends.
            while ((line = reader.readLine()) != null) {
                // Trimming keeps stray spaces from breaking the exact matches in onDeviceLine. The
                // copy is needed because the lambda takes only an effectively final value.
                final String received = line.trim();
                // Posts run in order, so the main thread sees the lines in the order they arrived.
                mainHandler.post(() -> onDeviceLine(received));
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "link dropped", e);
        }
        try {
            // closeLinks may also close this socket. Closing an already closed socket has no
            // effect.
            socket.close();
        } catch (IOException e) {
            LogUtils.e(TAG, "close failed", e);
        }
        // This is sent at every end of an established link, whatever the cause.
        sendBroadcast(new Intent("ACTION_BLUETOOTH_UNCONNECT"));
    }

    /**
     * Acts on one line from the device (the format is at the top of this class).
     */
    private void onDeviceLine(String line) {
        // Both "M+BAT+007" and "M+BAT007" match, because the plus is optional and the first digit
        // must be 0. The whole line, prefix included, is stored.
        if (line.matches("M\\+BAT\\+?0\\d\\d")) {
            SharedPreferencesUtil.putString("translatorSpName", "SP_MCU_BAT", line);
            sendBroadcast(new Intent("ACTION_MCU_BAT"));
        } else if (line.matches("M\\+IMEI\\+\\d+")) {
            // "M+IMEI+" is 7 characters, so "M+IMEI+123" passes "123". The regex has already
            // ensured at least one digit.
            checkDevice(line.substring("M+IMEI+".length()));
        } else if (LINE_ACTIONS.containsKey(line)) {
            // sendBroadcast goes app-wide, and speechReceiver, registered in this app, receives
            // it.
            sendBroadcast(new Intent(LINE_ACTIONS.get(line)));
        } else {
            LogUtils.e(TAG, "unknown line: " + line);
        }
    }

    /**
     * Asks the backend whether the device may be used; only its yes (resultCode 1) sets
     * imeiIsCheck, anything else sends ACTION_IMEI_CHECK_FAIL locally.
     */
    private void checkDevice(String imei) {
        HashMap<String, String> params = new HashMap<>();
        params.put("imei", imei);
        // The answer arrives later through the callbacks, and imeiIsCheck keeps its value until
        // then.
        MyHttpUtils.doPostParams(this, BaseModel.class, UrlCenter.CHECKDEVICE, params, new BaseView() {
            @Override
            public void onSuccess(BaseModel baseModel, int action) {
                // A null model, or any resultCode other than 1, counts as a refusal.
                imeiIsCheck = baseModel != null && baseModel.getResultCode() == 1;
                if (!imeiIsCheck) {
                    onError(action);
                }
            }

            @Override
            public void onError(int action) {
                imeiIsCheck = false;
                // This is a local broadcast. Only receivers registered with LocalBroadcastManager
                // see it, unlike the sendBroadcast actions elsewhere in this class.
                LocalBroadcastManager.getInstance(DeviceService.this).sendBroadcast(new Intent("ACTION_IMEI_CHECK_FAIL"));
            }

            @Override
            public void onCodeError(int action, String info, int code) {
                onError(action);
            }
        }, 0);
    }

    /**
     * Connects the BLE record pen; once it is connected, isConnected() is true, its name is
     * stored and ACTION_RECORD_PEN_BLE_CONNECTED goes out locally.
     */
    public void connectPen(final RxBleDevice pen) {
        // There is only one pen connection at a time, so the old subscription is disposed first.
        if (penConnection != null) {
            penConnection.dispose();
        }
        // establishConnection(false) connects directly, without waiting for the pen to advertise.
        // Its callbacks post to the main thread, so connected is only written there.
        penConnection = pen.establishConnection(false).subscribe(connection -> mainHandler.post(() -> {
            connected = true;
            SharedPreferencesUtil.putString("translatorSpName", "SP_BLE_RECORD_EXTRA_BLE_NAME", pen.getName());
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_RECORD_PEN_BLE_CONNECTED"));
        }), error -> mainHandler.post(() -> {
            LogUtils.e(TAG, "pen connection ended: " + error);
            connected = false;
        }));
    }

    /**
     * The link thread sends ACTION_BLUETOOTH_UNCONNECT itself once the socket closed here ends its
     * read.
     */
    private void closeLinks() {
        if (penConnection != null) {
            penConnection.dispose();
        }
        try {
            if (MyApp.bluetoothSocket != null) {
                MyApp.bluetoothSocket.close();
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "close link", e);
        }
    }

    // ---- Speech: the press-to-talk keys -> recognition -> translation -> history -> speech ----

    private SpeechRecognizer speechRecognizer;
    private TextToSpeech textToSpeech;
    private MediaPlayer mediaPlayer;
    private TransDao transDao;
    /**
     * The side ("001" = A, "002" = B) of the recognition waiting for its result, null when none.
     */
    private String recognizingSide;
    /**
     * The nuance codes (e.g. "cmn-CHN") pick the recognition and speech locales. The Baidu codes
     * (e.g. "zh") are the translation pair. loadLanguages refreshes all four.
     */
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
            // side was cut with the KEY prefix's length. That also works for END actions, because
            // "ACTION_AXX_END_" has the same 15 characters.
            if (action.startsWith("ACTION_AXX_KEY_")) {
                startRecognition(side);
            } else {
                if (side.equals(recognizingSide)) {
                    // Only the listening side is stopped. A release on the other side leaves that
                    // recognition running, and its result still comes through onResults.
                    speechRecognizer.stopListening();
                }
                // The END broadcast goes out for every release, even when nothing was listening.
                // The KEY broadcast is only sent when recognition starts.
                sendBroadcast(new Intent("ACTION_AXX_END_" + side));
            }
        }
    };

    /**
     * Creates the recogniser and the speech engine (once, on the main thread) and listens to the keys.
     */
    private void initSpeech() {
        // loadLanguages runs before the receiver is registered, so the codes are set before the
        // first key press can arrive.
        transDao = new TransDao(this);
        loadLanguages();
        // SpeechRecognizer must be created and called on the main thread. onCreate and the
        // receiver both run there.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new SpeechListener());
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                LogUtils.e(TAG, "TextToSpeech init: " + status);
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                // A null id comes from autoPlay's direct speak for a model without a transId, and
                // there is no file to play.
                if (utteranceId == null) {
                    return;
                }
                // Progress callbacks may arrive off the main thread. play() is posted there
                // because the main thread also uses mediaPlayer.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The id is the transId given to synthesizeToFile, so ttsFile(id) is the
                        // file that was just written.
                        play(ttsFile(utteranceId));
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                LogUtils.e(TAG, "synthesis failed: " + utteranceId);
                // The partial file is removed so that the next autoPlay of this row synthesises
                // again instead of playing it.
                ttsFile(utteranceId).delete();
            }
        });
        IntentFilter filter = new IntentFilter("ACTION_TRANS_CODE_MODIFY");
        filter.addAction("ACTION_AXX_KEY_001_MANUAL");
        filter.addAction("ACTION_AXX_KEY_002_MANUAL");
        filter.addAction("ACTION_AXX_END_001_MANUAL");
        filter.addAction("ACTION_AXX_END_002_MANUAL");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions. The app's own
        // sendBroadcast still arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(speechReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(speechReceiver, filter);
        }
    }

    private void releaseSpeech() {
        // The receiver is registered in initSpeech, called from onCreate, so it is registered
        // here. A second release would throw.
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
        // These fallbacks must match the voice screen's own. Otherwise the service and the screen
        // disagree until the screen first saves a pair.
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
        // recognizingSide is cleared in onResults and onError. A press that arrives in between is
        // dropped, and the screen gets no KEY broadcast for it.
        if (recognizingSide != null) {
            LogUtils.e(TAG, "recognition of side " + recognizingSide + " still running, press of " + side + " ignored");
            return;
        }
        recognizingSide = side;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Side "001" listens in the source language and "002" in the target. For example,
        // "eng-USA" gives the tag "en-US".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, toLocale("001".equals(side) ? transFromCode : transToCode).toLanguageTag());
        // Partial results feed Constant.ASR_CONTENT while the user speaks.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // Android reports the loudness in dB, about -2 to 10: the "microsoft" meter's bands (below
        // 1 up to 4 and above) spread that range over all its icons; "keda" (0-30) and "baidu"
        // (0-600) would show only their lowest ones.
        Constant.ASR_TYPE = "microsoft";
        speechRecognizer.startListening(intent);
        // This is sent only after listening has started, so the screen shows the key state only
        // for presses that were accepted.
        sendBroadcast(new Intent("ACTION_AXX_KEY_" + side));
    }

    private class SpeechListener implements RecognitionListener {
        @Override
        public void onPartialResults(Bundle partialResults) {
            // The value is overwritten with each partial result, and nothing in this class clears
            // it when recognition ends.
            Constant.ASR_CONTENT = firstResult(partialResults);
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // This is the raw dB value, which the meter reads on the "microsoft" scale set in
            // startRecognition.
            Constant.ASR_VOICE_VALUE = rmsdB;
        }

        @Override
        public void onResults(Bundle results) {
            // The side is cleared before translating, so the next press can start while this
            // translation is still pending.
            String side = recognizingSide;
            recognizingSide = null;
            String text = firstResult(results).trim();
            // A null side means a result that came after onError, or a second result of one
            // recognition. It is not translated.
            if (side == null) {
                LogUtils.e(TAG, "second result of one recognition ignored: " + text);
            } else if (text.isEmpty()) {
                LogUtils.e(TAG, "nothing recognised on side " + side);
            } else {
                translate(text, "001".equals(side));
            }
        }

        @Override
        public void onError(int error) {
            // Clearing the side lets the next press start; without this, every later press would
            // be ignored.
            LogUtils.e(TAG, "recognition of side " + recognizingSide + " failed: " + error);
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
        // The recogniser lists the most likely result first.
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // No results give "", which onResults treats as nothing recognised.
        return texts == null || texts.isEmpty() ? "" : texts.get(0);
    }

    /**
     * Translates what side A (source to target) or side B (target to source) said, stores it in
     * the history, shows it on the voice screen and speaks it.
     */
    private void translate(final String text, final boolean left) {
        // The translation is spoken in the other side's language: side A's text in the target,
        // side B's in the source. The language is captured now, so a language change during the
        // request does not alter this row.
        final String language = left ? transToCode : transFromCode;
        // The Baidu codes follow the direction of the text. A translates from-to-to, B translates
        // to-to-from.
        TransMain.getTransResult(text, left ? transBaiduFromCode : transBaiduToCode,
                left ? transBaiduToCode : transBaiduFromCode, new TransCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        // A null content means no translation, and nothing reaches the history or
                        // the screen.
                        if (content == null) {
                            LogUtils.e(TAG, "translation failed, nothing stored: " + text);
                            return;
                        }
                        TransLateModel model = new TransLateModel();
                        model.setContent(text);
                        model.setTransContent(content);
                        model.setLeft(left);
                        model.setLanguage(language);
                        // The row is stored before the broadcast and the playback.
                        transDao.insert(model);
                        Intent intent = new Intent("ACTION_TRANS_ADD");
                        // This extra needs TransLateModel to be Serializable.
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
        // The language is set before either path, so both speak in the row's locale.
        textToSpeech.setLanguage(toLocale(transLateModel.getLanguage()));
        if (transLateModel.getTransId() == null) {
            // A null utterance id is used here, which onDone skips, and no file is kept.
            textToSpeech.speak(transLateModel.getTransContent(), TextToSpeech.QUEUE_FLUSH, null, null);
            return;
        }
        File file = ttsFile(transLateModel.getTransId());
        // A file already made for this row is replayed without synthesising again.
        if (file.exists()) {
            play(file);
        } else {
            // The tts folder may not exist yet, and synthesizeToFile writes into it.
            file.getParentFile().mkdirs();
            // The utterance id is the transId, so onDone can find the file and play it once it is
            // written.
            textToSpeech.synthesizeToFile(transLateModel.getTransContent(), null, file, transLateModel.getTransId());
        }
    }

    private File ttsFile(String transId) {
        // For example, transId "42" gives <external files>/Documents/ai_translator/tts/42.mp3.
        // There is one file per history row.
        return new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + File.separator + "ai_translator"
                + File.separator + "tts" + File.separator + transId + ".mp3");
    }

    private void play(File file) {
        // Only one player exists at a time. Releasing the previous one stops its sound.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getPath());
            // prepare() blocks until the local file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // A failure is only logged. The player stays until the next play or releaseSpeech.
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The locale of a nuance code such as "eng-USA" (ISO 639-2 language, ISO 3166 alpha-3
     * country; "cmn", Mandarin, is zh).
     */
    private static Locale toLocale(String nuanceCode) {
        // With "eng-USA", "eng" matches "en" and "USA" matches "US", giving en_US. With "cmn-CHN",
        // the language becomes "zh" first and stays "zh", since no ISO3 code equals it, and "CHN"
        // becomes "CN", giving zh_CN.
        String[] parts = nuanceCode.split("-");
        String language = "cmn".equals(parts[0]) ? "zh" : parts[0];
        // A code without '-' gives an empty country.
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
        // Codes that no two-letter code maps to are kept as they are.
        return new Locale(language, country);
    }
}
