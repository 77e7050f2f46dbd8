/*
 * Settings fragment that shows the device's battery level and name, the connection state, and
 * entries for clearing history, choosing the system language and opening the about screen. setBat
 * reads the battery level and name from the translatorSpName preferences on first visibility, and
 * again whenever an ACTION_MCU_BAT broadcast reaches a receiver registered on the context. The
 * device entry reacts only when no usable link is found, through a dialog that can open Bluetooth
 * settings or the discovery or guide screen. Clearing history deletes stored messages through
 * TransDao and then broadcasts ACTION_TRANS_HISTORY_REFRESH.
 */
package com.nordavik.translator.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseFragment;
import com.nordavik.translator.database.TransDao;
import com.nordavik.translator.service.DeviceService;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.nordavik.translator.widget.dialog.DialogSureFalse;

public class Fg_Setting extends BaseFragment{

    /**
     * Created in initData on first visibility; clearData uses it when the user confirms.
     */
    private TransDao msgDao;

    @BindView(R.id.tv_connect_state)
    TextView tv_connect_state;

    @BindView(R.id.tv_ai_translator)
    TextView tv_ai_translator;

    @BindView(R.id.tvBattery)
    TextView tvBattery;

    @BindView(R.id.imgBattery)
    ImageView imgBattery;

    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Registered on mContext in initView, unlike the home page's broadcastManager, and
     * unregistered in onDestroy.
     */
    NewTransReciver newTransReciver;

    @Override
    public void onFirstUserVisible() {
        initView();
        initData();
    }

