/*
 * Holds one shared SensorConfig whose public, non-final fields any caller can read or overwrite at
 * run time; its pitch bounds take OrientationSensor's values when that instance is built.
 */
package com.didi.hawaii.ar.utils;

/**
 * AR 步行导航的全局配置。
 */
public final class ARNavGlobal {

    /** 传感器判定的门限。 */
    public static final SensorConfig sensorConfig = new SensorConfig();

    private ARNavGlobal() {
    }

    public static class SensorConfig {
        /** 手机竖握时俯仰角的范围（度），与 OrientationSensor 的 PITCH_MAX、PITCH_MIN 同向。 */
        public float pitchLowerBound = OrientationSensor.PITCH_MAX;
        public float pitchUpperBound = OrientationSensor.PITCH_MIN;
        /** 判断朝向是否稳定时采样的秒数与允许的偏转角（度）。 */
        public int yawSampleSeconds = 3;
        public float yawThreshold = 10f;
    }
}
