/*
 * Singleton recorder for the pressure sensor; only the first event value is kept, boxed as a
 * Float, so no array copy is needed.
 */
package com.altetor.sdk.sensor;

import android.hardware.Sensor;

/**
 * 气压 hPa
 */
public final class PressureManager extends SensorRecorder<Float> {
    private static PressureManager instance = null;

    private PressureManager() {
        super(Sensor.TYPE_PRESSURE);
    }

    public static synchronized PressureManager getInstance() {
        if (instance == null) {
            instance = new PressureManager();
        }
        return instance;
    }

    @Override
    Float toReading(float[] values) {
        return values[0];
    }
}
