/*
 * Singleton that listens to the orientation sensor and keeps only the latest azimuth, the first
 * event value, with no history, unlike the recorders. start and stop guard registration the same
 * way, and getHeading can be called from any thread.
 */
package com.altetor.sdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 当前朝向（方位角，度）
 */
public final class HeadingSensor implements SensorEventListener {
    private static HeadingSensor instance = null;
    private SensorManager sensorManager;
    /**
     * Volatile because events write it on the sensor callback thread while readers use other
     * threads; it reads 0 before the first event and keeps its last value after stop.
     */
    private volatile float heading;

    private HeadingSensor() {
    }

    public static synchronized HeadingSensor getInstance() {
        if (instance == null) {
            instance = new HeadingSensor();
        }
        return instance;
    }

    public final synchronized void start(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }
    }

    public final synchronized void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public final float getHeading() {
        return heading;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        heading = event.values[0];
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
