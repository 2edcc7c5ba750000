/*
 * Reads and writes string settings in the app's private preferences file "parking"; a missing key
 * reads as an empty string, and writes go through apply, so they reach disk asynchronously.
 */
package com.cy.parking.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cy.parking.MyApplication;

public class SettingHelper {

    private static SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences("parking", Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }
}
