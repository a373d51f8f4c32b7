// Stand-in for the panorama image view library's gyroscope observer: listens to the device's
// gyroscope while registered and turns the rotation (up to the maximum) into an offset in
// -1..1 for the views it drives.
package com.didichuxing.es.comp.panoramaimageview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class GyroscopeObserver implements SensorEventListener {
    private static final float NS2S = 1.0f / 1000000000.0f;
    private final List<PanoramaImageView> views = new ArrayList<>();
    private SensorManager sensorManager;
    private long lastTimestamp;
    private double rotateRadianX;
    private double maxRotateRadian = Math.PI / 9;

    public void setMaxRotateRadian(double maxRotateRadian) {
        this.maxRotateRadian = maxRotateRadian;
    }

    void addView(PanoramaImageView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void register(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
        lastTimestamp = 0;
        rotateRadianX = 0;
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp != 0) {
            rotateRadianX += event.values[1] * (event.timestamp - lastTimestamp) * NS2S;
            rotateRadianX = Math.max(-maxRotateRadian, Math.min(maxRotateRadian, rotateRadianX));
            float progress = (float) (rotateRadianX / maxRotateRadian);
            for (PanoramaImageView view : views) {
                view.updateProgress(progress);
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
