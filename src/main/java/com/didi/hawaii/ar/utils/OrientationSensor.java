/*
 * A singleton that listens to the rotation-vector, orientation and pressure sensors and routes
 * each event by sensor type. Rotation events refresh a rotation matrix and, when a listener is
 * set, report Euler angles in degrees and an x,y,z,w quaternion. Orientation events update the
 * pitch flags and feed the ThresholdListener. While sampling is on, they also collect yaw about
 * every 200 ms into a sliding window. The window is checked for drift beyond a configured
 * threshold. init must run before start, stop or setOrientationListener.
 */
package com.didi.hawaii.ar.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

public class OrientationSensor implements SensorEventListener {
    /**
     * Also sets the window size: 1000 / 200 gives 5 samples per second.
     */
    private static final int SAMPLE_INTERVAL_MS = 200;
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    private Sensor orientationSensor;
    private Sensor pressureSensor;
    private static OrientationSensor instance = null;
    /**
     * Rewritten on each rotation-vector event whether or not a listener is set; getRotationMatrix
     * returns this same array.
     */
    private float[] rotationMatrix = new float[9];

    public static final float PITCH_MIN = 65.0f;
    public static final float PITCH_MAX = 115.0f;
    /**
     * Static and rewritten on each orientation event: true when pitch lies in [65, 115] or [-115,
     * -65] degrees.
     */
    public static boolean isPortraitRange = true;

    //快速检查，pitch是否在竖直右前方可接受区间内
    private ThresholdListener thresholdListener;

    private boolean isPitchInRange = true;

    /**
     * Stays -1 until the first pressure reading arrives.
     */
    private float pressure = -1;

    public interface OrientationListener {
        void onOrientationChanged(float pitch, float roll, float yaw, float[] quaternion);
    }

    private OrientationListener orientationListener = null;
    private long lastSampleTime = 0;

    public static synchronized OrientationSensor getInstance() {
        if (instance == null)
            instance = new OrientationSensor();
        return instance;
    }

    public void init(Context context) {
        sensorManager = (SensorManager) context.getSystemService(android.content.Context.SENSOR_SERVICE);
        // A sensor the device lacks comes back null, and the later register calls skip it.
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    }

