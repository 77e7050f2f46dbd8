/*
 * Tests the BLE discovery screen. setUp grants scan, connect and location permissions, enables the
 * adapter, creates DeviceService, and saves the comma-separated list of accepted names before
 * opening Ac_Discover. advertise builds a raw advertisement holding the device name and passes it
 * to every scan callback the screen has registered. The tests check that only accepted names are
 * listed, once each, and that a click connects over GATT. They also check that Ac_Guide opens
 * discovery when Bluetooth turns on but not after it is closed, and that an empty scan offers a
 * retry.
 */
package com.nordavik.translator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanSettings;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordavik.translator.R;
import com.nordavik.translator.Screens;
import com.nordavik.translator.service.DeviceService;
import com.nordavik.translator.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Ac_DiscoverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private Ac_Discover discover;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The service is created so that DeviceService.getInstance() exists when the screen
        // connects a device.
        Robolectric.buildService(DeviceService.class).create();
        // Only these two names should be listed; the "Phone" advertisement is not on this list.
        SharedPreferencesUtil.putString("translatorSpName", "android_support_ble_name", "AI Pen, Pen S");
        discover = (Ac_Discover) Screens.start(new Intent(app, Ac_Discover.class));
    }

    private BluetoothDevice advertise(String address, String name) throws Exception {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        Set<ScanCallback> callbacks = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks();
        // The scan starts after the screen opens, so results are held back until at least one
        // callback is registered.
        Screens.waitFor(() -> !callbacks.isEmpty());
        // Builds one AD structure: a length byte counting the type byte plus the name, the type
        // byte, then the name. For "AI Pen" that gives 8 bytes, starting with 7 and 0x09.
        byte[] advertised = new byte[name.length() + 2];
        advertised[0] = (byte) (name.length() + 1);
        advertised[1] = 0x09; // complete local name
        System.arraycopy(name.getBytes(), 0, advertised, 2, name.length());
        for (ScanCallback callback : callbacks) {
            // -50 is the RSSI and 0 the timestamp; each callback receives the same result.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(device, ScanRecord.parseFromBytes(advertised), -50, 0));
        }
        return device;
    }

    @Test
    public void listsThePenAndConnectsIt() throws Exception {
        // A phone plus the same pen advertised twice must give a single row: unlisted names are
        // dropped and repeats are merged.
        advertise("11:22:33:44:55:66", "Phone");
        BluetoothDevice pen = advertise("11:22:33:44:55:77", "AI Pen");
        advertise("11:22:33:44:55:77", "AI Pen");
        Screens.waitFor(() -> discover.laySearchResult.getChildCount() == 1);
        assertEquals(View.VISIBLE, discover.layResult.getVisibility());
        TextView row = discover.laySearchResult.findViewById(R.id.tvDeviceName);
        assertEquals("AI Pen", row.getText().toString());

        row.performClick();
        // Clicking the row must open a GATT connection to the pen. The test then reports that
        // connection as made, after which the screen finishes and the name is saved.
        Screens.waitFor(() -> !shadowOf(pen).getBluetoothGatts().isEmpty());
        shadowOf(pen).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Screens.waitFor(discover::isFinishing);
        assertTrue(DeviceService.getInstance().isConnected());
        assertEquals("AI Pen", SharedPreferencesUtil.getString("translatorSpName", "SP_BLE_RECORD_EXTRA_BLE_NAME"));
    }

    private int discoveryScreensStarted() {
        int count = 0;
        // Drains the started-activity queue and counts only Ac_Discover starts, so each call sees
        // only starts made since the previous one.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            count += i.getComponent() != null && Ac_Discover.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void guideOpensDiscoveryOnceBluetoothIsOnAndNotAfterItIsClosed() throws Exception {
        // With Bluetooth off the guide keeps waiting. Turning Bluetooth on must finish the guide
        // and start discovery exactly once.
        shadowOf(adapter).setEnabled(false);
        ActivityController<Ac_Guide> guide = Robolectric.buildActivity(Ac_Guide.class).setup();
        Screens.pass(2000);
        shadowOf(adapter).setEnabled(true);
        Screens.pass(1000);
        assertTrue(guide.get().isFinishing());
        assertEquals(1, discoveryScreensStarted());

        shadowOf(adapter).setEnabled(false);
        guide = Robolectric.buildActivity(Ac_Guide.class).setup();
        // Here the guide is closed and destroyed before Bluetooth turns on, so no discovery may
        // start afterwards.
        guide.get().findViewById(R.id.ivClose).performClick();
        guide.pause().stop().destroy();
        shadowOf(adapter).setEnabled(true);
        Screens.pass(2000);
        assertEquals(0, discoveryScreensStarted());
    }

    @Test
    public void nothingFoundOffersASearchAgain() throws Exception {
        // Ten seconds of looper time with no advertisement must end the scan and show the retry
        // layout in place of the searching one.
        Screens.pass(10000);
        assertEquals(View.VISIBLE, discover.layRediscover.getVisibility());
        assertEquals(View.GONE, discover.layDiscover.getVisibility());
        // Searching again hides the retry layout, and a fresh advertisement is listed as before.
        discover.findViewById(R.id.rlRediscover).performClick();
        Screens.pass(1000);
        assertEquals(View.GONE, discover.layRediscover.getVisibility());
        advertise("11:22:33:44:55:88", "Pen S");
        Screens.waitFor(() -> discover.laySearchResult.getChildCount() == 1);
    }
}
