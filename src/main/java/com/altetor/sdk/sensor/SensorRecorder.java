/*
 * Base for the sensor singletons: start registers this listener for one sensor type, each event is
 * converted by the subclass and queued, and stop unregisters and empties the queue. Every method
 * touching the queue is synchronized on this object, so events from the sensor thread and reads
 * from other threads do not interleave.
 */
package com.altetor.sdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位期间记录一种传感器的读数，getReadings 取出上次之后的全部读数
 */
abstract class SensorRecorder<T> implements SensorEventListener {
    private final int sensorType;
    private final List<T> readings = new ArrayList<>();
    private SensorManager sensorManager;

    SensorRecorder(int sensorType) {
        this.sensorType = sensorType;
    }

    abstract T toReading(float[] values);

    /**
     * Once registered, further start calls do nothing; stop clears the manager so start can
     * register again.
     */
    public final synchronized void start(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensorType), SensorManager.SENSOR_DELAY_UI);
        }
    }

    public final synchronized void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        readings.clear();
    }

    public final synchronized List<T> getReadings() {
        // Copy and clear happen under one lock, so no event is lost or returned twice.
        List<T> list = new ArrayList<>(readings);
        readings.clear();
        return list;
    }

    @Override
    public final synchronized void onSensorChanged(SensorEvent event) {
        readings.add(toReading(event.values));
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
