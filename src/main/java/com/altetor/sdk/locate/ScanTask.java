/*
 * Runnable built for each scan result; on its own thread it hands the device, RSSI and raw record
 * to the shared BeaconFilter instance.
 */
package com.altetor.sdk.locate;

import android.bluetooth.BluetoothDevice;

/**
 * 新建任务类
 */
final class ScanTask implements Runnable{

    private final BluetoothDevice device;

    private final int rssi;

    private final byte[] scanRecord;

    /**
     *
     * @param callback 回调
     * @param device 设备对象
     * @param rssi 设备信号强度
     * @param scanRecord 设备扫描记录
     */
    ScanTask(BeaconLeScanCallback callback, BluetoothDevice device, int rssi, byte[] scanRecord){
        this.device = device;
        this.rssi = rssi;
        // Keeps the caller's array reference rather than a copy.
        this.scanRecord = scanRecord;
    }

    @Override
    public final void run() {

        // Results without a device are dropped before they reach the filter.
        if(null != this.device){
            BeaconFilter.getInstance().onScanResult(this.device, this.rssi, this.scanRecord);
        }

    }
}
