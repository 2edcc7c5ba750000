/*
 * Singleton recorder for the orientation sensor; each event's first three values are copied into a
 * new array, since the system may reuse the event and its values array.
 */
package com.altetor.sdk.sensor;

import android.hardware.Sensor;

/**
 * 方向 compass, pitch, roll
 */
public final class OrientationManager extends SensorRecorder<float[]> {
    private static OrientationManager instance = null;

    private OrientationManager() {
        super(Sensor.TYPE_ORIENTATION);
    }

    public static synchronized OrientationManager getInstance() {
        if (instance == null) {
            instance = new OrientationManager();
        }
        return instance;
    }

    @Override
    float[] toReading(float[] values) {
        return new float[]{values[0], values[1], values[2]};
    }
}