    public void initView() {
        tv_title.setText(R.string.text_home_set);
        // Shows the last saved battery level and name straight away instead of waiting for the
        // next broadcast.
        setBat();
        // The connection state is read only here, on first visibility; later battery broadcasts do
        // not refresh it.
        if ((DeviceService.getInstance() != null) && DeviceService.getInstance().isBluetoothIsConnected()) {
            tv_connect_state.setText(R.string.text_connect_state_ok);
        } else {
            tv_connect_state.setText(R.string.text_connect_state_un);
        }

        newTransReciver = new NewTransReciver();
        IntentFilter intentFilter = new IntentFilter("ACTION_MCU_BAT");
        // From UPSIDE_DOWN_CAKE on, a receiver registered at runtime must state whether it is
        // exported. RECEIVER_EXPORTED also lets broadcasts from other apps reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mContext.registerReceiver(newTransReciver, intentFilter, Context.RECEIVER_EXPORTED);//动态注册广播接收器
        } else {
            mContext.registerReceiver(newTransReciver, intentFilter);//动态注册广播接收器
        }
    }

    public void initData() {
        msgDao = new TransDao(mContext);
    }

    /**
     * Only these four views are bound here. The device entry opens the dialog only when no link is
     * found, and otherwise does nothing.
     */
    @OnClick({R.id.tvClear, R.id.tvLanguage, R.id.tvAboutUs,R.id.rl_ai_translator})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvClear://清空记录
                clearData();
                break;
            case R.id.tvLanguage://语言切换
                startActivity(new Intent(mContext, Ac_ChooseSystemLang.class));
                break;
            case R.id.tvAboutUs://关于我们
                startActivity(new Intent(mContext, Ac_About.class));
                break;
            case R.id.rl_ai_translator:
                // For Xtranslator, a live link or a known device together with isConnected is
                // enough, and the IMEI check is not consulted. The two empty branches leave such a
                // tap without effect.
                if ("Xtranslator".equals(SharedPreferencesUtil.getStringWithDefault("translatorSpName", "SP_BLUETOOTHDEVICE_NAME_EXTRA", ""))) {
                    if ((DeviceService.getInstance() != null) && DeviceService.getInstance().isBluetoothIsConnected() && DeviceService.getInstance().isConnected()) {
                    } else if ((DeviceService.getInstance() != null) && DeviceService.getInstance().isConnectedDevice() && DeviceService.getInstance().isConnected()) {
                    } else {
                        showDialog();
                    }
                } else {
                    // For other names, the dialog appears only when the service is missing, or
                    // when it reports neither a link nor a known device.
                    if (DeviceService.getInstance() == null || (!DeviceService.getInstance().isBluetoothIsConnected() && !DeviceService.getInstance().isConnectedDevice())) {//没连接设备
                        showDialog();
                    }
                }
                break;
        }
    }

    /**
     * 显示dialog
     *
     */
    private void showDialog() {
        // Same dialog text as on the home page, but here the second button never opens the voice
        // screen and sets no manual-click flag.
        final DialogSureFalse rxDialog = new DialogSureFalse(mContext);
        rxDialog.getTitleView().setVisibility(View.GONE);
        rxDialog.getContentView().setText(getString(R.string.text_record_search_open_go_to_set_dialog_content));
        rxDialog.getSureView().setText(getString(R.string.text_record_search_open_go_to_set_dialog_btn));
        rxDialog.getFalseView().setText(getString(R.string.text_record_search_open_go_to_set_dialog_btn_open_ble));
        rxDialog.getSureView().setOnClickListener(view -> rxDialog.cancel());
        rxDialog.getFalseView().setOnClickListener(view -> {
                    rxDialog.cancel();
                    if ("Xtranslator".equals(SharedPreferencesUtil.getStringWithDefault("translatorSpName", "SP_BLUETOOTHDEVICE_NAME_EXTRA", ""))) {
                        // As on the home page, with no service running the device counts as not
                        // connected.
                        if (DeviceService.getInstance() == null || !DeviceService.getInstance().isConnectedDevice()) {//没连接设备
                            openBluetooth();
                        } else if (!DeviceService.getInstance().isConnected()) {
                            // Discovery is used only when the adapter is on. With it off or
                            // absent, the guide screen opens instead.
                            if (isBuluetoothOpen()) {
                                startActivity(new Intent(mContext, Ac_Discover.class));
                            } else {
                                startActivity(new Intent(mContext, Ac_Guide.class));
                            }
                        }
                    } else {
                        // For other names, a known device makes the button just close the dialog.
                        if (DeviceService.getInstance() == null || !DeviceService.getInstance().isConnectedDevice()) {//没连接设备
                            openBluetooth();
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
        // Uses the platform constant for the settings action that the home page writes out as a
        // string. Any start error is swallowed without logging.
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Any error from unregistering, such as when the receiver was never registered, is
            // ignored.
            mContext.unregisterReceiver(newTransReciver);}catch (Exception e){}
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // History is deleted only after the user confirms in the dialog; cancelling does nothing.
        ClearTransHistoryDialog dialog= new ClearTransHistoryDialog(mContext);
        dialog.setOnItemClick(new ClearTransHistoryDialog.OnItemClick() {
            @Override
            public void onOkClick() {
                // The two deletion calls run in order, the first keyed by the login uid turned
                // into a string, and the refresh broadcast goes out only after both return.
                msgDao.deleteAllMsg(""+TransDao.getLoginModel().getUid());
                msgDao.deleteTableData();
                // 发送广播刷新翻译记录
                Intent broadCast_clearMessage = new Intent("ACTION_TRANS_HISTORY_REFRESH");
                // Sent as an ordinary context broadcast, so any receiver registered for
                // ACTION_TRANS_HISTORY_REFRESH can get it.
                mContext.sendBroadcast(broadCast_clearMessage);
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }

    private class NewTransReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The level is read again from preferences rather than taken from the intent's extras.
            if ("ACTION_MCU_BAT".equals(intent.getAction())) {
                setBat();
            }
        }
    }

    private void setBat() {
        // Codes 000 to 010 are matched with or without a plus after BAT. 000 shows 5%, and each
        // code from 001 to 010 shows ten times its number; for example, M+BAT+007 gives
        // ic_battery_7 and 70%. Any other value, including a missing one, leaves the previous icon
        // and text in place.
        String mcu = SharedPreferencesUtil.getString("translatorSpName", "SP_MCU_BAT");
        if ("M+BAT+000".equals(mcu) || "M+BAT000".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_0);
            tvBattery.setText("5%");
        } else if ("M+BAT+001".equals(mcu) || "M+BAT001".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_1);
            tvBattery.setText("10%");
        } else if ("M+BAT+002".equals(mcu) || "M+BAT002".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_2);
            tvBattery.setText("20%");
        } else if ("M+BAT+003".equals(mcu) || "M+BAT003".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_3);
            tvBattery.setText("30%");
        } else if ("M+BAT+004".equals(mcu) || "M+BAT004".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_4);
            tvBattery.setText("40%");
        } else if ("M+BAT+005".equals(mcu) || "M+BAT005".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_5);
            tvBattery.setText("50%");
        } else if ("M+BAT+006".equals(mcu) || "M+BAT006".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_6);
            tvBattery.setText("60%");
        } else if ("M+BAT+007".equals(mcu) || "M+BAT007".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_7);
            tvBattery.setText("70%");
        } else if ("M+BAT+008".equals(mcu) || "M+BAT008".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_8);
            tvBattery.setText("80%");
        } else if ("M+BAT+009".equals(mcu) || "M+BAT009".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_9);
            tvBattery.setText("90%");
        } else if ("M+BAT+010".equals(mcu) || "M+BAT010".equals(mcu)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_10);
            tvBattery.setText("100%");
        }
        // The label normally shows the saved device name, which may be empty. For Xtranslator it
        // shows the separately saved BLE name instead, or AI Translator when none is saved.
        String deviceName = SharedPreferencesUtil.getStringWithDefault("translatorSpName",
                "SP_BLUETOOTHDEVICE_NAME_EXTRA", "");
        if ("Xtranslator".equals(deviceName)){
            deviceName = SharedPreferencesUtil.getStringWithDefault("translatorSpName",
                    "SP_BLE_RECORD_EXTRA_BLE_NAME", "AI Translator");
        }
        tv_ai_translator.setText(deviceName);
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_setting;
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
