/*
 * Receives detection progress as delta strings, a failure type, or final outputs.
 */
package com.didi.sdk.dface.tencentplus;

public interface DetectCallBack {
        void onDetect(String delta);

        void onFailed(TencentDetector.FailedType failedType);

        void onSuccess(DetectionOutPuts outPuts);
    }
