/*
 * Drives DeviceService through Robolectric's Bluetooth shadows: a named device reported as a
 * connected headset, plus an RFCOMM socket whose input the test feeds line by line. It then checks
 * the broadcasts, saved preferences, toasts and screens that follow. startApp launches Ac_Main and
 * runs the service that Ac_Main asked to start; startLinked also waits for the connect-success
 * broadcast. Device lines for battery, keys, key ends, next/previous and IMEI are written with
 * CRLF endings. Their effects are read back from broadcast actions, TextViews, toasts, and private
 * fields reached by reflection.
 */
package com.nordavik.translator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.nordavik.translator.MyApp;
import com.nordavik.translator.R;
import com.nordavik.translator.Screens;
import com.nordavik.translator.database.TransDao;
import com.nordavik.translator.model.TransLateModel;
import com.nordavik.translator.ui.Ac_Main;
import com.nordavik.translator.ui.Ac_Setting;
import com.nordavik.translator.ui.Ac_Voice_Translator;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.nordavik.translator.widget.dialog.DialogSureFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    /**
     * Created in setUp from the same device the service links to. Tests write device lines into
     * its input feeder, close the feeder to end the stream, or close the socket before the service
     * starts.
     */
    private BluetoothSocket socket;
    private Ac_Main main;

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        // Grants the connect permission so the service's Bluetooth calls are not refused for lack
        // of it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // "T1" is the name later expected in the saved preference once the link is made.
        shadowOf(device).setName("T1");
        // The device is listed as connected on a headset proxy, and the headset profile reports
        // connected; this is the state a link at start is made from.
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(device);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // MyApp.bluetoothSocket is static, so it is cleared to keep a link from an earlier test
        // from carrying over.
        MyApp.bluetoothSocket = null;
    }

    /** Ac_Main starts the service as the app does. */
    private DeviceService startApp() throws Exception {
        main = (Ac_Main) Screens.start(new Intent(app, Ac_Main.class));
        // Robolectric records Ac_Main's start request without running it, so the recorded intent
        // is taken from getNextStartedService. The service is then built, created and given one
        // start command by hand.
        Robolectric.buildService(DeviceService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return DeviceService.getInstance();
    }

    private DeviceService startLinked() throws Exception {
        DeviceService service = startApp();
        // The link is made asynchronously; the connect-success broadcast marks that it is
        // complete.
        Screens.waitFor(() -> !sent("ACTION_BLUETOOTH_CONNECT_SUCCESS").isEmpty());
        assertTrue(service.isBluetoothIsConnected());
        return service;
    }

    private void feed(String... lines) throws IOException {
        for (String line : lines) {
            // Each line gets a CRLF ending so the service reads it as one complete line.
            shadowOf(socket).getInputStreamFeeder().write((line + "\r\n").getBytes());
        }
    }

    /**
     * Returns the actions of all broadcasts sent so far, in order, keeping those that start with
     * the prefix. The list grows over the whole test, so counts include earlier sends.
     */
    private List<String> sent(String prefix) {
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction)
                .filter(a -> a.startsWith(prefix)).collect(Collectors.toList());
    }

    /** Taps a view and lets the main looper run (ButterKnife's click debouncer re-arms there). */
    private void click(int id) {
        main.findViewById(id).performClick();
        Screens.pass(1000);
    }

    private View settingsTab() {
        // Switches Ac_Main's pager to the settings tab and returns that fragment's view.
        click(R.id.laySet);
        return main.setting.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private boolean voiceScreenStarted() {
        // Drains the started-activity queue, so a second call only sees activities started after
        // the first call.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(Ac_Voice_Translator.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private static int currentIndex(Activity voice) {
        try {
            // currentIndex is private, so it is read by reflection. A missing field becomes an
            // AssertionError, which fails the test directly.
            Field field = Ac_Voice_Translator.class.getDeclaredField("currentIndex");
            field.setAccessible(true);
            return field.getInt(voice);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void headsetDeviceIsLinkedAtStartAndSettingsShowConnected() throws Exception {
        startLinked();
        assertEquals(device, MyApp.bluetoothDevice);
        assertEquals("T1", SharedPreferencesUtil.getString("translatorSpName", "SP_BLUETOOTHDEVICE_NAME_EXTRA"));
        // The success broadcast must be the only ACTION_BLUETOOTH action sent. Both the settings
        // tab and the standalone settings screen then show the same connected text.
        assertEquals(Arrays.asList("ACTION_BLUETOOTH_CONNECT_SUCCESS"), sent("ACTION_BLUETOOTH"));
        String ok = app.getString(R.string.text_connect_state_ok);
        assertEquals(ok, text(settingsTab(), R.id.tv_connect_state));
        Activity setting = Screens.start(new Intent(app, Ac_Setting.class));
        assertEquals(ok, text(setting.getWindow().getDecorView(), R.id.tv_connect_state));
    }

    @Test
    public void linkFailureSendsConnectFail() throws Exception {
        // With the socket closed before the service starts, the link attempt must end in
        // CONNECT_FAIL alone, and the service reports not connected.
        socket.close();
        DeviceService service = startApp();
        Screens.waitFor(() -> !sent("ACTION_BLUETOOTH").isEmpty());
        assertEquals(Arrays.asList("ACTION_BLUETOOTH_CONNECT_FAIL"), sent("ACTION_BLUETOOTH"));
        assertFalse(service.isBluetoothIsConnected());
    }

    @Test
    public void readErrorEndsTheLinkAsNotConnected() throws Exception {
        DeviceService service = startLinked();
        // the device writes a line and goes away without ending its stream: the next read throws
        Thread gone = new Thread(() -> {
            try {
                feed("M+BAT+007");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        gone.start();
        // Joining makes sure the line has been written, and the writing thread has ended, before
        // the wait for the UNCONNECT broadcast begins.
        gone.join();
        Screens.waitFor(() -> sent("ACTION_BLUETOOTH").contains("ACTION_BLUETOOTH_UNCONNECT"));
        assertFalse(service.isBluetoothIsConnected());
    }

    @Test
    public void batteryLinesShowInBothSettingsScreens() throws Exception {
        startLinked();
        View tab = settingsTab();
        View setting = Screens.start(new Intent(app, Ac_Setting.class)).getWindow().getDecorView();
        // The battery line has to reach the tab and the separate settings screen alike: M+BAT+007
        // shows as 70%.
        feed("M+BAT+007");
        Screens.waitFor(() -> text(tab, R.id.tvBattery).equals("70%") && text(setting, R.id.tvBattery).equals("70%"));
        // The form without a plus sign is accepted too, giving 50%. The raw last battery line is
        // what ends up stored under SP_MCU_BAT.
        feed("M+BAT005");
        Screens.waitFor(() -> text(tab, R.id.tvBattery).equals("50%"));
        assertEquals("M+BAT005", SharedPreferencesUtil.getString("translatorSpName", "SP_MCU_BAT"));
    }

    @Test
    public void keyLinesSendTheManualActionsAndUnknownLinesAreIgnored() throws Exception {
        startLinked();
        // Valid key and end lines are mixed with a battery line that has non-digits, an unknown
        // line and an M+KEY+003. None of these extra lines may produce a _MANUAL action.
        feed("M+KEY+001", "M+BAT+0AB", "M+KEY+003", "hello", "M+END+001", "M+KEY+002", "M+END+002");
        // ACTION_AXX_END_002 is also a prefix of ACTION_AXX_END_002_MANUAL, so two matches means
        // both the plain and the manual action for the last line have gone out.
        Screens.waitFor(() -> sent("ACTION_AXX_END_002").size() == 2);
        assertEquals(Arrays.asList("ACTION_AXX_KEY_001_MANUAL", "ACTION_AXX_END_001_MANUAL",
                "ACTION_AXX_KEY_002_MANUAL", "ACTION_AXX_END_002_MANUAL"), sent("ACTION_AXX").stream()
                .filter(a -> a.endsWith("_MANUAL")).collect(Collectors.toList()));
        // side A's recognition started and ended, as the screen's own press does
        assertEquals(Arrays.asList("ACTION_AXX_KEY_001", "ACTION_AXX_END_001"), sent("ACTION_AXX_").stream()
                .filter(a -> a.endsWith("_001")).collect(Collectors.toList()));
        // The battery line with non-digits must send no battery broadcast at all.
        assertTrue(sent("ACTION_MCU_BAT").isEmpty());
    }

    @Test
    public void nextAndPreviousLinesMoveTheVoiceScreensReplay() throws Exception {
        // Three rows are stored before the voice screen opens. It starts at index 2, the last row;
        // two M+PREV lines step back to 0, and one M+NEXT steps forward to 1.
        TransDao dao = new TransDao(app);
        for (String content : new String[]{"one", "two", "three"}) {
            TransLateModel model = new TransLateModel();
            model.setContent(content);
            model.setTransContent(content);
            model.setLanguage("eng-USA");
            dao.insert(model);
        }
        startLinked();
        Activity voice = Screens.start(new Intent(app, Ac_Voice_Translator.class));
        assertEquals(2, currentIndex(voice));
        feed("M+PREV", "M+PREV");
        Screens.waitFor(() -> currentIndex(voice) == 0);
        feed("M+NEXT");
        Screens.waitFor(() -> currentIndex(voice) == 1);
    }

    @Test
    public void homeTabOpensVoiceScreenForAuthorisedDevice() throws Exception {
        DeviceService service = startLinked();
        Field check = DeviceService.class.getDeclaredField("imeiIsCheck");
        check.setAccessible(true);
        // Sets imeiIsCheck to true by reflection to mark the device authorised without feeding an
        // IMEI line.
        check.setBoolean(service, true);
        click(R.id.ll_dialog);
        assertTrue(voiceScreenStarted());
    }

    @Test
    public void refusedDeviceShowsNoAuthOnHomeTab() throws Exception {
        DeviceService service = startLinked();
        // An IMEI line the server does not authorise must show the no-auth toast and leave
        // imeiIsCheck false.
        feed("M+IMEI+861234567890123");
        String noAuth = app.getString(R.string.text_bluetooth_deivce_no_auth);
        Screens.waitFor(() -> noAuth.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(service.isImeiIsCheck());
        // Clears the toast record so the next assertion only sees the toast from the home-tab
        // click.
        ShadowToast.reset();
        click(R.id.ll_dialog);
        assertEquals(noAuth, ShadowToast.getTextOfLatestToast());
        assertFalse(voiceScreenStarted());
    }

    @Test
    public void droppedLinkSendsUnconnectAndVoiceBarUpdates() throws Exception {
        DeviceService service = startLinked();
        // The headset profile is reported disconnected before the voice screen opens, so that
        // screen shows the no-connect tip from the start.
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_DISCONNECTED);
        Activity voice = Screens.start(new Intent(app, Ac_Voice_Translator.class));
        TextView bar = voice.findViewById(R.id.tv_connect_errormsg);
        assertEquals(app.getString(R.string.text_bluetooth_deivce_no_connect_tip), bar.getText().toString());
        // Closing the feeder ends the stream the service reads from, which must end the link with
        // an UNCONNECT broadcast.
        shadowOf(socket).getInputStreamFeeder().close();
        Screens.waitFor(() -> sent("ACTION_BLUETOOTH").contains("ACTION_BLUETOOTH_UNCONNECT"));
        // Gives the voice screen's main looper time to handle the broadcast before the bar and the
        // error layout are checked.
        Screens.pass(100);
        assertEquals(app.getString(R.string.text_bluetooth_deivce_no_connect_tip), bar.getText().toString());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.layoutNeterror).getVisibility());
        assertFalse(service.isBluetoothIsConnected());
    }

    @Test
    public void beforeTheServiceRunsThePermissionResultPassesAndBothDialogsOpenBluetoothSettings() throws Exception {
        Field instance = DeviceService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes DeviceService.getInstance() see no running service.
        instance.set(null, null);
        main = (Ac_Main) Screens.start(new Intent(app, Ac_Main.class));
        // The permission result arrives with no service running, and BaseActivity must log nothing
        // while handling it.
        main.onRequestPermissionsResult(123, new String[]{Manifest.permission.BLUETOOTH_SCAN}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowLog.getLogsForTag("BaseActivity").isEmpty());

        // With no device linked, the home-tab click opens the dialog. After a device name is
        // saved, the settings tab's AI translator entry opens the same kind of dialog.
        click(R.id.ll_dialog);
        openBluetoothFromTheDialog();
        SharedPreferencesUtil.putString("translatorSpName", "SP_BLUETOOTHDEVICE_NAME_EXTRA", "Xtranslator");
        settingsTab().findViewById(R.id.rl_ai_translator).performClick();
        openBluetoothFromTheDialog();
    }

    private void openBluetoothFromTheDialog() {
        Screens.pass(1000); // ButterKnife's click debouncer re-arms
        ((DialogSureFalse) ShadowDialog.getLatestDialog()).getFalseView().performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
