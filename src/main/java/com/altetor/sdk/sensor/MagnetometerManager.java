/*
 * Singleton recorder for the magnetic field sensor; each event's first three values are copied
 * into a new array, since the system may reuse the event and its values array.
 */
package com.altetor.sdk.sensor;

import android.hardware.Sensor;

/**
 * 磁场 x, y, z
 */
public final class MagnetometerManager extends SensorRecorder<float[]> {
    private static MagnetometerManager instance = null;

    private MagnetometerManager() {
        super(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public static synchronized MagnetometerManager getInstance() {
        if (instance == null) {
            instance = new MagnetometerManager();
        }
        return instance;
    }

    @Override
    float[] toReading(float[] values) {
        return new float[]{values[0], values[1], values[2]};
    }
}
