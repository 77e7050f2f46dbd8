/*
 * Waits for Bluetooth to be switched on, then opens Ac_Discover and closes itself. A main-thread
 * Handler runs the check one second after each scheduling and reschedules it while Bluetooth is
 * off; onDestroy clears the Handler so no check fires afterwards. The settings dialog can turn
 * Bluetooth on directly, after which the next check carries the user forward.
 */
package com.nordavik.translator.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.OnClick;

import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.widget.dialog.DialogSureFalse;

public class Ac_Guide extends BaseActivity {

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here a second time; handelBle drops the check the first run posted, so
        // one polling loop runs.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending check, so a destroyed activity never starts
        // Ac_Discover from a late callback.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_ble_search_guide;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        handelBle();
    }



    /**
     * Checks Bluetooth once a second and reposts itself until it is on or the activity is
     * destroyed.
     */
    public void handelBle() {
        // Clearing first keeps at most one check pending, however many times this is called.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBuluetoothOpen()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, Ac_Discover.class);
                    startActivity(intent);
                    // Finishing here means back from Ac_Discover does not return to this guide.
                    finish();
                } else {
                    handelBle();
                }
            }
        }, 1000);
    }


    /**
     * Returns false both on devices without a Bluetooth adapter and when the adapter is off, so on
     * such devices the polling only stops when the activity is closed.
     */
    public boolean isBuluetoothOpen() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;//当前蓝牙未打开
        } else {
            return true;//当前蓝牙状态为打开
        }
    }

    @OnClick({R.id.rlGoSetting, R.id.ivClose})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.rlGoSetting:
                showDialog();
                break;
            default:
                break;
        }
    }

    private void showDialog() {

        final DialogSureFalse rxDialog = new DialogSureFalse(mContext);
        rxDialog.getTitleView().setVisibility(View.GONE);
        rxDialog.getContentView().setText(getString(R.string.text_record_search_open_go_to_set_dialog_content));
        rxDialog.getSureView().setText(getString(R.string.text_record_search_open_go_to_set_dialog_btn));
        rxDialog.getFalseView().setText(getString(R.string.text_record_search_open_go_to_set_dialog_btn_open_ble));
        // This button only closes the dialog; polling carries on in the background.
        rxDialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialog.cancel();
            }
        });

        rxDialog.getFalseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialog.cancel();
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // enable is requested only when the adapter exists and is still off; the resulting
                // state change is picked up by the next polling pass, not here.
                if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.enable();
                }
            }
        });
        rxDialog.show();
    }

}
