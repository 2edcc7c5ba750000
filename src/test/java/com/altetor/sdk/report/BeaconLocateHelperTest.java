/*
 * Exercises BeaconLocateHelper on raw advertisement records built by JSLocateManagerTest.iBeacon.
 * It parses a plain and an encrypted record into a BeaconInfo, builds the upload JSON from what
 * BeaconFilter has collected, and rejects position text that does not parse. In the encrypted case
 * the key byte sits in the record itself, and the other fields are XORed against it.
 */
package com.altetor.sdk.report;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.altetor.sdk.locate.BeaconFilter;
import com.altetor.sdk.locate.BeaconInfo;
import com.altetor.sdk.locate.BeaconSighting;
import com.altetor.sdk.locate.JSLocateManagerTest;
import com.altetor.sdk.locate.JSPosition;
import com.altetor.sdk.locate.LocateRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BeaconLocateHelperTest {
    private static BluetoothDevice device(String address) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    @Test
    public void aPlainIBeaconGivesItsUuidMajorMinorAndSignal() {
        BeaconInfo beacon = BeaconLocateHelper.parseBeacon(
                new BeaconSighting(device("AA:BB:CC:DD:EE:01"), JSLocateManagerTest.iBeacon(0x0501, 0x0C22), -61), new LocateRecord());
        assertEquals("A0A1A2A3-A4A5-A6A7-A8A9-AAABACADAEAF", beacon.getProximityUuid());
        assertEquals(0x0501, beacon.getMajor());
        assertEquals(0x0C22, beacon.getMinor());
        assertEquals(-61, beacon.getRssi());
        // -1 is the building id of a record that carries no building fields.
        assertEquals(-1, beacon.getBuildingId());

        // A record of 62 zero bytes is not recognised and gives null.
        assertNull(BeaconLocateHelper.parseBeacon(new BeaconSighting(device("AA:BB:CC:DD:EE:01"), new byte[62], -61), new LocateRecord()));
    }

    @Test
    public void anEncryptedRecordIsDecodedWithItsKeyByte() {
        byte[] record = JSLocateManagerTest.iBeacon(0x0501, 0x0C22);
        int key = 0x85;
        // Byte 60 carries the key used to decode the other fields.
        record[60] = (byte) key;
        record[34] = (byte) (5 ^ key);     // building 5
        record[35] = (byte) 0x86;          // marker, floor 0x86 ^ key = 3
        record[36] = (byte) 0x43;          // marker, nearest device 0x43 ^ key
        record[39] = (byte) key;           // flags 0
        LocateRecord locateRecord = new LocateRecord();
        // parseBeacon also updates locateRecord from the building and floor it finds.
        BeaconInfo beacon = BeaconLocateHelper.parseBeacon(new BeaconSighting(device("AA:BB:CC:DD:EE:01"), record, -70), locateRecord);
        assertEquals(5, beacon.getBuildingId());
        assertEquals(3, beacon.getFloorId());
        // 0x43 ^ 0x85 gives 0xC6.
        assertEquals(0x43 ^ key, beacon.getNearestDeviceId());
        // The flags byte equals the key, so it decodes to 0, and the distance read is 0.
        assertEquals(0, beacon.getDistance());
        // Major and minor are read as in a plain record, untouched by the key.
        assertEquals(0x0501, beacon.getMajor());
        // building 5, floor 3 carries the record's settings
        assertEquals(1, locateRecord.getState());
    }

    @Test
    public void theUploadNamesEachUuidOnceAndKeepsUsableSignalsOnly() throws Exception {
        BeaconFilter filter = BeaconFilter.getInstance();
        // The filter is a shared instance, and clearing it keeps sightings from other tests out of
        // the upload.
        filter.clear();
        filter.onScanResult(device("AA:BB:CC:DD:EE:01"), -60, JSLocateManagerTest.iBeacon(0x0501, 0x0102));
        filter.onScanResult(device("AA:BB:CC:DD:EE:02"), -80, JSLocateManagerTest.iBeacon(0x0501, 0x0304));
        // A reading of -5 must be dropped: only two beacons are expected in the upload.
        filter.onScanResult(device("AA:BB:CC:DD:EE:03"), -5, JSLocateManagerTest.iBeacon(0x0501, 0x0506));
        // Processes the sightings so that buildUploadJson sees them.
        filter.processScanResults();
        JSONObject upload = new JSONObject(BeaconLocateHelper.buildUploadJson());
        JSONArray uuids = upload.getJSONArray("uuid_map");
        assertEquals(1, uuids.length());
        // All three beacons share one UUID, so the map has a single entry, with key 0001.
        assertEquals("0001", uuids.getJSONObject(0).getString("key"));
        assertEquals("A0A1A2A3A4A5A6A7A8A9AAABACADAEAF", uuids.getJSONObject(0).getString("value"));
        JSONArray beacons = upload.getJSONArray("ibeacon");
        assertEquals(2, beacons.length());
        String all = beacons.toString();
        // Each mac is the UUID key followed by major and minor in hex: 0001 + 0501 + 0102.
        assertEquals(true, all.contains("{\"mac\":\"000105010102\",\"rssi\":-60}"));
        assertEquals(true, all.contains("{\"mac\":\"000105010304\",\"rssi\":-80}"));
        // drained: the next upload has none
        assertEquals(0, new JSONObject(BeaconLocateHelper.buildUploadJson()).getJSONArray("ibeacon").length());
    }

    @Test
    public void aPositionThatDoesNotParseIsReported() {
        JSPosition position = new JSPosition();
        // Missing fields and text that is not JSON both return false instead of throwing.
        assertFalse(BeaconLocateHelper.parsePosition("{\"error_code\":0}", position));
        assertFalse(BeaconLocateHelper.parsePosition("not json", position));
    }
}
