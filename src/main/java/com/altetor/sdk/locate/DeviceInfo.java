/*
 * Collects and caches device and app identity: a Wi-Fi MAC address saved in SharedPreferences, the
 * package version, telephony identifiers, the device model, and an app key read from manifest
 * metadata. init must run first with a Context, because readMetaData, readWifiMac and
 * resolveDeviceAddress all use the stored appContext; its body runs only once. getDeviceAddress
 * resolves the MAC lazily when init found none and caches the first non-empty result. A live MAC
 * that differs from the saved one is written back and appended to a dated log file on external
 * storage.
 */
package com.altetor.sdk.locate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.altetor.sdk.report.BeaconLocateHelper;
import com.altetor.sdk.utils.DataConvertUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DeviceInfo {
    private static DeviceInfo instance;
    private String appKey;
    private String deviceAddress;
    private String deviceId;
    private String deviceModel;
    private String softwareVersion;
    private String subscriberId;
    private Context appContext;
    private boolean initialized;
    private int versionCode;
    private String versionName;
    /**
     * Holds the value returned by getDeviceAddress once it is non-empty; an empty string means it
     * has not been resolved yet.
     */
    private String cachedDeviceAddress;

    static {
        DeviceInfo.instance = new DeviceInfo();
    }

    private DeviceInfo() {
        super();
        this.deviceAddress = "";
        this.versionCode = 0;
        this.versionName = "";
        this.appKey = "";
        this.deviceModel = "";
        this.deviceId = "";
        this.softwareVersion = "";
        this.subscriberId = "";
        this.initialized = false;
        this.cachedDeviceAddress = "";
    }

    /**
     * Reads a manifest meta-data value; 128 is PackageManager.GET_META_DATA. A missing key yields
     * an empty string.
     */
    private String readMetaData(String name) {
        Object result = new Object();
        try {
            result = this.appContext.getPackageManager().getApplicationInfo(this.appContext.getPackageName(), 128).metaData.get(name);
            if (result == null) {
                result = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static DeviceInfo getInstance() {
        if (DeviceInfo.instance == null) {
            DeviceInfo.instance = new DeviceInfo();
        }
        return DeviceInfo.instance;
    }

    /**
     * Reads the push server address from the system property altetor.push.url and falls back to a
     * built-in WebSocket URL.
     */
    public static String getServerUrl() {
        return System.getProperty("altetor.push.url", "ws://192.168.0.123:46000/websocket/sdkrail");
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the connected Wi-Fi MAC with its colons removed, or an empty string when there is no
     * connection info, no address, or any exception.
     */
    private String readWifiMac() {
        String mac = "";
        try {
            WifiInfo info = ((WifiManager) this.appContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (info != null) {
                String address = info.getMacAddress();
                if (address != null) {
                    return address.replace(":", "");
                }
            }
            mac = "";
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * Only the first call has any effect; later calls, even with another Context, are ignored. A
     * non-empty live Wi-Fi MAC replaces the saved one. When nothing was saved, the live MAC is
     * kept in memory only; it is saved here only when it differs from a saved value.
     */
    public final void init(Context context) {
        if (!this.initialized) {
            this.initialized = true;
            this.appContext = context;
            SharedPreferences prefs = context.getSharedPreferences("AltetorSDK", Context.MODE_PRIVATE);
            this.deviceAddress = prefs.getString("mac", "");
            String wifiMac = this.readWifiMac();
            if (!wifiMac.equals("")) {
                if (this.deviceAddress.equals("")) {
                    this.deviceAddress = wifiMac;
                } else if (!this.deviceAddress.equals(wifiMac)) {
                    // the MAC address changed since last run: record it in the daily log file
                    String log = DataConvertUtils.getCurrentTimestampSecond() + "\t设备的mac地址变化问题：" + this.deviceAddress + "->" + wifiMac;
                    this.deviceAddress = wifiMac;
                    // commit writes synchronously, so the new MAC is stored before the log file is
                    // written.
                    prefs.edit().putString("mac", this.deviceAddress).commit();
                    try {
                        String path = StoragePaths.externalRootDir + StoragePaths.logDir;
                        String fileName = DataConvertUtils.getCurrentTimestampDay() + ".txt";
                        BeaconLocateHelper.createDirectory(path);
                        File logFile = new File(path + "/" + fileName);
                        if (!logFile.exists()) {
                            logFile.createNewFile();
                        }
                        // Append mode keeps earlier entries in the same day's file, and
                        // try-with-resources closes the stream even if write fails.
                        try (FileOutputStream stream = new FileOutputStream(logFile, true)) {
                            stream.write(log.getBytes());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // If the lookup fails, versionCode stays 0 and versionName stays empty.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                this.versionCode = packageInfo.versionCode;
                this.versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            this.deviceId = telephony.getDeviceId();
            this.softwareVersion = telephony.getDeviceSoftwareVersion();
            this.subscriberId = telephony.getSubscriberId();
            // A key set through setAppKey before init takes precedence over the manifest value.
            if (this.appKey.equals("")) {
                this.appKey = this.readMetaData("ALTETOR_SDK_KEY");
            }
            this.deviceModel = Build.MODEL;
        }
    }

    /**
     * Returns the saved value unchanged when init already set deviceAddress, but the upper-cased
     * form when resolveDeviceAddress supplies it. An empty result is not cached, so the next call
     * tries again.
     */
    public final String getDeviceAddress() {
        if (this.cachedDeviceAddress.equals("")) {
            if (this.deviceAddress.equals("")) {
                this.deviceAddress = this.resolveDeviceAddress();
            }
            this.cachedDeviceAddress = this.deviceAddress;
        }
        return this.cachedDeviceAddress;
    }

    /**
     * Reads Wi-Fi only when no address is known, and saves a newly found one. The returned value
     * is upper-cased while deviceAddress keeps its original case; for example, a stored ab12 is
     * returned as AB12.
     */
    public final String resolveDeviceAddress() {
        if (this.deviceAddress.equals("")) {
            this.deviceAddress = this.readWifiMac();
            if (!this.deviceAddress.equals("")) {
                this.appContext.getSharedPreferences("AltetorSDK", Context.MODE_PRIVATE).edit().putString("mac", this.deviceAddress).commit();
            }
        }
        return this.deviceAddress.toUpperCase();
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getDeviceModel() {
        return deviceModel;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getSubscriberId() {
        return subscriberId;
    }

    public final String getDeviceSoftwareVersion() {
        return softwareVersion;
    }

    public final void setAppKey(String key) {
        this.appKey = key;
    }
}
