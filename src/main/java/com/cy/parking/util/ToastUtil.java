/*
 * Shows short toasts centered on the screen, from either a string or a string resource id.
 */
package com.cy.parking.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.cy.parking.MyApplication;

public class ToastUtil {


    public static final void showToast(String s) {
        showToast(null, s);
    }

    public static final void showToast(Context context, String s) {
        // Strings that StrUtil.isEmpty reports as empty show nothing.
        if (!StrUtil.isEmpty(s)) {
            Toast toast;
            if (context == null) {
                // With no context the application instance is used, so the toast can be shown
                // without an Activity.
                toast = Toast.makeText(MyApplication.getInstance(), s, Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static final void showToast(int i) {
        // The id is resolved through the application's resources, and an id that is not a string
        // resource throws.
        Toast toast = Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(i), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
