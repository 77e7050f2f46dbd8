/*
 * Sets up process-wide services when the app process starts, and holds static references that
 * other screens share. onCreate stores the instance first, then builds the BLE client and sets up
 * crash handling, preferences, config and a connectivity receiver. It then installs a shared HTTP
 * client, update checking, UI libraries and the translation SDK, and finally adjusts two global
 * behaviours. The static fields carry the main activity, the user nickname and the connected
 * Bluetooth device and socket between screens. getRxBleClient reaches the BLE client through
 * whatever Context it is given, which only works once this Application has run onCreate.
 */
package com.nordavik.translator;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.nordavik.translator.constant.SystemConfigConstant;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.core.NetBroadcastReceiver;
import com.nordavik.translator.utils.CrashHandler;
import com.nordavik.translator.utils.LogUtils;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.internal.RxBleLog;
import com.xuexiang.xui.XUI;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xutil.XUtil;
import com.youdao.sdk.app.YouDaoApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApp extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null if called before the application is
     * created.
     */
    private static MyApp instance;

    public static BaseActivity mainActivity;
    public double lon;
    public double lat;
    public static String currentUserNick = "";
    public static BluetoothDevice bluetoothDevice;
    public static BluetoothSocket bluetoothSocket;


    private RxBleClient rxBleClient;

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * The cast throws ClassCastException if the process's Application class is not MyApp, and the
     * result is null before onCreate has created the client.
     */
    public static RxBleClient getRxBleClient(Context context) {
        MyApp application = (MyApp) context.getApplicationContext();
        return application.rxBleClient;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before every other setup step, so any of them that calls getInstance already
        // gets this object.
        instance = this;
        LogUtils.openLog(true);
        rxBleClient = RxBleClient.create(this);
        RxBleClient.setLogLevel(RxBleLog.VERBOSE);

        CrashHandler.getInstance().init(getApplicationContext());

        SharedPreferencesUtil.init(this);
        SystemConfigConstant.init();
        // Registered on the application itself, so the receiver stays attached for the whole
        // process rather than for one screen.
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //okhttp 配置
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        // Connect and read timeouts are 10000 ms, that is 10 s each, and cookies go through a
        // persistent store so they outlive a process restart.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build();
        // From here on, every OkHttpUtils request uses this configured client.
        OkHttpUtils.initClient(okHttpClient);

        // 更新
        XUpdate.get()
                .init(this);

        // 是否只在 Wifi 下检查版本更新
        XUpdate.get().isWifiOnly(false);
        XUtil.init(this);
        XUI.init(this);

        // An exception thrown by this init is logged, and startup continues without it.
        try {
            YouDaoApplication.init(this, "YOUR_YOUDAO_APP_KEY");
        } catch (Exception e) {
            LogUtils.e("MyApp", "YouDaoApplication.init", e);
        }
        disableAPIDialog();
        setRxJavaErrorHandler();
    }

    private void setRxJavaErrorHandler() {
        // RxJava 2 sends errors it cannot deliver to a subscriber to this handler; without one
        // they reach the thread's uncaught-exception handler. Here they are only logged by
        // message.
        RxJavaPlugins.setErrorHandler((throwable) -> {
            LogUtils.e("MyApplication", "MyApplication setRxJavaErrorHandler " + throwable.getMessage());
        });
    }

    /**
     * On Android 9 and later, sets the mHiddenApiWarningShown field of the current ActivityThread
     * to true through reflection, so the platform treats its hidden-API warning dialog as already
     * shown; on older versions it returns at once.
     */
    private void disableAPIDialog() {
        // 开发高于9.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
