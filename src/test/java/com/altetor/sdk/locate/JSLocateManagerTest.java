/*
 * Robolectric tests that start and stop indoor positioning from a WebAct page through the HostApp
 * JavaScript bridge, with stub parking, download, upload and push hosts. The app's bound
 * LocateService is created by hand and registered for bindService, and each start or stop the page
 * asks for is checked and then played on the service controller. Beacon advertisements go straight
 * to the adapter's LE scan callback, and positions are read from the application's jsLocInfo and
 * from the page's script callback. Other tests check that a changed Wi-Fi address is logged and
 * that nothing scans with Bluetooth off.
 */
package com.altetor.sdk.locate;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import com.altetor.sdk.utils.DataConvertUtils;
import com.cy.parking.MyApplication;
import com.cy.parking.R;
import com.cy.parking.TestHost;
import com.cy.parking.act.WebAct;
import com.cy.parking.data.JSLocInfo;
import com.cy.parking.stub.DownloadServer;
import com.cy.parking.stub.PushServer;
import com.cy.parking.stub.UploadServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.cy.parking.TestHost.FUNCTION;
import static com.cy.parking.TestHost.callHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Indoor positioning started and stopped by a page, with a beacon advertising near the phone. */
@RunWith(RobolectricTestRunner.class)
public class JSLocateManagerTest {
    private Application app;
    private BluetoothAdapter adapter;
    private ServiceController<LocateService> service;
    private WebView web;
    private DownloadServer download;
    private UploadServer upload;
    private PushServer push;

    /** An iBeacon advertisement: major = building 5, floor 1; minor = x, y in metres. */
    public static byte[] iBeacon(int major, int minor) {
        // 62 bytes, zero past the filled part.
        byte[] record = new byte[62];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        // Bytes 9 to 24 are the 16-byte UUID, filled here with 0xA0 to 0xAF.
        for (int i = 0; i < 16; i++) {
            record[9 + i] = (byte) (0xA0 + i);
        }
        // Major goes in bytes 25-26 and minor in 27-28, high byte first; e.g. minor (12 << 8) | 34
        // gives bytes 12 and 34, which the tests read back as x=12, y=34.
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        record[29] = (byte) 0xC5;
        return record;
    }

    @Before
    public void setUp() throws Exception {
        TestHost.startParkingServer();
        download = new DownloadServer(0);
        download.start();
        download.useForApp();
        upload = new UploadServer(0);
        upload.start();
        upload.useForApp();
        push = new PushServer(0);
        // Waits until the push host is listening, so the app's subscription finds it.
        push.startAndWait();
        push.useForApp();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // what LoadingAct does once the permissions are granted
        MyApplication.getInstance().initJSLocateManager();
        // the system creates the service the app binds
        service = Robolectric.buildService(LocateService.class).create();
        // Makes the app's bindService to LocateService return this service's binder, as the system
        // would.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocateService.class), service.get().onBind(null));
        Intent intent = new Intent(app, WebAct.class).putExtra("url", "http://127.0.0.1/indoor");
        // The WebView of the started page is what callHost drives.
        web = Robolectric.buildActivity(WebAct.class, intent).setup().get().findViewById(R.id.v_web);
    }

    @After
    public void tearDown() throws Exception {
        // Positioning is stopped before the service and the hosts go away.
        JSLocateManager.getInstance().stop();
        service.destroy();
        download.stop();
        upload.stop();
        push.stop(1000);
    }

    /**
     * Sends js_operLocation from the page, checks that code 1 started LocateService and any other
     * code stopped it, then plays the start or the stop on the controller, since Robolectric only
     * records these requests.
     */
    private void operate(int code) throws Exception {
        callHost(web, "js_operLocation", new JSONObject().put("operationCode", code));
        Intent intent = code == 1 ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        assertEquals(LocateService.class.getName(), intent.getComponent().getClassName());
        if (code == 1) {
            service.startCommand(0, 1);
        } else {
            service.destroy();
        }
        TestHost.pump(20);
    }

