/*
 * Looks up the running app's own PackageInfo with no extra flags; if the package manager can't
 * find it, it prints the stack trace and returns null.
 */
package com.cy.parking.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cy.parking.MyApplication;

public class VerUtil {

    public static PackageInfo getPackageInfo() {
        MyApplication app = MyApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
