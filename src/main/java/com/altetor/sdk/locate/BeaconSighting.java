/*
 * Holds one scan result: the device, its RSSI and a copy of the raw advertisement bytes.
 */
package com.altetor.sdk.locate;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

/**
 * 信标体
 */
public final class BeaconSighting{
    private BluetoothDevice device = null;
    private byte[] scanRecord = null;
    private int rssi = 0;

    public BeaconSighting(BluetoothDevice device, byte[] record, int rssi){
        this.device = device;
        // The copy detaches the record from the caller's buffer; a null record throws here.
        this.scanRecord = Arrays.copyOf(record, record.length);
        this.rssi = rssi;
    }

    public final BluetoothDevice getDevice()
    {
        return this.device;
    }

    public final byte[] getScanRecord(){
        return this.scanRecord;
    }


    public final int getRssi(){
        return this.rssi;
    }
}
