/*
 * Singleton wrapper around the Android Bluetooth adapter that starts and stops low-energy
 * scanning. init stores the context and fetches the adapter, and it must run before start or stop
 * can do anything. Every result then goes to the one shared callback. isBeaconSupported gates each
 * step, and because it catches exceptions, a missing context makes it report false.
 */
package com.altetor.sdk.locate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 蓝牙信标扫描单元
 */
public final class BeaconScanner {

    private static BeaconScanner instance = null;

    private Context context;
    /**
     * 适配器
     */
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * 扫描标识
     */
    private boolean scanning = false;
    /**
     * 当有扫描结果返回时执行
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BeaconLeScanCallback(this);

    private BeaconScanner(){

    }

    public static synchronized BeaconScanner getInstance(){

        if (null==instance){
            instance = new BeaconScanner();
        }
        return instance;
    }

    /**
     * 判断是否支持蓝牙信标
     */
    private boolean isBeaconSupported(){

        boolean supported = false;
        // Before init the context is null, so the exception raised here is caught and logged, and
        // start and stop stay no-ops.
        try{
            supported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        }catch (Exception e){
          Log.e("SKYBeaconScanUnit", "isSuportBeacon", e);
        }
        return supported;
    }

    public final boolean isScanning(){
        return scanning;
    }

    /**
     * 释放适配器
     */
    public final void releaseAdapter(){
        // Once the adapter is cleared, start and stop skip it until init fetches it again.
        if (null!=bluetoothAdapter){
            bluetoothAdapter=null;
        }

    }


    public final boolean init(Context context){

        synchronized (this) {

            this.context = context;

            boolean supported = false;
            //支持低功耗蓝牙时进入
            if (this.isBeaconSupported()) {

                //获取蓝牙适配器
                BluetoothManager manager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
                bluetoothAdapter = manager.getAdapter();
                if(bluetoothAdapter != null){
                    // Returns true only when BLE is present, an adapter exists and Bluetooth is
                    // switched on; the adapter is kept even when Bluetooth is off.
                    supported = this.bluetoothAdapter.isEnabled();
                }

            }
            return supported;

        }
    }

    public final void start(){

        if (this.isBeaconSupported()){

            //判断蓝牙是否打开
            boolean supported = false;
            if (bluetoothAdapter != null){
                supported = this.bluetoothAdapter.isEnabled();
            }

            if(supported){
                if (this.bluetoothAdapter!=null){
                    bluetoothAdapter.startLeScan(this.leScanCallback);
                    this.scanning=true;
                }
            }
        }
    }

    public final void stop(){
        if(this.isBeaconSupported() && this.bluetoothAdapter != null){
            // If stopLeScan throws, the exception is swallowed and scanning keeps its previous
            // value.
            try{
                this.bluetoothAdapter.stopLeScan(this.leScanCallback);
                this.scanning = false;
            }catch (Exception e){
            }
        }
    }
}