    public void start() {
        if (rotationSensor != null) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (orientationSensor != null) {
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (pressureSensor != null) {
            // 200000 microseconds gives a 200 ms sampling period for pressure.
            sensorManager.registerListener(this, pressureSensor, 200000);
        }
    }

    public void stop() {
        // Removes all three sensors but leaves orientationListener set.
        sensorManager.unregisterListener(this);
    }

    public void setOrientationListener(OrientationListener listener) {
        this.orientationListener = listener;
        if (rotationSensor != null) {
            // Re-registers the rotation sensor at game rate for faster angle updates than start's
            // normal rate.
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    // 取消监听欧拉角
    public void stopRotationUpdates() {
        if (rotationSensor != null) {
            sensorManager.unregisterListener(this, rotationSensor);
        }
        orientationListener = null;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            if (orientationListener != null) {
                float[] res = new float[4];
                // getQuaternionFromVector fills w,x,y,z, and the array below reorders it.
                SensorManager.getQuaternionFromVector(res, event.values);
                float[] values = new float[3];
                // getOrientation yields azimuth, pitch and roll in radians; azimuth is reported as
                // yaw.
                SensorManager.getOrientation(rotationMatrix, values);
                float pitch = (float) Math.toDegrees(values[1]);
                float roll = (float) Math.toDegrees(values[2]);
                float yaw = (float) Math.toDegrees(values[0]);
                // xyzw
                float[] quaternion = new float[]{res[1], res[2], res[3], res[0]};
                orientationListener.onOrientationChanged(pitch, roll, yaw, quaternion);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // values[1] is pitch in degrees. It is in range within [pitchUpperBound,
            // pitchLowerBound] or its mirror [-pitchLowerBound, -pitchUpperBound].
            if ((event.values[1] >= -ARNavGlobal.sensorConfig.pitchLowerBound && event.values[1] <= -ARNavGlobal.sensorConfig.pitchUpperBound)
                    || (event.values[1] >= ARNavGlobal.sensorConfig.pitchUpperBound && event.values[1] <= ARNavGlobal.sensorConfig.pitchLowerBound)) {
                isPitchInRange = true;
            } else {
                isPitchInRange = false;
            }

            if ((event.values[1] >= -PITCH_MAX && event.values[1] <= -PITCH_MIN)
                    || (event.values[1] >= PITCH_MIN && event.values[1] <= PITCH_MAX)) {
                isPortraitRange = true;
            } else {
                isPortraitRange = false;
            }

            if (thresholdListener != null) thresholdListener.onPitchRangeChanged(isPitchInRange);

            // 采样，每200ms 取一次样本
            final long now = TimeProvider.now();
            // lastSampleTime advances even when sampling is off.
            if (now - lastSampleTime >= SAMPLE_INTERVAL_MS) {
                if (sampling) {
                    yawSamples.add(event.values[0]);
                    // The list holds at most maxSamples. When one more arrives, the oldest is
                    // dropped and the window is evaluated, so after the first fill every new
                    // sample triggers an evaluation.
                    if (yawSamples.size() > maxSamples) {
                        yawSamples.remove(0);
                        evaluateSamples();
                    }
                }
                lastSampleTime = now;
            }
        } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            pressure = event.values[0];
        }
    }

    public float[] getRotationMatrix() {
        return rotationMatrix;
    }

    public float getPressure() {
        return pressure;
    }

    public void setThresholdListener(ThresholdListener listener){
        thresholdListener = listener;
    }

    public interface ThresholdListener {

        //快速检查，pitch是否在竖直右前方可接受区间内
        void onPitchRangeChanged(boolean isPitchBetweenOneAndSecondRange);

        // 缓慢检查，yaw 变化是否超过门限
        void onYawThresholdChanged (boolean isCaptureRequired);
    }

    // yaw 采样队列
    private static ArrayList<Float> yawSamples;
    // 采样开关
    private static boolean sampling = false;
    // 采样周期（采样次数）
    private static int maxSamples = 15; // 1000/intervalMs * sampleSecs

    /**
     * Sizes the window from config; for example, 3 seconds gives 3 * 1000 / 200 = 15. The first
     * evaluation comes when the 16th sample arrives.
     */
    public void startSampling() {
        if (yawSamples != null) {
            yawSamples.clear();
        }
        maxSamples = ARNavGlobal.sensorConfig.yawSampleSeconds * 1000 / SAMPLE_INTERVAL_MS;//因为SAMPLE_INTERVAL_MS = 200ms，1000毫秒 / 200毫秒 = 5，即每秒有采集5个传感器样本数据
        yawSamples = new ArrayList<>(maxSamples + 1);
        sampling = true;
    }

    /**
     * Builds a band of ±yawThreshold around the oldest sample and reports true when any sample
     * lies outside it. Example: oldest 355 with threshold 10 gives 345..365, normalized to 345..5,
     * so 2 is inside and 340 is outside.
     */
    private void evaluateSamples() {
        final float range = ARNavGlobal.sensorConfig.yawThreshold; // 门限角度
        // 收集满一个周期数据
        final float minOrientation = yawSamples.get(0) - range;
        final float maxOrientation = yawSamples.get(0) + range;
        int count = 0;
        for(Float orientation : yawSamples) {
            if(isAngleInRange(orientation, minOrientation, maxOrientation))
                count++;
        }

        final boolean thresholdReached = count < yawSamples.size();
        if (thresholdListener!=null) thresholdListener.onYawThresholdChanged(thresholdReached);

    }

    //angle是否处于begin-end区间内
    private static boolean isAngleInRange(float angle, float begin, float end) {
        angle = normalizeAngle(angle);
        begin = normalizeAngle(begin);
        end = normalizeAngle(end);

        // A band that crosses 0 ends up with begin > end and takes the wrap branch. The
        // comparisons against begin and end are strict.
        if (begin < end) {
            if (angle > begin && angle < end)
                return true;
        } else {
            if ((angle > begin && angle <= 360) ||
                    (angle >= 0 && angle < end))
                return true;
        }

        return false;
    }

    private static float normalizeAngle(float angle) {
        // Adds 360 once to a negative angle and takes the remainder above 360: -10 becomes 350,
        // 370 becomes 10, and 360 stays 360.
        if (angle < 0) {
            angle += 360;
        } else if (angle > 360) {
            angle = angle % 360;
        }
        return angle;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
