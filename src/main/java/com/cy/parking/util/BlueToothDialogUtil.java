/*
 * Checks that the device has a Bluetooth adapter and that it is switched on, and shows a dialog
 * when either check fails. The adapter is looked up once and kept in a static field.
 */
package com.cy.parking.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

public class BlueToothDialogUtil {
    private static BluetoothAdapter adapter;

    public static void checkBluetoothValid(final Activity act) {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {//蓝牙模块不存在
                new AlertDialog.Builder(act).setTitle("\u63d0\u793a").setMessage("\u60a8\u7684\u8bbe\u5907\u4e0d\u5177\u5907\u84dd\u7259\u529f\u80fd\uff0c\u65e0\u6cd5\u4f7f\u7528\u84dd\u7259\u5b9a\u4f4d").create().show();
                // The field stays null on this path, so the next call looks up the adapter again.
                return;
            }
        }
        if (!adapter.isEnabled()) {
            // The dialog cannot be dismissed except through its one button, which asks the system
            // to turn Bluetooth on.
            new AlertDialog.Builder(act).setTitle("\u63d0\u793a").setMessage("\u84dd\u7259\u8bbe\u5907\u672a\u6253\u5f00\uff0c\u9700\u8981\u6253\u5f00\u60a8\u7684\u84dd\u7259\u4ee5\u83b7\u53d6\u5b9a\u4f4d\u4fe1\u606f").setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Request code 1 is outside Constant's range of 1000 to 1009, so the act's
                    // onActivityResult can tell this result apart.
                    act.startActivityForResult(mIntent, 1);
                }
            }).setCancelable(false).create().show();
        }
    }
}
