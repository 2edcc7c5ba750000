/*
 * Receives each low-energy scan result and starts a fresh thread running a ScanTask, so the
 * adapter's callback returns without doing the per-result work itself.
 */
package com.altetor.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 当有信标扫描的时候
 * 创建一个新任务去执行每个操作
 */
final class BeaconLeScanCallback implements BluetoothAdapter.LeScanCallback {

    BeaconLeScanCallback(BeaconScanner scanner) {

    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        (new Thread(new ScanTask(this,  device, rssi,  scanRecord))).start();
    }
}
