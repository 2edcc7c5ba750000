/*
 * Singleton recorder for the accelerometer; each event's first three values are copied into a new
 * array, since the system may reuse the event and its values array.
 */
package com.altetor.sdk.sensor;

import android.hardware.Sensor;

/**
 * 加速度 x, y, z
 */
public final class AccelerometerManager extends SensorRecorder<float[]> {
    private static AccelerometerManager instance = null;

    private AccelerometerManager() {
        super(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized AccelerometerManager getInstance() {
        if (instance == null) {
            instance = new AccelerometerManager();
        }
        return instance;
    }

    @Override
    float[] toReading(float[] values) {
        return new float[]{values[0], values[1], values[2]};
    }
}
