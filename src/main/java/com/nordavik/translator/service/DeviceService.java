package com.nordavik.translator.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.nordavik.translator.MyApp;
import com.nordavik.translator.R;
import com.nordavik.translator.model.TransLateModel;

import java.util.Arrays;
import java.util.List;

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
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    public void autoPlay(TransLateModel transLateModel) {
    }

    public boolean validateOnlyMicrosoftTranslator(String fromCode, String toCode) {
        return MICROSOFT_TRANSLATOR_CODES.contains(fromCode) && MICROSOFT_TRANSLATOR_CODES.contains(toCode);
    }

    public boolean validateOnlyGoogleTranslator(String fromCode, String toCode) {
        return GOOGLE_TRANSLATOR_CODES.contains(fromCode) && GOOGLE_TRANSLATOR_CODES.contains(toCode);
    }
}