    /**
     * Waits until the service registers an LE scan and returns its callback; the tests call it
     * directly in place of real advertisements.
     */
    private BluetoothAdapter.LeScanCallback scanning() {
        TestHost.await("the beacon scan", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        return shadowOf(adapter).getLeScanCallbacks().iterator().next();
    }

    @Test
    public void thePageStartsPositioningReadsTheBeaconsPositionAsItMovesAndStopsIt() throws Exception {
        shadowOf(adapter).setEnabled(true);
        // Push region for user u1, the user the push host later sends to.
        JSPushRegion region = new JSPushRegion();
        region.getUserIds().add("u1");
        List<String> pushed = new ArrayList<>();
        JSLocateManager.getInstance().startPush(new com.altetor.sdk.RailPushListener() {
            @Override
            public void onReceivePushMessage(JSPushMessage message) {
                pushed.add(message.getMessageValue());
            }

            @Override
            public void onExceptionMessage(JSPushException exception) {
            }
        }, region);
        JSLocateManager.getInstance().setUploadEnabled(true);
        operate(1);
        // The subscription only reaches the push host after positioning has started.
        TestHost.await("the push subscription", () -> push.subscribedUsers().contains("u1"));
        push.pushMessage("u1", "r1", "B1", 1, "enter", "hello");
        TestHost.await("the pushed message", () -> pushed.contains("hello"));
        BluetoothAdapter.LeScanCallback callback = scanning();
        BluetoothDevice beacon = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        JSLocInfo location = MyApplication.getInstance().jsLocInfo;

        // A reading at RSSI -60 of the beacon at x=12, y=34 on floor 1.
        callback.onLeScan(beacon, -60, iBeacon(0x0501, (12 << 8) | 34));
        TestHost.await("the first position", () -> location.X == 12 && location.Y == 34);
        callHost(web, "js_getLocation", FUNCTION);
        // The page's callback gets code 0 and the position as JSON.
        assertEquals("HostApp.callback(0,{\"X\":12,\"Y\":34,\"floorId\":1});", TestHost.lastScript(web));
        TestHost.await("the upload", () -> !upload.received.isEmpty());
        JSLocateManager.getInstance().setUploadEnabled(false);

        // the phone walks 10 m: the position moves there in steps
        List<Double> xs = new ArrayList<>();
        // For six seconds the beacon reports x=22 while X is sampled every 200 ms.
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) {
            callback.onLeScan(beacon, -60, iBeacon(0x0501, (22 << 8) | 34));
            TestHost.pump(200);
            xs.add(location.X);
        }
        // The position must stop at some value strictly between 12 and 22, so it moves in steps,
        // and the last sample must be within 3 of 22.
        boolean between = false;
        for (double x : xs) {
            between |= x > 12.5 && x < 21.5;
        }
        assertTrue(xs.toString(), between);
        assertEquals(xs.toString(), 22, xs.get(xs.size() - 1), 3);

        operate(0);
        // Stopping unregisters the scan callback.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        double stopped = location.X;
        // Calling the old callback after the stop must not move the position.
        callback.onLeScan(beacon, -60, iBeacon(0x0501, (40 << 8) | 34));
        TestHost.pump(2500);
        assertEquals(stopped, location.X, 0);
    }

    /**
     * A Wi-Fi MAC saved by an earlier run that differs from the current one is written to the
     * day's log as old->new without colons, and the new MAC becomes the device address.
     */
    @Test
    public void aWifiAddressChangedSinceTheLastRunIsLogged() throws Exception {
        // the address an earlier run saved, and the phone's address now
        app.getSharedPreferences("AltetorSDK", 0).edit().putString("mac", "A1B2C3D4E5F6").commit();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("11:22:33:44:55:66");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // a new run of the app starts the SDK afresh
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.buildService(LocateService.class).create();
        // The SDK logs to one file per day, named by the current day's timestamp.
        String log = new String(Files.readAllBytes(Paths.get(StoragePaths.externalRootDir + StoragePaths.logDir
                + DataConvertUtils.getCurrentTimestampDay() + ".txt")), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("A1B2C3D4E5F6->112233445566"));
        assertEquals("112233445566", DeviceInfo.getInstance().getDeviceAddress());
    }

    /**
     * With Bluetooth off, starting positioning registers no scan, and X keeps the marker value -1
     * set before it.
     */
    @Test
    public void withBluetoothOffNothingScans() throws Exception {
        shadowOf(adapter).setEnabled(false);
        MyApplication.getInstance().jsLocInfo.X = -1;
        operate(1);
        TestHost.pump(2000);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(-1, MyApplication.getInstance().jsLocInfo.X, 0);
    }
}
