/*
 * Home screen fragment that opens the settings, text, photo or voice translation screen from four
 * tapped views, and gates the voice entry on the state reported by the DeviceService singleton.
 * Which checks apply depends on whether the saved device name in the translatorSpName preferences
 * equals Xtranslator. When no usable link is found, a dialog offers Bluetooth settings or, for a
 * known but unconnected device, the discovery or guide screen. A receiver registered through
 * broadcastManager on first visibility, and removed in onDestroy, opens the voice screen after a
 * manual attempt connects and shows an error when the IMEI check fails.
 */
package com.nordavik.translator.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseFragment;
import com.nordavik.translator.service.DeviceService;
import com.nordavik.translator.utils.LogUtils;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.nordavik.translator.utils.XToastUtils;
import com.nordavik.translator.widget.dialog.DialogSureFalse;

public class Fg_HomePage extends BaseFragment{
    private static String TAG = "Fg_HomePage";

    @BindView(R.id.ll_dialog)
    LinearLayout ll_dialog;

    @BindView(R.id.ll_photo)
    LinearLayout ll_photo;

    @BindView(R.id.ll_text)
    LinearLayout ll_text;

    /**
     * Kept so onDestroy can unregister the same object that initData registered.
     */
    NewTransReciver newTransReciver;

    @Override
    public void onFirstUserVisible() {
        // Both setup calls run only the first time the fragment becomes visible, so the receiver
        // is registered once per fragment instance.
        initView();
        initData();
    }

    public void initView() {
    }

    /**
     * Set true only by the dialog's second button when a known device is not connected, and
     * cleared by a tap on the voice entry; the receiver consumes it, so only a connection the user
     * asked for opens the voice screen.
     */
    boolean isManualClick = false;

    public void initData() {
        newTransReciver = new NewTransReciver();
        // One filter covers both actions; NewTransReciver tells them apart by comparing the action
        // string.
        IntentFilter intentFilter = new IntentFilter("ACTION_RECORD_PEN_BLE_CONNECTED");
        intentFilter.addAction("ACTION_IMEI_CHECK_FAIL");
        broadcastManager.registerReceiver(newTransReciver, intentFilter);
    }

