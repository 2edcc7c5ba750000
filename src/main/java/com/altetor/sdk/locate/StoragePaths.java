/*
 * Directory names for paths under an Altetor/SDK folder on external storage; DeviceInfo joins
 * externalRootDir and logDir to build its log file path.
 */
package com.altetor.sdk.locate;

import android.os.Environment;

public final class StoragePaths {
    public static String externalRootDir = Environment.getExternalStorageDirectory() + "/Altetor/SDK/";
    public static String locateDataDir = "/LocateDatas/";
    public static String indoorLocationDir = "/IndoorLocation/";
    public static String buildJudgementDir = "/BuildJudgement/";
    public static String logDir = "/Logs//";
    public static String downloadDir = "/Download/";
}
