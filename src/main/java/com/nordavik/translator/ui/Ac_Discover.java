/*
 * Runs a timed BLE scan, shows a tappable row for each matching device, and closes once a pen
 * connection is broadcast. startScan resets the views and state, reads the allowed names,
 * subscribes to the scan and schedules scanEnd. Results are posted to the main handler and
 * filtered by addPen, which records MAC addresses in found so each device appears once. A tap
 * stops the scan and hands the device to DeviceService; the ACTION_RECORD_PEN_BLE_CONNECTED local
 * broadcast then finishes the activity. The timer, taps, rescans and onDestroy all end the scan
 * through stopScan.
 */
package com.nordavik.translator.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavik.translator.MyApp;
import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.service.DeviceService;
import com.nordavik.translator.utils.LogUtils;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.nordavik.translator.widget.RippleImageView;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the BLE record pen and connects to it. The pen names come from the backend config
 * android_support_ble_name (several names separated by commas); when it is empty, every device
 * with a name is listed.
 */
public class Ac_Discover extends BaseActivity {
    private static final String TAG = "Ac_Discover";
    /**
     * How long a search runs; layRediscover shows when it found nothing.
     */
    private static final long SCAN_TIME = 10000;

    RelativeLayout layDiscover;
    RelativeLayout layRediscover;
    LinearLayout layResult;
    LinearLayout laySearchResult;
    RippleImageView rippleImageView;

    /**
     * The handler is created with the activity on the main thread, so the work posted to it
     * (addPen and scanEnd) touches the views only there.
     */
    private final Handler handler = new Handler();
    /**
     * MAC addresses already shown in the current scan; startScan clears it so a rescan can list
     * the same pens again.
     */
    private final Set<String> found = new HashSet<>();
    private Disposable scan;
    /**
     * null means no name filter, so any device with a name passes addPen.
     */
    private List<String> penNames;

    private final Runnable scanEnd = () -> {
        stopScan();
        // Only an empty result switches to the rediscover view; rows already found stay visible
        // after the timer ends.
        if (found.isEmpty()) {
            layDiscover.setVisibility(View.GONE);
            layRediscover.setVisibility(View.VISIBLE);
        }
    };

    private final BroadcastReceiver penConnected = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_discover;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        broadcastManager.registerReceiver(penConnected, new IntentFilter("ACTION_RECORD_PEN_BLE_CONNECTED"));
        startScan();
    }

    /**
     * Scans for SCAN_TIME, listing each pen found once as a row that connects it when tapped.
     */
    private void startScan() {
        // Stopping first cancels any earlier subscription and pending timer, so a rescan never
        // leaves two scans or two timers running.
        stopScan();
        found.clear();
        laySearchResult.removeAllViews();
        layRediscover.setVisibility(View.GONE);
        layResult.setVisibility(View.GONE);
        layDiscover.setVisibility(View.VISIBLE);
        rippleImageView.startWaveAnimation();
        String names = SharedPreferencesUtil.getStringWithDefault("translatorSpName", "android_support_ble_name", "");
        // The regex trims spaces around each comma, so "PenA , PenB" gives [PenA, PenB]; a device
        // name must then equal one entry exactly, case included.
        penNames = names.isEmpty() ? null : Arrays.asList(names.split("\\s*,\\s*"));
        // Each result is posted to the handler so the row is built on the UI thread; a scan error
        // is only logged, and the timer still ends the search.
        scan = MyApp.getRxBleClient(this).scanBleDevices(new ScanSettings.Builder().build()).subscribe(
                result -> handler.post(() -> addPen(result.getBleDevice())),
                error -> LogUtils.e(TAG, "scan failed: " + error));
        handler.postDelayed(scanEnd, SCAN_TIME);
    }

    private void addPen(final RxBleDevice pen) {
        String name = pen.getName();
        // scan == null drops results that were posted before stopScan ran; found.add returns false
        // for a MAC address seen before, which keeps one row per device.
        if (name == null || (penNames != null && !penNames.contains(name)) || scan == null || !found.add(pen.getMacAddress())) {
            return;
        }
        View row = getLayoutInflater().inflate(R.layout.item_ble_device, laySearchResult, false);
        TextView tvDeviceName = row.findViewById(R.id.tvDeviceName);
        tvDeviceName.setText(name);
        tvDeviceName.setOnClickListener(v -> {
            // Stopping before connecting also removes the timer, so scanEnd cannot switch in the
            // rediscover view during the connection.
            stopScan();
            DeviceService.getInstance().connectPen(pen);
        });
        laySearchResult.addView(row);
        layDiscover.setVisibility(View.GONE);
        layResult.setVisibility(View.VISIBLE);
    }

    private void stopScan() {
        // Removing the timer first keeps a pending scanEnd from running after this stop.
        handler.removeCallbacks(scanEnd);
        if (scan != null) {
            scan.dispose();
            scan = null;
        }
        rippleImageView.stopWaveAnimation();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.tvUnableOpen:
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            case R.id.tvNoFound:
            case R.id.rlRediscover:
                startScan();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This ends the scan subscription and the timer so neither runs after the activity is
        // gone; the receiver registered in initData is removed here to match.
        stopScan();
        broadcastManager.unregisterReceiver(penConnected);
    }
}
