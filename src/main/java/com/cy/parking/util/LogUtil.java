/*
 * Writes debug log lines under one tag while isLog is true, and splits long text into several
 * lines.
 */
package com.cy.parking.util;

import android.util.Log;

public class LogUtil {

    public static final boolean isLog = true;

    private static final String TAG = "parking";

    public static void d(String s) {
        if (isLog) {
            Log.d(TAG, s);
        }
    }

    public static void ld(String str) {
        if (isLog) {
            int index = 0;
            int maxLength = 2000;
            String sub;
            // Splits the text into pieces of at most 2000 characters. For example, 4500 characters
            // log as 2000, 2000 and 500, and an empty string logs nothing.
            while (index < str.length()) {
                if (index + maxLength < str.length()) {
                    sub = str.substring(index, index + maxLength);
                    index += maxLength;
                } else {
                    sub = str.substring(index, str.length());
                    index = str.length();
                }
                d(sub);
            }
        }
    }

}
