/*
 * Static helpers for beacon positioning. parseBeacon searches a BLE scan record for an iBeacon
 * header, may XOR-decode a 27-byte payload, and fills a new BeaconInfo; for some frames it also
 * writes into the caller's LocateRecord. buildUploadJson takes the beacons from BeaconFilter and
 * the readings from the sensor singletons and builds one JSON document. Positions are parsed from
 * JSON, or sent to an HTTP endpoint as a query parameter. The remaining statics extract zips
 * (checking that each entry stays inside the output directory), delete files and trees, and
 * compute MD5 hashes; instance members are only plain fields with accessors.
 */
package com.altetor.sdk.report;

import android.bluetooth.BluetoothDevice;

import com.altetor.sdk.sensor.AccelerometerManager;
import com.altetor.sdk.sensor.MagnetometerManager;
import com.altetor.sdk.sensor.OrientationManager;
import com.altetor.sdk.sensor.PressureManager;
import com.altetor.sdk.locate.BeaconFilter;
import com.altetor.sdk.locate.BeaconInfo;
import com.altetor.sdk.locate.BeaconSighting;
import com.altetor.sdk.locate.DeviceInfo;
import com.altetor.sdk.locate.JSPosition;
import com.altetor.sdk.locate.LocateRecord;
import com.altetor.sdk.utils.DataConvertUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconLocateHelper {
    
    /**
     * Instance state used only by the accessors at the end; no static helper reads it. Every field
     * starts empty or zero, except fileName, which starts null.
     */
    private String name="";
    private String url = "";
    private String savePath="";
    private String remark="";
    private String fileName;
    private String type="";
    private String id="";
    private long timestamp=0;

    /**
     * 解析ibeacon数据，并封装为BeaconInfo
     * @param sighting 为扫描到的蓝牙beacon
     * @param record 为解析结果记录
     * @return 解析出的BeaconInfo，不是ibeacon数据时为null
     */
    public static BeaconInfo parseBeacon(BeaconSighting sighting, LocateRecord record) {
        // sighting must be non-null, since its getters are called right away.
        BluetoothDevice device = sighting.getDevice();
        int rssi = sighting.getRssi();
        byte[] scanRecord = sighting.getScanRecord();
        if (scanRecord == null) {
            return null;
        }

        // The header search tries offsets 2 through 5. Each pass reads up to scanRecord[offset +
        // 32], so a record shorter than offset + 33 bytes at any tried offset throws
        // ArrayIndexOutOfBoundsException.
        int offset = 2;
        // payloadStart is an absolute index, not relative to offset. It moves from 34 to 35 when
        // the 0x86 0x43 marker appears one byte later.
        int payloadStart = 34;
        boolean encrypted = false;
        boolean isIBeacon = false;
        while (offset <= 5) {
            // Both marker checks run on every pass before the iBeacon test, so the last match
            // wins. Example: at offset 2, a marker at bytes 32,33 gives 34; a marker at bytes
            // 33,34 gives 35.
            if ((scanRecord[offset + 30] & 255) == 0x86 && (scanRecord[offset + 31] & 255) == 0x43) {
                payloadStart = 34;
                encrypted = true;
            }

            if ((scanRecord[offset + 31] & 255) == 0x86 && (scanRecord[offset + 32] & 255) == 0x43) {
                payloadStart = 35;
                encrypted = true;
            }

            // The break leaves offset pointing at the header, and every later read of UUID, major,
            // minor and interval is indexed from it.
            if ((scanRecord[offset + 2] & 255) == 2 && (scanRecord[offset + 3] & 255) == 0x15) {
                isIBeacon = true;
                break;
            }

            // This signature and the next return an empty BeaconInfo at once. Callers therefore
            // get a non-null but unfilled object, distinct from the null returned for unrecognised
            // records.
            if ((scanRecord[offset] & 255) == 0x2d && (scanRecord[offset + 1] & 255) == 0x24 && (scanRecord[offset + 2] & 255) == 0xbf && (scanRecord[offset + 3] & 255) == 0x16) {
                return new BeaconInfo();
            }

            if ((scanRecord[offset] & 255) == 0xad && (scanRecord[offset + 1] & 255) == 0x77 && (scanRecord[offset + 2] & 255) == 0 && (scanRecord[offset + 3] & 255) == 0xc6) {
                return new BeaconInfo();
            }

            ++offset;
        }

        // No header found at offsets 2 to 5 means the record is not handled.
        if(!isIBeacon) {
            return null;
        }
        BeaconInfo beacon = new BeaconInfo();
        if(encrypted) {
            // 以载荷第26字节为密钥异或解密
            byte[] payload = new byte[27];
            // Worked example: raw byte 0x5A with key 0x0F gives 0x55. The key byte is XORed with
            // itself, so payload[26] always ends up 0.
            for(int index = 0; index < 27; ++index) {
                payload[index] = ((byte)(scanRecord[payloadStart + index] ^ scanRecord[payloadStart + 26]));
            }

            // The signal flag is set only on the decoded path; plain iBeacon frames leave it at
            // BeaconInfo's default.
            beacon.setSignalFlag(1);
            // The ids are stored unsigned (0 to 255) through & 255. Dark level and tx power keep
            // the signed byte value.
            beacon.setBuildingId(payload[0] & 255);
            beacon.setFloorId(payload[1] & 255);
            beacon.setNearestDeviceId(payload[2] & 255);
            beacon.setDarkLevel(payload[3]);
            // Tx power is taken only for the combinations isValidPositionMode accepts. For
            // example, building 5 with floor 1 also needs a nearest device id above 0.
            if(BeaconLocateHelper.isValidPositionMode(beacon.getBuildingId(), beacon.getFloorId(), beacon.getNearestDeviceId())) {
                beacon.setTxPower(payload[4]);
            }

            beacon.setPowerLevel(TxPowerCodec.decode(payload[21]));
            int buildingId = beacon.getBuildingId();
            int floorId = beacon.getFloorId();
            // When isFrameTypeValid holds, bytes above 100 use a coarse scale: 120 gives
            // (120-100)*50+1000 = 2000, while 80 gives 800. Otherwise the byte is always
            // multiplied by 10, so 120 gives 1200.
            if(BeaconLocateHelper.isFrameTypeValid(buildingId, floorId)) {
                int interval = payload[22] & 255;
                if(interval > 100) {
                    interval -= 100;
                    beacon.setScanMode(interval * 50 + 1000);
                }
                else {
                    beacon.setScanMode(interval * 10);
                }
            }
            else {
                beacon.setScanMode((payload[22] & 255) * 10);
            }

            // Bit value 2 of payload[5] sets distance to 1, which later suppresses the major/minor
            // read. Bit value 1 sets the region code.
            if((payload[5] & 2) > 0) {
                beacon.setDistance(1);
            }
            else {
                beacon.setDistance(0);
            }

            if((payload[5] & 1) > 0) {
                beacon.setRegionCode(1);
            }
            else {
                beacon.setRegionCode(0);
            }

            // The cases compare signed bytes, but the values are small, so the result matches the
            // unsigned ids. The resulting pairs that set updateRecord are (0,2), (3,3), (5,2),
            // (5,3) and (7,3).
            byte frameBuilding = payload[0];
            byte frameFloor = payload[1];
            boolean updateRecord = false;
            switch(frameBuilding) {
                case 0:
                    if(frameFloor == 2) {
                        updateRecord = true;
                    }
                    break;
                case 3:
                    if(frameFloor == 3) {
                        updateRecord = true;
                    }
                    break;
                case 5:
                    if(frameFloor == 2) {
                        updateRecord = true;
                    }
                    // falls through
                case 7:
                    if(frameFloor == 3) {
                        updateRecord = true;
                    }
                    break;
                default:
                    break;
            }

            // This block copies the decoded frame into the shared record: payload bytes 0 to 3 go
            // to filter, group, height and mode. Limit and offset repeat the scan-mode and
            // region-code rules, and ready becomes 1.
            if(updateRecord) {
                record.setTimestamp(DataConvertUtils.getCurrentTimestampMillisecond());
                record.setFilter(payload[0] & 255);
                record.setGroup(payload[1] & 255);
                record.setHeight(payload[2] & 255);
                record.setMode(payload[3]);
                if(BeaconLocateHelper.isValidPositionMode(beacon.getBuildingId(), beacon.getFloorId(), beacon.getNearestDeviceId())) {
                    record.setNoise(payload[4]);
                }

                int recordBuildingId = beacon.getBuildingId();
                int recordFloorId = beacon.getFloorId();
                // Same interval scale as the scanMode computation above, so limit and scanMode
                // always agree for one frame.
                if(BeaconLocateHelper.isFrameTypeValid(recordBuildingId, recordFloorId)) {
                    int interval = payload[22] & 255;
                    if(interval > 100) {
                        interval -= 100;
                        record.setLimit(interval * 50 + 1000);
                    }
                    else {
                        record.setLimit(interval * 10);
                    }
                }
                else {
                    record.setLimit((payload[22] & 255) * 10);
                }

                record.setReady(1);
                if((payload[5] & 1) > 0) {
                    record.setOffset(1);
                }
                else {
                    record.setOffset(0);
                }
            }
        }

        // Runs for every iBeacon result, decoded or not.
        beacon.setTimestamp(DataConvertUtils.getCurrentTimestampMillisecond());
        // Major and minor are big-endian pairs at offset+20..21 and offset+22..23. For example,
        // bytes 0x01 0x02 give 258.
        if(beacon.getDistance() != 1) {
            beacon.setMajor(((scanRecord[offset + 20] & 255) << 8) + (scanRecord[offset + 21] & 255));
            beacon.setMinor(((scanRecord[offset + 22] & 255) << 8) + (scanRecord[offset + 23] & 255));
        }
        // Stored as the signed byte, so values above 127 become negative.
        beacon.setAdvInterval(scanRecord[offset + 24]);
        beacon.setRssi(rssi);
        // The UUID comes from the 16 bytes after the header. The substring bounds need a
        // 32-character hex string, or they throw StringIndexOutOfBoundsException.
        byte[] uuidBytes = new byte[16];
        System.arraycopy(scanRecord, offset + 4, uuidBytes, 0, 16);
        String uuidHex = DataConvertUtils.bytesToHexString(uuidBytes);
        beacon.setProximityUuid(uuidHex.substring(0, 8) + "-" + uuidHex.substring(8, 12) + "-" + uuidHex.substring(12, 16) + "-" + uuidHex.substring(16, 20)
                + "-" + uuidHex.substring(20, 32));
        // Without a device, the beacon is returned without name, address or owner handling.
        if(device != null) {
            beacon.setDeviceName(device.getName());
            beacon.setAddress(device.getAddress());
        }
        else {
            return beacon;
        }

        byte[] macBytes = DataConvertUtils.macStringToBytes(device.getAddress());
        if(macBytes.length == 6) {
            // First two MAC bytes of 25 and 24 (decimal) mark the owner case. If the top two bits
            // of byte 3 are set and the record state is not 1, the record is also marked ready and
            // timestamped. Example: byte 3 of 0xC5 becomes 0x05 in the owner MAC.
            if(macBytes[0] == 25 && macBytes[1] == 24 && (macBytes[3] & ~0x3f) != 0 && record.getState() != 1) {
                macBytes[3] &= 0x3f;
                record.setReady(1);
                record.setOwner(DataConvertUtils.bytesToMacString(macBytes));
                record.setTimestamp(DataConvertUtils.getCurrentTimestampMillisecond());
                return beacon;
            }

            // Same owner MAC derivation without touching ready or timestamp. This covers the top
            // bits being clear, or the record state already being 1.
            if(macBytes[0] == 25 && macBytes[1] == 24) {
                macBytes[3] &= 0x3f;
                record.setOwner(DataConvertUtils.bytesToMacString(macBytes));
                return beacon;
            }
        }

        return beacon;
    }

    /**
     * Entries are processed in stream order, and each name is checked before anything is created
     * for it. An entry that resolves outside outputDir closes the stream and throws, leaving
     * earlier entries on disk. Existing files are overwritten.
     */
    public static void unzipFile(String zipPath, String outputDir) throws IOException {
        ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipPath));
        while(true) {
            ZipEntry entry = zipStream.getNextEntry();
            if(entry == null) {
                zipStream.close();
                return;
            }
            String entryName = entry.getName();
            if(!isWithinDirectory(outputDir, entryName)) {
                zipStream.close();
                throw new IOException("Zip entry is outside of the target directory: " + entryName);
            }
            if(entry.isDirectory()) {
                // Drops the last character of the name, the trailing separator of a directory
                // entry.
                String dirName = entryName.substring(0, entryName.length() - 1);
                new File(outputDir + File.separator + dirName).mkdirs();
                continue;
            }

            if(entryName.contains("/")) {
                // For "a/b/c.txt", directories "a/b" are created first, since entries need not
                // arrive after their parent directory entries.
                String parentName = entryName.substring(0, entryName.lastIndexOf("/"));
                File parentDir = new File(outputDir + File.separator + parentName);
                if(!parentDir.exists()) {
                    parentDir.mkdirs();
                }
            }

            File outFile = new File(outputDir + File.separator + entryName);
            outFile.createNewFile();
            FileOutputStream outStream = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            while(true) {
                // Copies the current entry in 1 KB chunks. read returns -1 at the end of the
                // entry, not of the whole archive.
                int read = zipStream.read(buffer);
                if(read == -1) {
                    outStream.close();
                    break;
                }
                outStream.write(buffer, 0, read);
                outStream.flush();
            }
        }
    }

    private static boolean isWithinDirectory(String outputDir, String entryName) throws IOException {
        // Canonical paths resolve ".." and symbolic links. So "../x" resolves outside and fails,
        // while "sub/../x" stays inside and passes.
        String basePath = new File(outputDir + File.separator).getCanonicalPath();
        String targetPath = new File(outputDir + File.separator + entryName).getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/out2" from passing as inside
        // "/data/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Buildings 7, 8, 9 and 18 pass for any floor. Buildings 3 and 5 pass only with floor 3.
     * Everything else fails.
     */
    public static boolean isFrameTypeValid(int buildingId, int floorId) {
        switch(buildingId) {
            case 3:
            case 5: {
                return floorId == 3;
            }
            case 7:
            case 8:
            case 9:
            case 18: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Accepted combinations: building 3 with floor 1 or 3; building 5 with floor 2, or with floor
     * 1 when nearestDeviceId is above 0; building 6 with floor 1. Anything else is false.
     */
    public static boolean isValidPositionMode(int buildingId, int floorId, int nearestDeviceId) {
        boolean valid = false;
        switch(buildingId) {
            case 3: {
                if(floorId == 1 || floorId == 3) {
                    valid = true;
                }
                break;
            }
            case 5: {
                if(floorId == 1) {
                    if(nearestDeviceId > 0) {
                        valid = true;
                    }
                }
                else if(floorId == 2) {
                    valid = true;
                }
                break;
            }
            case 6: {
                if(floorId == 1) {
                    valid = true;
                }
                break;
            }
            default: {
                break;
            }
        }

        return valid;
    }

    public static boolean uploadPosition(JSPosition position) {
        // The endpoint can be overridden by the "altetor.upload.url" system property. The
        // serialized position goes straight into the query string as a one-element array.
        String requestUrl = System.getProperty("altetor.upload.url", "http://push.example:8081/sdk/pushOnlineLocations") + "?locations=[" + BeaconLocateHelper.positionToJson(position) + "]";
        boolean uploaded = false;
        try {
            HttpURLConnection connection = (HttpURLConnection)new URL(requestUrl).openConnection();
            // Only the connect timeout is set, to 500 ms.
            connection.setConnectTimeout(500);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Referer", requestUrl);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.connect();
            // Only HTTP 200 counts as success. Any exception is printed and leaves the result
            // false.
            uploaded = connection.getResponseCode() == 200;

            connection.disconnect();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return uploaded;
    }

    /**
     * Every key is required. A missing key or wrong type throws JSONException and returns false,
     * but setters already called keep their values on position.
     */
    public static boolean parsePosition(String jsonText, JSPosition position) {
        boolean success = true;
        try {
            JSONObject json = new JSONObject(jsonText);
            position.setUserID(json.getString("user_id"));
            position.setErrorCode(json.getInt("error_code"));
            position.setBuildID(json.getString("build_id"));
            position.setFloorID(json.getInt("floor_id"));
            // Coordinates are read in metres, while positionToJson writes millimetres under
            // different keys.
            position.setxMeters(json.getDouble("x_meter"));
            position.setyMeters(json.getDouble("y_meter"));
            position.setAccuracy(json.getInt("accuracy"));
            position.setNearestDeviceID(json.getString("nearest_tag_id"));
            position.setTimeStampMillisecond(json.getLong("timestamp_millisecond"));
            position.setInfo(json.getString("info"));
        }
        catch(JSONException e) {
            success = false;
        }

        return success;
    }

    /**
     * Example: 1.5 m in x is written as 1500.0 under "x_millimeter". A JSONException is printed,
     * and the fields put so far are still returned.
     */
    private static String positionToJson(JSPosition position) {
        JSONObject json = new JSONObject();
        try {
            json.put("accuracy", position.getAccuracy());
            json.put("build_id", position.getBuildID());
            json.put("error_code", position.getErrorCode());
            json.put("info", position.getInfo());
            json.put("floor_id", position.getFloorID());
            json.put("timestamp_millisecond", position.getTimeStampMillisecond());
            json.put("x_millimeter", position.getxMeters() * 1000.0);
            json.put("y_millimeter", position.getyMeters() * 1000.0);
            json.put("user_id", String.valueOf(position.getUserID()));
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Returns false for directories, for missing paths, or when delete fails.
     */
    public static boolean deleteFile(String path) {
        boolean deleted = false;
        File file = new File(path);
        if(file.isFile() && file.exists()) {
            deleted = file.delete();
        }

        return deleted;
    }

    public static String buildUploadJson() {
        JSONObject root = new JSONObject();
        JSONArray wifiArray = new JSONArray();
        JSONArray uuidMapArray = new JSONArray();
        // Both the UUID map and the beacon array come from this one list.
        List<BeaconInfo> beacons = BeaconFilter.getInstance().drainBeacons();
        Map<String, String> uuidKeys = new HashMap<>();
        int keyCount = 0;

        JSONObject item;
        // First pass: each distinct UUID (hyphens removed) gets the next sequential number 1, 2,
        // 3… as its key, hex-encoded through intToByteArrayTwo. Repeated UUIDs are skipped, so the
        // key stays the one from the first occurrence.
        for(int index = 0; index < beacons.size(); ++index) {
            item = new JSONObject();
            String uuid = beacons.get(index).getProximityUuid().replaceAll("-", "");
            if(uuidKeys.containsKey(uuid)) {
                continue;
            }

            ++keyCount;

            try {
                String key = DataConvertUtils.bytesToHexString(DataConvertUtils.intToByteArrayTwo(keyCount));
                uuidKeys.put(uuid, key);
                item.put("key", key);
                item.put("value", uuid);
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
            uuidMapArray.put(item);
        }

        JSONArray beaconArray = new JSONArray();
        // Second pass: "mac" joins the UUID key hex with the hex of major, then minor, so equal
        // UUIDs share a prefix.
        for(int index = 0; index < beacons.size(); ++index) {
            item = new JSONObject();
            try {
                BeaconInfo beaconInfo = beacons.get(index);
                String str = "" + uuidKeys.get(beaconInfo.getProximityUuid().replaceAll("-", ""));
                str += DataConvertUtils.bytesToHexString(DataConvertUtils.intToByteArrayTwo(beaconInfo.getMajor()));
                str += DataConvertUtils.bytesToHexString(DataConvertUtils.intToByteArrayTwo(beaconInfo.getMinor()));
                item.put("mac", str);
                item.put("rssi", beacons.get(index).getRssi());
            }
            catch(JSONException e) {
                e.printStackTrace();
            }

            // The RSSI bounds are exclusive: -100 and -10 are dropped, while -50 is kept. The
            // uuid_map above still lists UUIDs whose beacons are all dropped here.
            if(beacons.get(index).getRssi() > -100 && beacons.get(index).getRssi() < -10) {
                beaconArray.put(item);
            }
        }

        JSONArray accelerationArray = new JSONArray();
        List<float[]> accelerations = AccelerometerManager.getInstance().getReadings();
        // Each reading must hold at least three floats; a shorter array throws
        // ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
        for(int index = 0; index < accelerations.size(); ++index) {
            item = new JSONObject();
            try {
                item.put("x", accelerations.get(index)[0]);
                item.put("y", accelerations.get(index)[1]);
                item.put("z", accelerations.get(index)[2]);
            }
            catch(JSONException e) {
                e.printStackTrace();
            }

            accelerationArray.put(item);
        }

        JSONArray magneticArray = new JSONArray();
        List<float[]> magneticValues = MagnetometerManager.getInstance().getReadings();
        for(int index = 0; index < magneticValues.size(); ++index) {
            item = new JSONObject();
            try {
                item.put("x", magneticValues.get(index)[0]);
                item.put("y", magneticValues.get(index)[1]);
                item.put("z", magneticValues.get(index)[2]);
            }
            catch(JSONException e) {
                e.printStackTrace();
            }

            magneticArray.put(item);
        }

        JSONArray orientationArray = new JSONArray();
        List<float[]> orientations = OrientationManager.getInstance().getReadings();
        // Orientation indexes 0, 1 and 2 map to compass, pitch and roll.
        for(int index = 0; index < orientations.size(); ++index) {
            item = new JSONObject();
            try {
                item.put("compass", orientations.get(index)[0]);
                item.put("pitch", orientations.get(index)[1]);
                item.put("roll", orientations.get(index)[2]);
            }
            catch(JSONException e) {
                e.printStackTrace();
            }

            orientationArray.put(item);
        }

        JSONArray pressureArray = new JSONArray();
        List<Float> pressures = PressureManager.getInstance().getReadings();
        for(int index = 0; index < pressures.size(); ++index) {
            item = new JSONObject();
            try {
                item.put("pa", pressures.get(index));
            }
            catch(JSONException e) {
                e.printStackTrace();
            }

            pressureArray.put(item);
        }

        try {
            // "wifi" is always written as an empty array.
            root.put("wifi", wifiArray);
            root.put("uuid_map", uuidMapArray);
            root.put("ibeacon", beaconArray);
            root.put("acceleration", accelerationArray);
            root.put("magnetic", magneticArray);
            root.put("orientation", orientationArray);
            root.put("pressure", pressureArray);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }

    public static String getDeviceInfoJson() {
        String result = "";
        try {
            // All values come from the DeviceInfo singleton. The existing handler turns any
            // JSONException into an empty result.
            JSONObject json = new JSONObject();
            json.put("version_code", DeviceInfo.getInstance().getVersionCode());
            json.put("device_mac", DeviceInfo.getInstance().resolveDeviceAddress());
            json.put("device_imei", DeviceInfo.getInstance().getDeviceId());
            json.put("device_imsi", DeviceInfo.getInstance().getSubscriberId());
            json.put("device_software_version", DeviceInfo.getInstance().getDeviceSoftwareVersion());
            json.put("device_type", DeviceInfo.getInstance().getDeviceModel());
            json.put("app_key", DeviceInfo.getInstance().getAppKey());
            result = json.toString();
        }
        catch(JSONException e) {
            // 出错时返回空字符串
        }

        return result;
    }

    /**
     * Failures, including a false result from mkdirs, are not reported, so callers must check
     * existence themselves.
     */
    public static void createDirectory(String path) {
        try {
            File dir = new File(path);
            if(!dir.exists()) {
                dir.mkdirs();
            }
        }
        catch(Exception e) {
            // 忽略创建失败
        }
    }

    /**
     * Hashes in 1 KB chunks until read returns 0 or -1, then returns the hex digest. An empty file
     * yields the digest of no data. Any exception, such as a missing file, prints "error" and
     * returns null.
     */
    public static String getFileMd5(String path) {
        byte[] buffer = new byte[1024];
        try(InputStream input = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while(true) {
                int read = input.read(buffer);
                if(read <= 0) {
                    input.close();
                    return DataConvertUtils.bytesToHexString(digest.digest());
                }

                digest.update(buffer, 0, read);
            }
        }
        catch(Exception e) {
            System.out.println("error");
        }

        return null;
    }

    /**
     * Deletes the tree depth-first and stops at the first failure, leaving whatever was not yet
     * removed. A missing path or plain file returns false. The appended separator does not change
     * the resolved File.
     */
    public static boolean deleteDirectory(String path) {
        String dirPath = path;
        if(!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }

        File dir = new File(dirPath);
        boolean res = false;
        if(!dir.exists()) {
            return res;
        }

        if(!dir.isDirectory()) {
            return res;
        }
        
        File[] files = dir.listFiles();
        int index = 0; 
        res = true;
        while (index < files.length) {
            if (files[index].isFile()) {
                res = deleteFile(files[index].getAbsolutePath());
                if (!res) {
                    break;
                }
            } else {
                res = deleteDirectory(files[index].getAbsolutePath());
                if (!res) {
                    break;
                }
            }
            index++;
        }

        // The directory itself is removed only after all its children are gone.
        if (res) {
            res = dir.delete();
        }

        return res;
    }

    /**
     * Same traversal as deleteDirectory, but it keeps the top directory. An empty existing
     * directory returns true.
     */
    public static boolean clearDirectory(String path) {
        String dirPath = path;
        if(!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }

        File dir = new File(dirPath);
        boolean res = false;
        if(!dir.exists()) {
            return res;
        }

        if(!dir.isDirectory()) {
            return res;
        }
        
        File[] files = dir.listFiles();
        int index = 0; 
        res = true;
        while (index < files.length) {
            if (files[index].isFile()) {
                res = deleteFile(files[index].getAbsolutePath());
                if (!res) {
                    return res;
                }
            } else {
                res = deleteDirectory(files[index].getAbsolutePath());
                if (!res) {
                    return res;
                }
            }
            index++;
        }

        return res;
    }

    /**
     * Plain accessors for the instance fields above; they have no side effects.
     */
    public String getUrl() {
        return this.url;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return this.name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }
}
