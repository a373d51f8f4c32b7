/*
 * Declares the detector's surface: a Config with a timeout passed to initConfig together with a
 * Context, a list of TencentDetectionType to request, per-frame NV21 input through doDetect, and
 * reset and release for its lifecycle. FailedType holds the failure kinds that
 * DetectCallBack.onFailed receives, currently TIMEOUT.
 */
package com.didi.sdk.dface.tencentplus;

import android.content.Context;

import com.didi.hotpatch.Hack;

import java.util.List;

public class TencentDetector {

    public TencentDetector() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public void initConfig(Context context, Config config) {}

    public void addDetectionTypes(List<TencentDetectionType> types) {}

    /**
     * An NV21 frame of w by h pixels occupies w*h*3/2 bytes, so a 640x480 frame is 460800 bytes.
     */
    public void doDetect(byte[] nv21Data, int w, int h) {}

    public void reset() {}

    public void release() {}

    public enum FailedType {
        TIMEOUT("超时");

        FailedType(String description) {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Settings object read by initConfig; timeOut is a public field set before the call.
     */
    public static class Config {
        public long timeOut;

        public Config() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }


}