    private class NewTransReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e(TAG, "getAction:" + intent.getAction());
            if ("ACTION_RECORD_PEN_BLE_CONNECTED".equals(intent.getAction())) {
                if (isManualClick) {
                    // The flag is reset before the screen starts, so if two connection broadcasts
                    // arrive after one manual attempt, only the first opens the voice screen.
                    isManualClick = !isManualClick;
                    startActivity(new Intent(mContext, Ac_Voice_Translator.class));
                }
            }
            // Checked on its own rather than as an else, so this error toast appears whether or
            // not a manual attempt is pending.
            if ("ACTION_IMEI_CHECK_FAIL".equals(intent.getAction())) {
                XToastUtils.error(R.string.text_bluetooth_deivce_no_auth);
            }
        }
    }

    /**
     * Shared handler for the four views wired by the binding class; the view id picks the target
     * screen.
     */
    @OnClick({R.id.ivSet, R.id.ll_text, R.id.ll_photo, R.id.ll_dialog})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSet:
                startActivity(new Intent(mContext, Ac_Setting.class));
                break;
            case R.id.ll_text:
                startActivity(new Intent(mContext, Ac_Text_Translator.class));
                break;
            case R.id.ll_photo:
                startActivity(new Intent(mContext, Ac_Photo_Translator.class));
                break;
            case R.id.ll_dialog:
                // Cancels any pending manual attempt, so a later connection broadcast cannot open
                // the voice screen again on top of this tap.
                isManualClick = false;
                // For the Xtranslator name, the link, the connection and the IMEI check must all
                // pass before the voice screen opens. Any other name, including an empty or
                // missing one, uses the second set of rules, where a failed IMEI check is refused
                // first.
                if ("Xtranslator".equals(SharedPreferencesUtil.getStringWithDefault("translatorSpName", "SP_BLUETOOTHDEVICE_NAME_EXTRA", ""))) {
                    if ((DeviceService.getInstance() != null) && DeviceService.getInstance().isBluetoothIsConnected() && DeviceService.getInstance().isConnected() && DeviceService.getInstance().isImeiIsCheck()) {
                        startActivity(new Intent(mContext, Ac_Voice_Translator.class));
                    } else if ((DeviceService.getInstance() != null) && DeviceService.getInstance().isConnectedDevice() && DeviceService.getInstance().isConnected() && DeviceService.getInstance().isImeiIsCheck()) {
                        // A device that is known but not linked gets initBlueTooth, and the voice
                        // screen opens at once without waiting for the link to finish.
                        DeviceService.getInstance().initBlueTooth(); // 直接通过单例连接设备
                        startActivity(new Intent(mContext, Ac_Voice_Translator.class));
                    } else if ((DeviceService.getInstance() != null) && DeviceService.getInstance().isBluetoothIsConnected() && DeviceService.getInstance().isConnected() && !DeviceService.getInstance().isImeiIsCheck()) {
                        // The device is linked and connected but not authorised, so an error is
                        // shown instead of the screen.
                        XToastUtils.error(R.string.text_bluetooth_deivce_no_auth);
                    } else {
                        // Every other case ends here, including when no service instance exists.
                        showDialog();
                    }
                } else {
                    // Here the IMEI check comes before the link state, so a known device that is
                    // not authorised is refused even when it is linked. isConnected is not
                    // consulted by any branch of this set.
                    if ((DeviceService.getInstance() != null) && DeviceService.getInstance().isConnectedDevice() && !DeviceService.getInstance().isImeiIsCheck()) {
                        XToastUtils.error(R.string.text_bluetooth_deivce_no_auth);
                    } else if (DeviceService.getInstance() != null && DeviceService.getInstance().isBluetoothIsConnected()) {
                        startActivity(new Intent(mContext, Ac_Voice_Translator.class));
                    } else if (DeviceService.getInstance() != null && DeviceService.getInstance().isConnectedDevice()) {
                        DeviceService.getInstance().initBlueTooth(); // 直接通过单例连接设备
                        startActivity(new Intent(mContext, Ac_Voice_Translator.class));
                    } else {
                        showDialog();
                    }
                }
                break;
        }
    }

    /**
     * 显示dialog
     */
    private void showDialog() {
        // The sure button only dismisses the dialog. The false button dismisses it and then tries
        // to get a device linked by the rules below.
        final DialogSureFalse rxDialog = new DialogSureFalse(mContext);
        rxDialog.getTitleView().setVisibility(View.GONE);
        rxDialog.getContentView().setText(getString(R.string.text_record_search_open_go_to_set_dialog_content));
        rxDialog.getSureView().setText(getString(R.string.text_record_search_open_go_to_set_dialog_btn));
        rxDialog.getFalseView().setText(getString(R.string.text_record_search_open_go_to_set_dialog_btn_open_ble));
        rxDialog.getSureView().setOnClickListener(view -> rxDialog.cancel());
        rxDialog.getFalseView().setOnClickListener(view -> {
                    rxDialog.cancel();
                    // With no service running, the device counts as not connected.
                    if ("Xtranslator".equals(SharedPreferencesUtil.getStringWithDefault("translatorSpName", "SP_BLUETOOTHDEVICE_NAME_EXTRA", ""))) {
                        // When the device is known and connected, the button only closes the
                        // dialog.
                        if (DeviceService.getInstance() == null || !DeviceService.getInstance().isConnectedDevice()) {//没连接设备
                            openBluetooth();
                        } else if (!DeviceService.getInstance().isConnected()) {
                            isManualClick = true;//手动点击的按钮
                            // Discovery is used only when the adapter is on. With the adapter off,
                            // or with no adapter at all, the guide screen opens instead.
                            if (isBuluetoothOpen()) {
                                startActivity(new Intent(mContext, Ac_Discover.class));
                            } else {
                                startActivity(new Intent(mContext, Ac_Guide.class));
                            }
                        }
                    } else {
                        // For other names, a known device that is not authorised gets the error
                        // toast, a known authorised device opens the voice screen, and no known
                        // device leads to Bluetooth settings.
                        if (DeviceService.getInstance() != null && DeviceService.getInstance().isConnectedDevice() && !DeviceService.getInstance().isImeiIsCheck()) {
                            XToastUtils.error(R.string.text_bluetooth_deivce_no_auth);
                        } else{
                            if (DeviceService.getInstance() == null || !DeviceService.getInstance().isConnectedDevice()) {//没连接设备
                                openBluetooth();
                            } else{
                                startActivity(new Intent(mContext, Ac_Voice_Translator.class));
                            }
                        }
                    }
                }
        );
        rxDialog.show();
    }

    /**
     * 检测蓝牙是否打开
     */
    public boolean isBuluetoothOpen() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is reported here as
        // not open.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * 跳转到系统蓝牙设置页面
     */
    private void openBluetooth() {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start in its own task.
        intent.setAction("android.settings.BLUETOOTH_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If no settings screen exists, or the start fails for any other reason, the error is only
        // logged and the tap has no visible effect.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            LogUtils.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver object stored in initData from the same broadcastManager.
        broadcastManager.unregisterReceiver(newTransReciver);
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_home_page;
    }

    /**
     * The remaining visibility hooks are overridden with no action.
     */
    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

}
